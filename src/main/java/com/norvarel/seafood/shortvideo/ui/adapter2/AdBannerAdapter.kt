/*
 * Draws ad banner rows in a multi-type list whose items are VideoContentModel. layout() and
 * viewType() tie this provider to the banner layout and view type 1. convert() passes the item's
 * ad request and bundle to the banner view.
 */
package com.norvarel.seafood.shortvideo.ui.adapter2

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.elvenor.advlib.ui.banner.ADBanner
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.shortvideo.R

class AdBannerAdapter : BaseItemProvider<VideoContentModel, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.item_ad_banner
    }

    override fun viewType(): Int {
        // The feed provider uses 0, so items reporting type 1 are bound here as banners.
        return 1
    }

    override fun convert(helper: BaseViewHolder, data: VideoContentModel, position: Int) {
        // The bundle is read through the whole adModel/cpcResponse chain, so any null link skips
        // binding.
        if (data.adModel != null && data.adModel.cpcResponse != null && data.adModel.cpcResponse.bundle != null) {
            val banner = helper.getView<ADBanner>(R.id.ad_banner_short_video)
            banner.setAdRequest(data.adModel.cpcResponse.adRequest)
            banner.UpdateView(data.adModel.cpcResponse.bundle)
            // A fresh listener is attached on every bind.
            banner.setStateListener(AdBannerStateListener())

        }
    }
}

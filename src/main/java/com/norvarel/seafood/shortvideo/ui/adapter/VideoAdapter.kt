/*
 * Multi-type feed adapter in which each VideoContentModel's itemType selects either the
 * small-video provider or the ad banner provider, and the small-video provider receives the
 * RecyclerView once the adapter attaches.
 */
package com.norvarel.seafood.shortvideo.ui.adapter

import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.shortvideo.ui.adapter2.AdBannerAdapter
import com.norvarel.seafood.shortvideo.ui.adapter2.SmallVideoFeedAdapter

import java.util.ArrayList

class VideoAdapter(data: ArrayList<VideoContentModel>) : MultipleItemRvAdapter<VideoContentModel, BaseViewHolder>(data) {

    private var scrollHelper : SmallVideoFeedAdapter?=null

    init {
        // Triggers registerItemProvider below, so the providers exist before any row is bound.
        finishInitialize()
    }

    override fun registerItemProvider() {
        scrollHelper=SmallVideoFeedAdapter()
        mProviderDelegate.registerProvider(scrollHelper)
        mProviderDelegate.registerProvider(AdBannerAdapter())
    }

    override fun getViewType(model : VideoContentModel):Int{
       return model.itemType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The null-safe call is needed because scrollHelper is set only once registerItemProvider
        // has run.
        scrollHelper?.setRecyclerView(recyclerView)
    }


}

/*
 * Binds view-type-0 short-video rows: cover image, title, author nickname, and a tappable "more"
 * view. The cover is sized and scaled from the host RecyclerView's current dimensions, so
 * setRecyclerView must be called before rows are bound. Otherwise loadCover returns early and no
 * cover loads.
 */
package com.norvarel.seafood.shortvideo.ui.adapter2

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView
import com.norvarel.seafood.common.model.CoverModel
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.shortvideo.R
import com.norvarel.seafood.shortvideo.ui.fragments.SmallVideoTabFragment

class SmallVideoFeedAdapter : BaseItemProvider<VideoContentModel, BaseViewHolder>() {
    /**
     * Held only to read its width and height when sizing covers; null means covers are skipped.
     */
    private var recyclerView: RecyclerView? = null

    public fun setRecyclerView(recyclerView : RecyclerView?) {
        this.recyclerView = recyclerView
    }
    override fun layout(): Int {
        return R.layout.sv_item_short_video_feed
    }

    override fun viewType(): Int {
        return 0
    }

    override fun convert(helper: BaseViewHolder, item: VideoContentModel, position: Int) {
        // 封面
        val videoCover = helper.getView<NetworkImageView>(R.id.video_cover)
        if (item.mediaModel != null && item.mediaModel.coverModel != null) {
            val coverModel = item.mediaModel.coverModel
            loadCover(videoCover, coverModel)
        }
        // A null mediaModel gives a null title.
        helper.setText(R.id.videoTitleText, item.mediaModel?.title)
        // 昵称
        val authorNickText = helper.getView<TextView>(R.id.author_nickname)
        val memberModel = item.member
        if (memberModel != null) {
            // The nickname is put into a format string. Without a member, the text is cleared, so
            // a recycled row keeps no old name.
            authorNickText.text = mContext.getResources().getString(
                R.string.short_video_nick_name_text,
                memberModel.nickName
            )
        } else {
            authorNickText.text = ""
        }
        // Taps on "more" go to the owning adapter's child-click listener rather than being handled
        // here.
        helper.addOnClickListener(R.id.more)
    }

    private fun loadCover(coverView: NetworkImageView, coverModel: CoverModel) {
        if(this.recyclerView == null){
            return
        }
        var viewWidth = recyclerView!!.getWidth()
        var viewHeight = recyclerView!!.getHeight()
        // Before layout the list reports 0×0, so the image keeps its own size request.
        if (viewHeight > 0 && viewWidth > 0) {
            coverView.setImageWidthAndHeight(viewWidth, viewHeight)
        }
        // Unknown cover size falls back to cropping.
        if (coverModel.width == 0 || coverModel.height == 0) {
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        } else {
            // For a 1080×1920 list (0.5625), a 720×1280 cover differs by 0 and is cropped. A
            // 1280×720 cover (1.78) differs by about 1.22, so it is fitted unless the tolerance
            // exceeds that. A zero view height makes this Infinity or NaN, and the comparison then
            // fails, so it fits.
            val viewAspectRation = viewWidth.toFloat() / viewHeight
            val coverAspectRation = coverModel.width.toFloat() / coverModel.height
            // Crop when the cover's aspect ratio is close enough to the list's, otherwise fit the whole cover
            if (Math.abs(viewAspectRation - coverAspectRation) < SmallVideoTabFragment.aspectTolerance()) {
                coverView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            } else {
                coverView.setScaleType(ImageView.ScaleType.FIT_CENTER)
            }
        }

        // noDefaultLoadImage() is called before the URL is set.
        coverView.noDefaultLoadImage().setImage(coverModel.url)
    }
}

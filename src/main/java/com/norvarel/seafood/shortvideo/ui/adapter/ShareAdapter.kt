/*
 * Renders share-panel rows: every row gets the model's title, and its icon is picked from type and
 * then target.
 */
package com.norvarel.seafood.shortvideo.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvarel.qu.open.share.model.ShareModel
import com.norvarel.seafood.shortvideo.R

import java.util.ArrayList

class ShareAdapter(data : ArrayList<ShareModel>) : BaseQuickAdapter<ShareModel, BaseViewHolder>(R.layout.item_share_panel,data) {


    override fun convert(helper: BaseViewHolder, model: ShareModel) {
        // The title is set for every type, including the report entry.
        helper.setText(R.id.isp_text,model.title)
        //type 1 is a share target (target 1: WeChat, otherwise Moments), anything else is the report entry
        if(model.type==1){
            if(model.target==1){
                helper.setImageResource(R.id.isp_img,R.drawable.icon_share_weixin)
            }else {
                helper.setImageResource(R.id.isp_img,R.drawable.icon_share_circle_friends)
            }
        }else{
            helper.setImageResource(R.id.isp_img,R.drawable.icon_more_report)
        }
    }
}

/*
 * RecyclerView adapter that renders each ReportModel as an item_report_panel row showing only its
 * reason text.
 */
package com.norvarel.seafood.shortvideo.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvarel.seafood.common.model.ReportModel
import com.norvarel.seafood.shortvideo.R

import java.util.ArrayList

class ReportAdapter(data : ArrayList<ReportModel>) : BaseQuickAdapter<ReportModel, BaseViewHolder>(R.layout.item_report_panel,data){


    /**
     * Runs for each bound row; no other ReportModel field affects the view.
     */
    override fun convert(helper: BaseViewHolder, model : ReportModel) {
        helper.setText(R.id.report_reason,model.reason)
    }
}

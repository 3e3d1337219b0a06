/*
 * Shows a bottom-sheet dialog listing six fixed report reasons for one video. The constructor
 * inflates the layout and calls initViews, which fills the list and routes item clicks and the
 * cancel button back to this dialog. Each time the dialog starts, onStart resizes the sheet and
 * sets up the window. Picking any reason shows a toast and dismisses the dialog, and every
 * dismissal collapses the sheet. The page-name and page-params overrides report this page and the
 * video's id to PageDialog.
 */
package com.norvarel.seafood.shortvideo.ui.report

import android.content.Context
import android.content.DialogInterface
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvarel.framework.core.utils.ScreenUtil
import com.norvarel.framework.core.utils.ToastUtils
import com.norvarel.qukan.ui.recycler.decoration.DividerDecoration
import com.norvarel.seafood.common.dialog.PageDialog
import com.norvarel.seafood.common.model.ReportModel
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.shortvideo.R
import com.norvarel.seafood.shortvideo.ui.adapter.ReportAdapter

class ReportDialog(private val model: VideoContentModel,
                          context: Context) :
        PageDialog(context, R.style.BottomDialogStyle),
        DialogInterface.OnDismissListener, BaseQuickAdapter.OnItemClickListener {
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var cancelButton: View? = null
    private var adapter: ReportAdapter? = null
    private var recyclerView: RecyclerView? = null

    /**
     * setContentView must run before initViews, because initViews reads the inflated view's parent
     * and looks up views through the dialog.
     */
    init {
        val view = LayoutInflater
                .from(getContext())
                .inflate(R.layout.dialog_short_video_report_bottom_layout, null, false)
        setContentView(view)
        initViews(view)
    }

    fun initViews(view: View) {
        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior, so this relies on the content view's parent being the sheet inside
        // a CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
        setOnDismissListener(this)
        recyclerView = findViewById(R.id.recycler_view)
        val reportModels = arrayListOf<ReportModel>()

        // This local model shadows the video property only within this method; getPageParams still
        // reads the constructor's video. The order of these additions is the on-screen order.
        var model = ReportModel()
        model.reason = "色情低俗"
        reportModels.add(model)

        model = ReportModel()
        model.reason = "政治反动"
        reportModels.add(model)

        model = ReportModel()
        model.reason = "广告诈骗"
        reportModels.add(model)

        model = ReportModel()
        model.reason = "侮辱他人"
        reportModels.add(model)

        model = ReportModel()
        model.reason = "盗用他人作品"
        reportModels.add(model)

        model = ReportModel()
        model.reason = "其他"
        reportModels.add(model)

        adapter = ReportAdapter(reportModels)
        recyclerView?.layoutManager = LinearLayoutManager(getContext())
        // The 12dp value is converted to pixels once and passed twice to the divider decoration.
        val padding = ScreenUtil.dpToPx(12f)
        recyclerView?.addItemDecoration(DividerDecoration(getContext(), R.drawable.report_recycler_divider_style, padding, padding))
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener(this)
        cancelButton = view.findViewById(R.id.btn_cancel)
        cancelButton?.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The lookup uses the support library's bottom-sheet frame id; if that frame is missing,
        // the background and height steps are skipped.
        val bottomSheet = delegate.findViewById<FrameLayout>(android.support.design.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // A zero colour makes the frame fully transparent, so only the inflated layout's own
            // background shows.
            bottomSheet.setBackgroundColor(0)
            val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            // Fixes the sheet height at 436dp converted to pixels, whatever the content's size.
            layoutParams.height = ScreenUtil.dpToPx(getContext(), 436f)
        }
        // Full width, bottom gravity and no dimming behind the sheet; the soft keyboard stays
        // hidden and the window is not resized for it.
        if (window != null) {
            window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            window!!.setGravity(Gravity.BOTTOM)
            window!!.setDimAmount(0.0F)
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }

    /**
     * Neither the position nor the item is read, so every reason gives the same toast and
     * dismissal.
     */
    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        ToastUtils.showToast("已举报")
        dismiss()
    }

    override fun getCurrentPageName(): String {
        return "home_video_report"
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This runs on every dismissal, whether from cancel, an item click or any other dismiss
        // path.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * A new map on each call, holding only the video's id under the feed_id key.
     */
    override fun getPageParams(): HashMap<String, String> {
        val  params = HashMap<String, String>()
        params["feed_id"] = model.id
        return params
    }
}

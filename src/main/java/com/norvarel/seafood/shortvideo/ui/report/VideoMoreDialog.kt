/*
 * Bottom-sheet dialog for a short video offering two share targets and a report entry. Picking a
 * share target fetches share info for the video through the API. The fetched title, description
 * and link are combined with the picked entry's target and sent through QShareApi, and the share
 * result is shown as a toast. Picking report closes this sheet and opens a ReportDialog. onStart
 * sizes and positions the sheet, and onDismiss collapses it so the next show starts collapsed.
 */
package com.norvarel.seafood.shortvideo.ui.report

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.Color
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.norvarel.agile.exception.ApiException
import com.norvarel.framework.core.utils.ScreenUtil
import com.norvarel.framework.core.utils.ToastUtils
import com.norvarel.qu.open.share.QShareApi
import com.norvarel.qu.open.share.QShareCallback
import com.norvarel.qu.open.share.model.QLinkObject
import com.norvarel.qu.open.share.model.QMediaMessage
import com.norvarel.qu.open.share.model.ShareModel
import com.norvarel.seafood.common.dialog.PageDialog
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.common.network2.ApiSubscriber
import com.norvarel.seafood.common.network2.RetrofitClient
import com.norvarel.seafood.common.utils.RxSchedulers
import com.norvarel.seafood.common.view.widget.GridSpaceItemDecoration
import com.norvarel.seafood.shortvideo.R
import com.norvarel.seafood.shortvideo.api.ShortVideoApi
import com.norvarel.seafood.shortvideo.ui.adapter.ShareAdapter

import io.reactivex.disposables.Disposable

import org.json.JSONObject

/**
 * The VideoContentModel supplies the id used both for the share-info request and for the page
 * parameters.
 */
class VideoMoreDialog(mModel: VideoContentModel, context: Context) :
    PageDialog(context, R.style.BottomDialogStyle), DialogInterface.OnDismissListener {

    val contentModel: VideoContentModel

    /**
     * Taken from the content view's parent, so it only exists once setContentView has run.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ShareAdapter? = null
    /**
     * Kept so a second report tap replaces the earlier ReportDialog rather than stacking another
     * on top.
     */
    private var reportDialog: ReportDialog? = null

    private var cancelButton: View? = null

    init {
        contentModel = mModel
        // setContentView must come before initViews, because BottomSheetBehavior.from reads the
        // content view's parent, which setContentView provides.
        val contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_short_video_more_bottom_layout, null, false)
        setContentView(contentView)
        initViews(contentView)
    }

    override fun getCurrentPageName(): String {
        return "home_video_more"
    }

    fun initViews(contentView: View) {
        bottomSheetBehavior = BottomSheetBehavior.from(contentView.parent as View)
        setOnDismissListener(this)
        recyclerView = findViewById(R.id.recycler_view)
        // type 1 entries are share targets whose target value is passed on to the share message;
        // the type 0 entry has no target and opens the report flow instead.
        val list = ArrayList<ShareModel>()
        val friends = ShareModel()
        friends.title = "微信好友"
        friends.type = 1
        friends.target = 1
        list.add(friends)

        val moments = ShareModel()
        moments.title = "朋友圈"
        moments.type = 1
        moments.target = 2
        list.add(moments)

        val report = ShareModel()
        report.title = "举报"
        report.type = 0
        list.add(report)
        adapter = ShareAdapter(list)
        val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager

        // Splits the width left after three 50dp cells and two 40dp margins into two gaps; with a
        // 1080px screen, 50dp at 150px and 40dp at 120px gives (1080 - 450 - 240) / 2 = 195px.
        val sp = (ScreenUtil.getDisplayWidth(context) - ScreenUtil.dpToPx(50F) * 3 - ScreenUtil.dpToPx(
            40F
        ) * 2) / 2
        recyclerView?.addItemDecoration(
            GridSpaceItemDecoration(
                3,
                sp, false
            )
        )
        // Every click is routed by the clicked item's type.
        adapter?.setOnItemClickListener { baseAdapter, _, position ->
            val shareModel = baseAdapter?.getItem(position) as ShareModel
            if (shareModel.type == 0) {
                dismiss()
                // Dismisses any report dialog still open before creating a fresh one for the same
                // content.
                reportDialog?.dismiss()
                reportDialog = ReportDialog(contentModel, context)
                reportDialog?.show()
            } else {
                val videoApi = RetrofitClient.getInstance().getService(ShortVideoApi::class.java)
                // Each share tap makes its own request; the response passes through
                // ShareInfoMapper so onNext receives the unwrapped ShareModel.
                videoApi.fetchShareInfo(contentModel.id)
                    .compose(RxSchedulers.getIoSchedulerTransformer())
                    .flatMap(ShareInfoMapper)
                    .subscribe(object : ApiSubscriber<ShareModel>() {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(t: ShareModel) {
                            shareWith(t)
                        }

                        override fun onApiError(e: ApiException?) {
                            // API failures surface only as a toast, and the sheet stays open.
                            ToastUtils.showToast(e?.message)
                        }

                        private fun shareWith(model: ShareModel?) {
                            // Skips sharing if the sheet was closed while the request was running,
                            // since the result would arrive after the user left.
                            if (!isShowing)return
                            val qMediaMessage = QMediaMessage()
                            // The target comes from the tapped grid entry, while the title,
                            // description and link come from the fetched model.
                            qMediaMessage.target = shareModel.target
                            qMediaMessage.wayType = "sdk"
                            val mediaObj = QLinkObject()
                            mediaObj.title = model?.title
                            mediaObj.desc = model?.desc
                            mediaObj.link = model?.link
                            qMediaMessage.mediaObject = mediaObj
                            // The share call is handed the Activity found by walking the recycler
                            // view's context chain.
                            QShareApi.sendReq(
                                findActivity(recyclerView!!),
                                qMediaMessage,
                                object : QShareCallback {
                                    override fun shareError(code: Int, e: Exception?) {

                                    }

                                    override fun shareResult(
                                        type: Int,
                                        result: Int,
                                        data: JSONObject?
                                    ) {
                                        // Result codes map to toasts: 0 success, 1 failure, 2
                                        // cancelled, 3 client not installed; only success closes
                                        // the sheet.
                                        if (result == 0) {
                                            ToastUtils.showToast("分享成功")
                                            dismiss()
                                        } else if (result == 1) {
                                            ToastUtils.showToast("分享失败")
                                        } else if (result == 2) {
                                            ToastUtils.showToast("分享取消")
                                        } else if (result == 3) {
                                            ToastUtils.showToast("请安装微信客户端")
                                        }
                                    }
                                })
                        }
                    })
            }
        }
        recyclerView?.adapter = adapter
        cancelButton = contentView.findViewById(R.id.btn_cancel)
        cancelButton?.setOnClickListener {
            dismiss()
        }
    }


    // Unwraps the view's context chain until the hosting Activity is found
    fun findActivity(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        // Reached when the chain ends without an Activity, for example when the view holds a
        // non-Activity context.
        return null
    }

    /**
     * The sheet container is looked up only after super.onStart, and is styled only if it is
     * found.
     */
    override fun onStart() {
        super.onStart()
        val appearBottomSheet =
            delegate.findViewById<View>(android.support.design.R.id.design_bottom_sheet) as FrameLayout?
        if (null != appearBottomSheet) {
            appearBottomSheet.setBackgroundColor(Color.TRANSPARENT)
            val layoutParams = appearBottomSheet.getLayoutParams()
                    as CoordinatorLayout.LayoutParams
            // Pins the sheet container to a fixed 180dp height.
            layoutParams.height = ScreenUtil.dpToPx(context, 180f)
        }
        val window = window
        if (null != window) {
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽度
            window.setGravity(Gravity.BOTTOM)
            // No dimming behind the sheet, and the keyboard is kept hidden without resizing the
            // window.
            window.setDimAmount(0.0f)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    /**
     * Resets the sheet to collapsed on every dismiss, whether it was closed by a tap, a successful
     * share or opening the report flow.
     */
    override fun onDismiss(dialog: DialogInterface) {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Reports the video's id under "feed_id" alongside the page name given by getCurrentPageName.
     */
    override fun getPageParams(): HashMap<String, String> {
        val map = HashMap<String, String>();
        map.set("feed_id", contentModel.id)
        return map;
    }
}

/*
 * Drives a vertically paged short-video feed: the presenter delivers pages of VideoContentModel
 * items, the fragment puts them in a quick adapter bound to a RecyclerPagerView, and whichever
 * page settles is played either through the shared PlayerAttachListManager (regular videos) or
 * through the item's own QkVideoView and ADBanner (ad items). Pager callbacks reach onPageChanged,
 * which calls switchTo; switchTo records scrollDirection and currentPosition before playAt
 * attaches the player and listeners, and PreloadThresholdListener later reads those two fields to
 * preload the next item. Visibility callbacks pause and resume whatever sits at currentPosition.
 * startPageFinished and the first-watch preference decide whether the first page starts by itself,
 * after a guide overlay, or only on a page change. Event bus handlers drive the entrance banner,
 * challenge loading after login, and videos opened from a push.
 */
package com.norvarel.seafood.shortvideo.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elvenor.advlib.ui.adapter.PlayerDeckAdapter
import com.elvenor.advlib.ui.banner.ADBanner
import com.norvarel.agile.base.ui.PageTitleProvider
import com.norvarel.agile.exception.ApiException
import com.norvarel.framework.annotation.Route
import com.norvarel.framework.core.common.App
import com.norvarel.framework.core.service.ServiceManager
import com.norvarel.framework.core.utils.ActivityUtils
import com.norvarel.framework.core.utils.NetworkUtil
import com.norvarel.framework.core.utils.PreferenceUtils
import com.norvarel.framework.core.utils.ToastUtils
import com.norvarel.open.qbase.service.PlayerActionService
import com.norvarel.open.qbase.session.LoginEvent
import com.norvarel.open.qbase.videoplayer.PlayerAttachListManager
import com.norvarel.open.qbase.videoplayer.QkVideoView
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListenerAdapter
import com.norvarel.open.qbase.videoplayer.utils.VideoSourceUtils
import com.norvarel.platform.log.Logger
import com.norvarel.seafood.common.base.BaseFragment
import com.norvarel.seafood.common.base.DismissCallback
import com.norvarel.seafood.common.data.Marker
import com.norvarel.seafood.common.data.TextItem
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.common.model.VideoModel
import com.norvarel.seafood.common.tracking.PageTracker
import com.norvarel.seafood.common.utils.EventPoster
import com.norvarel.seafood.common.utils.LoginUtils
import com.norvarel.seafood.common.utils.WebLauncher
import com.norvarel.seafood.shortvideo.R
import com.norvarel.seafood.shortvideo.FirstWatchStore
import com.norvarel.seafood.shortvideo.mvp.contract.VideoFeedContract
import com.norvarel.seafood.shortvideo.mvp.model.VideoFeedRepository
import com.norvarel.seafood.shortvideo.mvp.presenter.ShortVideoPresenter
import com.norvarel.seafood.shortvideo.c.PlaybackReporter
import com.norvarel.seafood.shortvideo.stats.PlaybackStats
import com.norvarel.seafood.shortvideo.ui.progress.ThresholdProgressListener
import com.norvarel.seafood.shortvideo.ui.report.VideoMoreDialog
import com.norvarel.seafood.shortvideo.ui.view.ShortVideoControlView
import com.norvarel.seafood.shortvideo.ui.view.ShortVideoGuideView
import com.norvarel.seafood.shortvideo.ui.view.widgets.PageChangeListener
import com.norvarel.seafood.shortvideo.ui.view.widgets.RecyclerPagerView
import com.classic.common.MultipleStatusView
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

@Route("seafood://app/fragment/home/video")
class SmallVideoTabFragment : BaseFragment<ShortVideoPresenter>(), PageTitleProvider, DismissCallback,
    VideoFeedContract.VideoFeedView,
    PageChangeListener {
    /**
     * Any Marker event hides the entrance banner; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHuaWeiChallengeEvent(huaWeiChallengeEvent: Marker) {
        hideChallengeEntrance()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginOrLogoutEvent: LoginEvent) {
        // Type 1 reloads the challenge entrance through the presenter; every other type hides it.
        if (loginOrLogoutEvent.type == 1) {
            presenter?.loadChallenge()
        } else {
            hideChallengeEntrance()
        }

    }

    override fun hideChallengeEntrance() {
        verb_layout.visibility = View.GONE

    }

    /**
     * Shows the entrance banner. The given uri is never displayed; it is opened in a web page when
     * the image is tapped. Both the showing and each tap are tracked under the current page name.
     */
    override fun showRefreshError(uri: String) {
        verb_layout.visibility = View.VISIBLE

        verb_img.setPlaceHolderAndError(R.color.trans).setImage("https://static.example/image/verb.png")
        // Each call replaces the previous click listener, so a tap opens the uri from the latest
        // call.
        verb_img.setOnClickListener{
            WebLauncher.openUrl(activity,uri)

            PageTracker.clickEvent(currentPageName ,"hua_wei_entrance" )
        }
        PageTracker.showElement(currentPageName, "hua_wei_entrance")

    }

    /**
     * These getters run findViewById on rootView at every access, so they repeat the lookup each
     * time and only work while rootView holds the inflated layout; later null checks on them rely
     * on findViewById returning null.
     */
    private val verb_layout get() = rootView.findViewById<View>(R.id.verb_layout)
    private val verb_img get() = rootView.findViewById<NetworkImageView>(R.id.verb_img)
    private val verb_close get() = rootView.findViewById<View>(R.id.verb_close)
    private val mRefreshLayout get() = rootView.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
    private val recycler_pager_view get() = rootView.findViewById<RecyclerPagerView>(R.id.recycler_pager_view)
    private val smallVideoMultipleStatusView get() = rootView.findViewById<MultipleStatusView>(R.id.smallVideoMultipleStatusView)

    /**
     * Built on the first tap on "more" and reused afterwards; dismissMoreDialog clears it on every
     * page switch and when the view is destroyed, so the next tap builds a new one.
     */
    private var moreDialog: VideoMoreDialog? = null

    /**
     * Holds only the reporter from the most recent playAt; onInvisible and lazyLoad toggle
     * auto-play on that one reporter.
     */
    private var playbackReporter: PlaybackReporter? = null

    companion object {
        /**
         * Largest gap between the container's and the video's width/height ratios for which
         * adjustVideoAspect still picks scaleType 1.
         */
        private val ASPECT_TOLERANCE = 0.15f

        fun aspectTolerance(): Float {
            return ASPECT_TOLERANCE
        }
    }

    // 预加载

    private val preloadDistance: Int = 5

    /**
     * Set by switchTo to 0, 1 or 2; only 1 lets PreloadThresholdListener preload the next item.
     */
    private var scrollDirection: Int = 0
    /**
     * Adapter index of the current page. Only switchTo changes it; the pause, resume, stop and
     * report helpers all act on it.
     */
    private var currentPosition: Int = 0

    /**
     * 惰性加载
     */
    private val playerListManager by lazy { PlayerAttachListManager(context, 2) }

    private val linearLayoutManager by lazy { LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) }

    private val shortVideoTabAdapter by lazy(SmallVideoTabFragmentShortVideoTabAdapter)

    /**
     * The same config object is mutated by adjustVideoAspect before every regular-video playAt and
     * then handed to the player manager.
     */
    private val playerConfig by lazy(SmallVideoTabFragmentPlayerConfig)

    override fun getLayoutId(): Int {
        return R.layout.fragment_small_video_tab
    }

    /**
     * Creates the presenter with a new repository and this fragment as its view; every later
     * presenter call goes to this instance.
     */
    override fun initData() {
        presenter = ShortVideoPresenter(VideoFeedRepository(), this)
    }

    override fun configViews() {
        // Pull-to-refresh asks for mode 1, a fresh first page. Load-more asks for mode 0, an
        // append. showVideoList and finishRefresh branch on the same two values.
        mRefreshLayout.setOnRefreshListener {
            presenter.loadFeeds(1)
            PageTracker.refreshPage(currentPageName)
        }
        mRefreshLayout.setOnLoadMoreListener {
            presenter?.loadFeeds(0)
        }
        // Swipe load-more stays off; appending is instead triggered by loadMoreIfNeeded as the
        // user pages down.
        mRefreshLayout.setEnableLoadMore(false)

        recycler_pager_view.layoutManager = linearLayoutManager
        shortVideoTabAdapter.bindToRecyclerView(recycler_pager_view)
        shortVideoTabAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (view?.id == R.id.more) {
                    if (moreDialog == null) {
                        // If the adapter yields no item, no dialog is built, but the tap is still
                        // tracked.
                        adapter?.getItem(position)?.let {
                            moreDialog = VideoMoreDialog(it as VideoContentModel, context!!)
                            moreDialog?.show()
                        }

                        // The report params describe the item at currentPosition, not necessarily
                        // the clicked position.
                        PageTracker.clickEventWithInfo(currentPageName, "more", buildReportParams())
                    } else {
                        moreDialog?.show()
                        PageTracker.clickEventWithInfo(currentPageName, "more", buildReportParams())
                    }
                }
            }
        }
        // This fragment receives onPageChanged, onFlingToOtherPosition and
        // onPageScrollStateChanged from the pager.
        recycler_pager_view.setPageChangeListener(this)
        verb_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PageTracker.clickEvent(getCurrentPageName(),"hua_wei_entrance_close")

                // Hiding here lasts only until showRefreshError makes the banner visible again.
                verb_layout.visibility = View.GONE

            }
        })
    }

    override fun initArguments(bundle: Bundle?) {
    }

    override fun requestData() {
        // Nothing loads unless the login check passes. If the arguments carry JSON with a
        // non-empty field_content_id, only that video is requested and the early return skips the
        // feed, the loading view and the challenge. For example, {"field_content_id":"42"} leads
        // to loadVideo("42"). Malformed JSON is printed and falls through to the normal feed load.
        if (LoginUtils.checkLoginPrompt(context, false)) {
            arguments?.getString("field_extra")?.let {
                if (!TextUtils.isEmpty(it)) {
                    try {
                        JSONObject(it).optString("field_content_id").let { id ->
                            if (!TextUtils.isEmpty(id)) {
                                presenter?.loadVideo(id)
                                return
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            presenter?.loadFeeds(1)
            // The loading state stays until showVideoList or onError switches the status view.
            smallVideoMultipleStatusView.showLoading()

            presenter?.loadChallenge()
        }
    }

    // 剩余条目不足预加载距离时加载更多
    private fun loadMoreIfNeeded(offset: Int) {
        // With 20 items and preloadDistance 5, position 15 gives 20 < 20, which is false. Position
        // 16 gives 20 < 21, so an append is requested. Every later page change past that point
        // asks again.
        if (shortVideoTabAdapter.itemCount < offset + preloadDistance) {
            presenter?.loadFeeds(0)
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Compares the previous currentPosition with the new one. 3→4 gives 1, 4→3 gives 2, 3→3 gives
     * 0, and 0→0 gives 1, so opening the first page counts as forward and allows preloading item
     * 1.
     */
    fun switchTo(position: Int) {
        dismissMoreDialog()
        // 1: 向后翻页(或停在首条), 2: 向前翻页, 0: 停在当前非首条
        scrollDirection = 0
        if (currentPosition < position || (currentPosition == position && position == 0)) {
            scrollDirection = 1
        } else if (currentPosition > position) {
            scrollDirection = 2
        }
        currentPosition = position
        playAt(position)
    }

    fun isVideoItem(position: Int): Boolean {
        // Out-of-range positions give false. itemType 0 marks a regular video item; ad items
        // report view type 1 in the pause and stop helpers.
        if (position < 0 || position >= shortVideoTabAdapter.itemCount) return false
        val model: VideoContentModel? = shortVideoTabAdapter.getItem(position) as VideoContentModel?
        return model != null && model.itemType == 0
    }

    /**
     * Does nothing while the pager is missing, while the fragment is not effectively visible, or
     * while no holder is laid out for the position. Ad items (adModel set) play in their own views
     * and are tracked. Regular items with a videoModel get the shared player attached. All other
     * items are ignored.
     */
    fun playAt(position: Int) {
        if (recycler_pager_view == null || !isEffectivelyVisible()) {
            return
        }
        recycler_pager_view.findViewHolderForAdapterPosition(position)?.let {
            val baseViewHolder = it as BaseViewHolder
            val videoBean = shortVideoTabAdapter.getItem(position) as VideoContentModel?
            //表示广告
            if (videoBean?.adModel != null) {
                // A bundle with DataContent 4 is played in the holder's ad_video view and
                // ADBanner. Any other bundle instead gets a PlaybackReporter with last argument 3
                // and has restartPlayback called on it.
                if (videoBean.adModel.cpcResponse != null) {

                    val bundle = videoBean.adModel.cpcResponse.bundle
                    if (bundle != null && bundle.DataContent == 4) {
                        val qkVideoView = it.itemView.findViewById<QkVideoView>(R.id.ad_video)
                        if (qkVideoView != null) {
                            // A revisit replaces the listeners of the last visit instead of adding more.
                            qkVideoView.mediaPlayerListeners.removeAll(qkVideoView.mediaPlayerListeners.filter { it is PlaybackReporter || it is PreloadThresholdListener })
                            // The reporter takes the visibility at this moment and last argument
                            // 2. It and a fresh threshold listener are added after the old pair is
                            // removed.
                            playbackReporter = PlaybackReporter(playerListManager, videoBean.id, context, isEffectivelyVisible(), 2)
                            qkVideoView.addMediaPlayerListener(playbackReporter)
                            qkVideoView.addMediaPlayerListener(PreloadThresholdListener())
                            val message = "tag->" + qkVideoView.tag
                            Logger.log("QkVideoView", message)
                        }

                        // The banner deck plays only when isMobileNetworkRestricted is false, that
                        // is, when connected and either first-watched or not on mobile data.
                        if (!isMobileNetworkRestricted) {
                            val adBanner = baseViewHolder.getView<ADBanner>(R.id.ad_banner_short_video)
                            val deck = PlayerDeckAdapter(adBanner)
                            deck.play()
                        }
                    } else {
                        playbackReporter = PlaybackReporter(playerListManager, videoBean.id, context, isEffectivelyVisible(), 3)
                        playbackReporter!!.restartPlayback()
                    }
                } else {
                    // Ad items without a cpcResponse are only logged, but trackShow below still
                    // reports them as shown.
                    Logger.log("ad null->" + videoBean.id)
                }

                trackShow(position, videoBean)
                return
            }
            if (videoBean?.mediaModel != null && videoBean.mediaModel.videoModel != null) {

                // step 1. 视频拉伸裁剪优化
                val videoModel = videoBean.mediaModel.videoModel
                // Must run before setPlayerConfig so the config handed over carries this item's
                // scaleType; it measures the container at this moment.
                adjustVideoAspect(videoModel, baseViewHolder.getView(R.id.fl_video_container))

                //step 2.切换到小视频的播放配置
                playerListManager.setPlayerConfig(playerConfig)
                playerListManager.setDataSource(VideoSourceUtils.build(videoBean.mediaModel.videoModel.url, videoBean.id))
                // This listener captures this holder and item. It hides the cover once prepared
                // and keeps isPlay, isComplete and relayCount up to date, which buildReportParams
                // later reports.
                playerListManager.addMediaPlayerListener(object : MediaPlayerListenerAdapter() {
                    override fun onPrepared() {
                        baseViewHolder.setVisible(R.id.video_cover, false)
                        // If the fragment stopped being effectively visible while the source
                        // prepared, playback is paused at once.
                        if (!isEffectivelyVisible()) {
                            playerListManager.pause()
                        }
                        videoBean.isPlay = true
                    }

                    override fun onPlayStopped(networkOn: Boolean) {
                        super.onPlayStopped(networkOn)
                        // A stop brings the cover back and resets all three playback counters on
                        // the item.
                        baseViewHolder.setVisible(R.id.video_cover, true)
                        videoBean.isPlay = false
                        videoBean.isComplete = false
                        videoBean.relayCount = 0
                    }

                    override fun onCompletion() {
                        super.onCompletion()
                        videoBean.isComplete = true
                        // A finished play reports the manager's watch time and duration for this
                        // item to the presenter.
                        presenter?.reportWatch(videoBean.id, playerListManager.watchTime, playerListManager.duration)
                    }

                    override fun onReplay(autoFired: Boolean) {
                        super.onReplay(autoFired)
                        videoBean.relayCount++
                    }

                    override fun onPlayerAction() {
                        // Player actions are delegated to the PlayerActionService from
                        // ServiceManager.
                        ServiceManager.getService(PlayerActionService::class.java).handle()


                    }
                })
                // Lets the progress threshold trigger preloading of the next item.
                playerListManager.addMediaPlayerListener(PreloadThresholdListener())
                // step 3. 启动播放器监听

                playbackReporter = PlaybackReporter(playerListManager, videoBean.id, context, isEffectivelyVisible(), 1)
                // The reporter gets last argument 1; PlaybackStats receives the page name, the
                // manager and the item.
                playerListManager.addMediaPlayerListener(playbackReporter)
                playerListManager.addMediaPlayerListener(PlaybackStats(currentPageName, playerListManager, videoBean))

                // step 4. 替换并添加新的小视频控制视图

                val controller = ShortVideoControlView(activity!!)
                // The controller is placed in the holder's container and set on the manager before
                // attachTo, so playback starts with it in place.
                controller.setControlAttachView(baseViewHolder.getView<ViewGroup>(R.id.video_controller_container))
                playerListManager.setVideoController(controller)

                // step 5. 启动播放
                playerListManager.attachTo(baseViewHolder.getView<View>(R.id.fl_video_container) as ViewGroup).play()

                // The show event is sent only after the player has been attached and started.
                trackShow(position, videoBean)
                return
            } else return
        } ?: return

    }

    /**
     * For example, a regular item "a" at position 2 on presenter page 3 sends valid_show with
     * {id=a, position=2, refreshCount=3}. Ad items send ad_client_show instead, and a cpc bundle
     * adds source, dataType, dataContent and title.
     */
    fun trackShow(position: Int, contentModel: VideoContentModel) {
        val map = HashMap<String, String>()
        map.put("id", contentModel.id)
        map.put("position", position.toString())
        map.put("refreshCount", presenter.page.toString())
        var eventName = "valid_show"
        if (contentModel.adModel != null) {
            eventName = "ad_client_show"
            contentModel.adModel.cpcResponse?.let { cpcResponse ->
                cpcResponse.bundle?.let { bundle ->
                    map.put("source", "cpc")
                    map.put("dataType", "" +  bundle.DataType)
                    map.put("dataContent", "" +  bundle.DataContent)
                    map.put("title", bundle.title)
                }
            }

        }
        PageTracker.showEvent(currentPageName, eventName, map)
    }

    private fun finishRefresh(position: Int) {
        // 1 ends a refresh; any other value ends a load-more, matching the loadFeeds modes.
        if (position == 1) {
            mRefreshLayout.finishRefresh()
        } else {
            mRefreshLayout.finishLoadMore()
        }
    }

    //页面可见后，获取当前视屏是否还存在
    fun hasVideoView(currentPosition: Int): Boolean {
        // True only when a holder is laid out at the position and its fl_video_container has a
        // QkVideoView child, meaning the shared player is attached there.
        recycler_pager_view.findViewHolderForAdapterPosition(currentPosition)?.let {
            val group = it.itemView.findViewById<FrameLayout>(R.id.fl_video_container) ?: return false
            var index = group.childCount - 1;
            // With no children, index is -1 and 0..-1 is empty, so the method falls through to
            // false.
            for (i in 0..index) {
                if (group.getChildAt(i) is QkVideoView) {
                    return true
                }
            }
        }
        return false
    }

    override fun onInvisible() {
        super.onInvisible()
        if (recycler_pager_view != null) {
            // When no holder is laid out, the return also skips disableAutoPlay below. View type 1
            // pauses the ad's own QkVideoView; every other type pauses the shared player.
            val holder = recycler_pager_view
                .findViewHolderForAdapterPosition(
                    currentPosition
                ) as BaseViewHolder? ?: return
            if (shortVideoTabAdapter.getItemViewType(currentPosition) == 1) {
                val qkVideoView = holder.itemView.findViewById<QkVideoView>(R.id.ad_video)
                if (qkVideoView != null) {
                    qkVideoView.pause()
                }
            } else playerListManager.pause()
        }
        playbackReporter?.disableAutoPlay()
    }

    /**
     * On a later visit with an empty list, the data is requested again. Playback then resumes by
     * case: an attached shared player is resumed; a video item without a player goes to playAt;
     * otherwise the item's own ad video is resumed, or playAt runs if there is none.
     * enableAutoPlay is skipped when the holder lookup returns early.
     */
    override fun lazyLoad(isFirstVisible: Boolean, isViewCreated: Boolean) {
        super.lazyLoad(isFirstVisible, isViewCreated)
        if (!isFirstVisible && shortVideoTabAdapter.itemCount == 0) {
            requestData()
        }
        if (hasVideoView(currentPosition)) {
            playerListManager.resume()
        } else if (isVideoItem(currentPosition)) {
            playAt(currentPosition)
        }  else {
            if (recycler_pager_view == null) return
            val holder = recycler_pager_view
                .findViewHolderForAdapterPosition(
                    currentPosition
                ) as BaseViewHolder? ?: return
            val qkVideoView = holder.itemView.findViewById<QkVideoView>(R.id.ad_video)
            if (qkVideoView != null) {
                qkVideoView.resume()
            } else {
                playAt(currentPosition)
            }
        }

        playbackReporter?.enableAutoPlay()
    }


    /**
     * No connection gives true, and a recorded first watch gives false. Otherwise the result is
     * whether the mobile network is connected. For example, connected on mobile data and not
     * first-watched gives true, so the ad deck does not play.
     */
    val isMobileNetworkRestricted: Boolean
        get() {
            if (!NetworkUtil.isNetworkConnected(context)) { //无网
                return true
            }
            if (FirstWatchStore.isFirstWatched()){
                return false
            }
            return NetworkUtil.isMobileNetworkConnected(App.get())
        }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player; the lazy delegate builds the manager here if nothing used it
        // before.
        playerListManager.release()
    }

    override fun onError(exception: ApiException) {
        ToastUtils.showToast(exception.message)
        // The empty state appears only when no items exist. Both refresh and load-more are ended
        // because the failing mode is not known here.
        if (shortVideoTabAdapter.itemCount == 0) {
            smallVideoMultipleStatusView.showEmpty()
        }
        finishRefresh(0)
        finishRefresh(1)
    }

    private val isMobileDataAllowed: Boolean
        get() {
            // The preference defaults to true when unset, and showGuide writes false, so true
            // means the guide has not been shown yet.
            return PreferenceUtils.getBoolean(App.get() as Context, FirstWatchStore.getFirstWatchKey(),true)
        }

    override fun showVideoList(data: ArrayList<VideoContentModel>, mode: Int) {
        // Mode 1 replaces the list through addVideos; any other mode appends with addData and
        // leaves the player alone. An empty mode-1 result shows the empty state when no items
        // exist, and otherwise only a toast.
        if (mode == 1) {
            if (data.size == 0) {
                if (shortVideoTabAdapter.itemCount == 0) {
                    smallVideoMultipleStatusView.showEmpty()
                } else {
                    ToastUtils.showToast("没有更多数据啦..")
                }
            } else {

                // A viewStatus of 0 is treated as content already showing.
                if (smallVideoMultipleStatusView.viewStatus != 0) {
                    smallVideoMultipleStatusView.showContent()
                }
                // The first time, with auto-play allowed, the guide is shown and its completion
                // plays page 0. Without auto-play, data is replaced only while attached; otherwise
                // it is dropped, though finishRefresh still runs.
                if (isMobileDataAllowed) {
                    if (shouldAutoPlay()) {
                        showGuide()
                        addVideos(data)
                    } else if (!isDetached) {
                        addVideos(data)
                    }
                } else {
                    // After the guide has been shown, any ad at the old position is stopped and
                    // the pager jumps to the top before the data is replaced. resetToCurrent runs
                    // only when auto-play is allowed.
                    if (shortVideoTabAdapter.itemCount > 0) {
                        stopAdAt(currentPosition)
                        recycler_pager_view.scrollToPosition(0)
                    }
                    addVideos(data)
                    if (shouldAutoPlay()) {
                        recycler_pager_view.resetToCurrent()
                    }
                }
            }
        } else {
            shortVideoTabAdapter.addData(data)
        }
        finishRefresh(mode)
    }

    /**
     * Shows a single requested video. With a non-empty list it replaces the item at
     * currentPosition and scrolls back to it. With an empty list it becomes the only item, and
     * switchTo(0) is posted so that it runs after layout, only if the fragment is visible now.
     */
    override fun showVideoDetail(data: VideoContentModel) {
        val emptyView =  smallVideoMultipleStatusView
        if (emptyView.viewStatus != 0) {
            smallVideoMultipleStatusView.showContent()
        }

        if (shortVideoTabAdapter.itemCount > 0 ){
            recycler_pager_view.resetToCurrent()
            shortVideoTabAdapter.setData(currentPosition,data)
            recycler_pager_view.scrollToPosition(currentPosition)
        } else {

            val list = ArrayList<VideoContentModel>()
            list.add(data)
            addVideos(list)
            if (isEffectivelyVisible()) {
                recycler_pager_view.post(object : Runnable {
                    override fun run() {
                        switchTo(0)//打开小视频会播放第一个
                    }
                })
            }


        }
    }

    /**
     * Covers the activity content with a full-size guide (-1 is MATCH_PARENT); onBack finds it by
     * guide_id. The preference is written false immediately, so the guide appears at most once,
     * and its completion starts page 0.
     */
    fun showGuide() {
        if (ActivityUtils.isActivityAlive(activity)) {
            val view = activity?.findViewById<ViewGroup>(android.R.id.content)
            val guideView = ShortVideoGuideView(context!!)
            guideView.onComplete = (object : ShortVideoGuideView.OnCompleteListener {
                override fun onComplete() {
                    switchTo(0)//打开小视频会播放第一个
                }
            })
            view?.addView(guideView, ViewGroup.LayoutParams(-1, -1))
            PreferenceUtils.putBoolean(context, FirstWatchStore.getFirstWatchKey(),false)

        }
    }

    /**
     * Resets the shared player, then replaces all adapter data. On the next global layout it
     * nudges the pager by one pixel and back. The listener removes itself first, so it runs once
     * per call, unless the activity is gone or the pager is missing.
     */
    fun addVideos(data: ArrayList<VideoContentModel>) {
        if (recycler_pager_view == null) return
        playerListManager.reset()
        shortVideoTabAdapter.replaceData(data)
        recycler_pager_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver
            .OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (ActivityUtils.isActivityAlive(activity) == false || recycler_pager_view == null) {
                    return
                }
                recycler_pager_view.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                // 来回滚动 1 像素，触发当前页的滚动回调
                recycler_pager_view.scrollBy(0, 1)
                recycler_pager_view.scrollBy(
                    0,
                    -1
                )
            }
        })

    }


    private fun adjustVideoAspect(videoModel: VideoModel, container: View) {
        // Unknown video size falls back to scaleType 1.
        if (videoModel.width == 0 || videoModel.height == 0) {
            playerConfig.scaleType = 1
                return
        }

        val videoAspect = videoModel.width.toFloat() / videoModel.height
        val containerAspect = container.width.toFloat() / container.height

        // For a 720x1280 video in a 1080x1920 container, both ratios are 0.5625, so the gap 0 <
        // 0.15 gives 1. For a 1280x720 video in the same container, the gap is about 1.21, which
        // gives 0.
        if (Math.abs(containerAspect - videoAspect) < ASPECT_TOLERANCE) {
            playerConfig.scaleType = 1
        } else {
            playerConfig.scaleType = 0
        }
    }

    override fun onPageChanged(oldPosition: Int, position: Int) {
        // Params are built before switchTo, so they describe the page being left, with its isPlay,
        // isComplete and relayCount. A higher index is tracked as slide up, a lower one as slide
        // down.
        if (oldPosition != position) {
            val params = buildReportParams()
            switchTo(position)
            loadMoreIfNeeded(position)
            if (position > oldPosition) {
                PageTracker.slideUp(currentPageName, params)
            } else {
                PageTracker.slideDown(currentPageName, params)
            }
        } else {
            // When the position did not change, switchTo runs again only for a video item with no
            // player attached.
            if (isVideoItem(position) && !hasVideoView(position)) { //当前是视频条目，但还没有挂载播放器
                switchTo(position)
            }
        }

    }

    /**
     * Reads the item at currentPosition; when getItem yields null the map comes back empty, and
     * duration is added only for items with a videoModel.
     */
    private fun buildReportParams(): HashMap<String, String> {
        val map = HashMap<String, String>()
        val model: VideoContentModel? = shortVideoTabAdapter.getItem(currentPosition) as VideoContentModel?
        if (model != null) {
            map["feed_id"] = "" + model.id
            map["position"] = "" + currentPosition
            if (model.mediaModel != null && model.mediaModel.videoModel != null) {
                map["duration"] = "" + model.mediaModel.videoModel.duration
            }
            map["isPlay"] = "" + model.isPlay
            map["isComplete"] = "" + model.isComplete
            map["relayCount"] = "" + model.relayCount
        }
        return map
    }

    /**
     * A push event asks the presenter for that single video by its pushContentId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushContentEvent(event: TextItem) {
        val id = event.pushContentId
        presenter?.loadVideo(id)
    }

    /**
     * Back is consumed only when the guide overlay is present and its own onBack returns true.
     */
    override fun onBack(): Boolean {
        val panel = activity?.findViewById<ViewGroup>(android.R.id.content)
            ?.findViewById<ShortVideoGuideView>(R.id.guide_id)
        return if (panel != null) {
            panel.onBack()
        } else false
    }

    override fun onFlingToOtherPosition() {
        // A fling stops the shared player except when the current page is the last item.
        if (currentPosition != shortVideoTabAdapter.itemCount - 1) {
            playerListManager.stopCurrent()
        }

    }

    override fun onPageScrollStateChanged(state: Int) {
        // Only the idle state acts. An attached shared player resumes through playCurrent;
        // otherwise stopAdAt handles the current page, and it only affects view type 1.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        if (hasVideoView(currentPosition)) {
            playerListManager.playCurrent()
        } else if (recycler_pager_view != null) {
            // 暂停广告
            stopAdAt(currentPosition)
        }

    }

    /**
     * Acts only on a laid-out holder with view type 1 and an ADBanner: it stops the banner deck
     * and then, if present, the ad's own QkVideoView.
     */
    fun stopAdAt(position: Int) {
        if (recycler_pager_view != null) {
            recycler_pager_view.findViewHolderForAdapterPosition(position)?.let {
                val holder = it as BaseViewHolder
                if (shortVideoTabAdapter.getItemViewType(position) == 1) {
                    val adBanner = holder.getView<ADBanner>(R.id.ad_banner_short_video)
                    if (adBanner != null) {
                        val adapter = PlayerDeckAdapter(adBanner)
                        adapter.stop()
                        val qkVideoView = holder.itemView.findViewById<QkVideoView>(R.id.ad_video)
                        if (qkVideoView != null) {
                            qkVideoView.stop()
                        }
                    }
                }
            } ?: return
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog goes away together with the view.
        dismissMoreDialog()
    }

    fun dismissMoreDialog() {
        moreDialog?.dismiss()
        // Clearing the field makes the next tap on "more" build a new dialog for the then-current
        // item.
        moreDialog = null
    }

    override fun getCurrentPageName(): String {
        return "home_video"
    }

    /**
     * Rebinds only the first item whose id matches feedId; it does nothing when the activity is
     * gone or no id matches.
     */
    override fun showMessage(feedId: String) {
        if (ActivityUtils.isActivityAlive(activity)) {
            shortVideoTabAdapter.getData().forEachIndexed { index, videoContentModel ->
                if (TextUtils.equals(videoContentModel.id, feedId)) {
                    shortVideoTabAdapter.notifyItemChanged(index)
                    return
                }
            }
        }
    }

    /**
     * Removes only the first item whose id matches feedId, under the same activity check as
     * showMessage.
     */
    override fun showLoadError(feedId: String) {
        if (ActivityUtils.isActivityAlive(activity)) {
            shortVideoTabAdapter.getData().forEachIndexed { index, videoContentModel ->
                if (TextUtils.equals(videoContentModel.id, feedId)) {
                    shortVideoTabAdapter.remove(index)
                    return
                }
            }
        }
    }


    override fun onDismissed() {
        // Triggers the refresh listener, which loads mode 1 and tracks the refresh.
        mRefreshLayout?.autoRefresh()
    }

    override fun getTitle():String{
        return  "推荐"
    }
    /**
     * Set only by onStartPageFinishEvent and never cleared, so auto-play remains possible
     * afterwards whenever the fragment is visible.
     */
    private var startPageFinished: Boolean = false

    private fun shouldAutoPlay(): Boolean {
        return isEffectivelyVisible() && startPageFinished
    }

    /**
     * Starts playback for data that arrived before the start page finished, when showVideoList
     * could not auto-play. The guide is shown the first time; later, page 0 is played directly.
     * This happens only with items present and the fragment visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartPageFinishEvent(event: EventPoster.RefreshEvent) {
        startPageFinished = true
        if (ActivityUtils.isActivityAlive(activity) && shortVideoTabAdapter.itemCount > 0 && isEffectivelyVisible()) {
            if (isMobileDataAllowed) {
                showGuide()
            } else {
                switchTo(0)
            }
        }
    }

    /**
     * Attached to each played item. When the threshold from ThresholdProgressListener is reached,
     * it preloads the next item's source through the shared manager, only while scrollDirection is
     * 1, the current item is not the last, and the next item reports isVideo.
     */
    inner class PreloadThresholdListener :
        ThresholdProgressListener() {
        override fun onThresholdReached() {
            // 向后翻页时预加载下一条视频
            if (scrollDirection == 1 && currentPosition < shortVideoTabAdapter.itemCount - 1) {
                val model = shortVideoTabAdapter.getItem(currentPosition + 1) as VideoContentModel?
                if (model!!.isVideo()) {
                    playerListManager.preloadDataSource(VideoSourceUtils.build(model.mediaModel.videoModel.url, model.id))
                }
            }
        }
    }


}

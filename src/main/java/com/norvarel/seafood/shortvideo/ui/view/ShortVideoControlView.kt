/*
 * Draws a play/pause overlay on a video player and decides whether a play request may go ahead,
 * based on connectivity, foreground state and a stored first-watch flag. The constructor inflates
 * the layout. setMediaControl then registers this view as the MediaIntercept of the player, so
 * interceptPlayRequest runs before playback. Player callbacks switch between the clip progress bar
 * and a linear progress bar, which is shown only for videos longer than durationThreshold. While
 * attached to a window, the view listens on the default EventBus for network events and pauses,
 * resumes or shows its controls; prepared, foreground and lastNetWorkState carry state between
 * these paths.
 */
package com.norvarel.seafood.shortvideo.ui.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.norvarel.framework.core.common.App
import com.norvarel.framework.core.utils.NetworkUtil
import com.norvarel.framework.core.utils.ToastUtils
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController
import com.norvarel.open.qbase.videoplayer.core.MediaControl
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept
import com.norvarel.qukan.event.NetworkStateEvent
import com.norvarel.seafood.shortvideo.R
import com.norvarel.seafood.shortvideo.FirstWatchStore
import com.norvarel.seafood.shortvideo.ui.view.widgets.ClipProgressBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  短视频控制层，继承自BaseVideoController。
 */
class ShortVideoControlView : BaseVideoController, MediaIntercept {

    private var controlAttachView: ViewGroup? = null
    private var playImg: ImageView? = null
    private var clipProgressBar: ClipProgressBar? = null
    private var tip: TextView? = null
    private var prepared: Boolean = false

    /**
     * -1 differs from the values 1, 2 and 3 tested in onNetChangeEvent, so the first such event is
     * never dropped as a duplicate.
     */
    private var lastNetWorkState : Int = -1
    private var mProgressBar: ProgressBar? = null
    private val durationThreshold = 15000 // 15s
    /**
     * Refreshed from FirstWatchStore just before each read, so it never carries a stale value
     * between calls.
     */
    private var mobileDataAllowed = false
    /**
     * While false, play requests are blocked and network events are ignored; enableForeground,
     * disableForeground and setForeground change it.
     */
    private var foreground = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating with this view as root attaches the layout's children, which initViews must
        // find, so this has to run first.
        LayoutInflater.from(context).inflate(R.layout.sv_item_short_video_control, this)
        initViews()
    }

    fun getLastNetWorkState(): Int {
        return lastNetWorkState
    }

    fun setLastNetWorkState(state: Int) {
        lastNetWorkState = state
    }

    fun setForeground(foreground: Boolean) {
        this.foreground = foreground
    }

    fun isPrepared() = prepared
    fun setPrepared(bool: Boolean) {
        prepared = bool
    }

    /**
     * initViews does not assign controlAttachView, so this stays null unless setControlAttachView
     * is called.
     */
    override fun getAttachView() = controlAttachView

    override fun canPlayAt(position: Int) = false

    override fun canPlayUri(uri: Uri?) = false

    /**
     * Returning true blocks playback. Checks run in order: no network blocks with a toast;
     * background blocks silently; a stored first-watch flag allows playback on any network; a
     * mobile connection blocks and shows the play button; anything else allows.
     */
    override fun interceptPlayRequest(uri: Uri?) : Boolean {

        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtils.showToast(resources.getString(R.string.no_network_tips))
            return true
        }

        if (!foreground) {
            return true
        }

        mobileDataAllowed = FirstWatchStore.isFirstWatched()
        if (mobileDataAllowed) return false

        if(NetworkUtil.isMobileNetworkConnected(App.get())){
            showPlayControls()
            return true
        }

        return false
    }

    fun getPlayImg() = playImg

    fun setPlayImg(playImg: ImageView?) {
        this.playImg = playImg
    }

    fun getTip() = tip

    fun setTip(tip: TextView?) {
        this.tip = tip
    }

    fun getClipProgressBar() = clipProgressBar

    fun setClipProgressBar(clipProgressBar: ClipProgressBar?) {
        this.clipProgressBar = clipProgressBar
    }

    fun getControlAttachView() = controlAttachView

    fun setControlAttachView(controlAttachView: ViewGroup?) {
        this.controlAttachView = controlAttachView
    }

    fun setMProgressBar(progressBar: ProgressBar?) {
        this.mProgressBar = progressBar
    }

    fun getMProgressBar(): ProgressBar? {
        return mProgressBar
    }

    /**
     * 显示播放按钮和提示
     */
    fun showPlayControls() {
        if (tip != null) {
            tip!!.visibility = View.VISIBLE
        }
        if (playImg != null) {
            playImg!!.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏播放按钮和提示
     */
    override fun hidePlayControls() {
        if (playImg != null) {
            playImg!!.visibility = View.GONE
        }
        if (tip != null) {
            tip!!.visibility = View.GONE
        }
    }

    override fun disableForeground() {
        foreground = false
    }

    override fun enableForeground() {
        foreground = true
        // Restarts the clip animation only if the bar was still visible when the view went to the
        // background.
        if(clipProgressBar != null && clipProgressBar?.visibility == View.VISIBLE){
            clipProgressBar?.start()
        }

    }

    override fun updateProgress(position: Long, duration: Long) {
        // Short videos never get linear progress; for example, duration 15000 fails the check
        // because it is not strictly greater.
        if (duration > durationThreshold) {
            // Percentage in Long arithmetic, e.g. position 6000 and duration 20000 give
            // 6000*100/20000 = 30.
            val pro = position * 100 / duration
            if (mProgressBar != null) {
                mProgressBar!!.progress = pro.toInt()
            }
        }
    }

    override fun showClipProgress(path: Uri?) {
        if (clipProgressBar != null) {
            clipProgressBar!!.visibility = View.VISIBLE
        }
        if (mProgressBar != null) {
            mProgressBar!!.visibility = View.GONE
        }
    }

    override fun showClipProgressWithPercent(percent: Int) {
        if (clipProgressBar != null) {
            clipProgressBar!!.visibility = View.VISIBLE
        }
        if (mProgressBar != null) {
            mProgressBar!!.visibility = View.GONE
        }
    }

    override fun hideClipProgress(percent: Int) {
        if (clipProgressBar != null) {
            clipProgressBar!!.visibility = View.GONE
        }

        // Mirrors onPrepared: the linear bar returns only for videos past the threshold.
        if (videoControl.duration > durationThreshold) {
            if (mProgressBar != null) {
                mProgressBar!!.visibility = View.VISIBLE
            }
        }
    }

    override fun hidePlayImage() {
        if (playImg != null) {
            playImg!!.visibility = View.GONE
        }
    }

    override fun setMediaControl(mediaControl: MediaControl?) {
        super.setMediaControl(mediaControl)
        if (mediaControl != null) {
            // Hooks interceptPlayRequest into the player so every play request passes through this
            // view.
            mediaControl.setMediaIntercept(this)
        }
    }


    fun initViews() {
        playImg = findViewById(R.id.playImg)
        tip = findViewById(R.id.tip)
        mProgressBar = findViewById(R.id.progress_bar)
        clipProgressBar = findViewById(R.id.clipProgressBar)

        // Tapping play records the first-watch flag, so later requests on mobile data go through.
        // It starts prepared media and otherwise replays.
        playImg?.let {
            it.setOnClickListener{
                if(!FirstWatchStore.isFirstWatched()) {
                    FirstWatchStore.setFirstWatched(true)
                }

                if(isPrepared()) {
                    videoControl?.start()
                } else {
                    videoControl?.replay()
                }

                playImg?.visibility = View.GONE
                tip?.visibility = View.GONE
            }
        }

        playImg?.visibility = View.GONE
        // Taps on the overlay toggle pause and resume only after onPrepared; before that they do
        // nothing.
        setOnClickListener {
            if (isPrepared()) {
                if (videoControl?.isPlaying()!!) {
                    videoControl?.pause()
                    playImg?.visibility = View.VISIBLE
                } else {
                    if(!FirstWatchStore.isFirstWatched()) {
                        FirstWatchStore.setFirstWatched(true)
                    }
                    videoControl?.start()
                    playImg?.visibility = View.GONE
                    tip?.visibility = View.GONE
                }
            }
        }
    }

    public override fun onVisibilityChanged(isVisible: Boolean) {

    }

    public override fun onPlayerReset() {

    }

    /**
     * Setting prepared makes later taps and network recovery call start instead of replay.
     */
    public override fun onPrepared() {
        clipProgressBar?.visibility = View.GONE
        if (videoControl.duration > durationThreshold) {
            mProgressBar?.visibility = View.VISIBLE
        }
        prepared = true
    }

    override fun onPlayStart() {

    }

    /**
     * 根据网络环境进行视频播放相关控制
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(netWorkChangeEvent: NetworkStateEvent) {
        if(!foreground){
            return
        }

        // Repeated events with the same state are ignored, so one change is handled once.
        if (netWorkChangeEvent.networkState == lastNetWorkState) {
            return
        }
        lastNetWorkState = netWorkChangeEvent.networkState
        // 网络断开
        if (lastNetWorkState == 2) {
            setIsUnConnectState(true)
            videoControl?.pause()
            return
        }

        // State 1 resumes or replays and hides the controls, whatever the first-watch flag says.
        if(lastNetWorkState == 1 && videoControl != null) {
            if (prepared) {
                videoControl?.start()
            } else {
                videoControl?.replay()
            }
            playImg?.visibility = View.GONE
            tip?.visibility = View.GONE
            return
        }

        // Users who have already played a video are never paused by the remaining states.
        mobileDataAllowed = FirstWatchStore.isFirstWatched()
        if (mobileDataAllowed) {
            return
        }

        // State 3 pauses and offers the play button; any other value leaves playback unchanged.
        if (netWorkChangeEvent.networkState == 3) {
            videoControl.pause()
            showPlayControls()
        }
    }

    private fun setIsUnConnectState(isUnConnect: Boolean) {
        // The message depends on the flag; this class only passes true.
        ToastUtils.showToast(if (isUnConnect) "当前网络不给力，请检查网络" else "视频加载出错")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration and unregistration follow window attachment, so a detached view gets no
        // network events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Draws a tap-to-control overlay for a short video player and decides whether playback may begin,
 * based on connectivity and foreground state. It inflates its layout, looks up its views and wires
 * tap handlers. It then reacts to player callbacks by swapping a buffering indicator with a
 * progress bar, which is shown only for videos longer than fifteen seconds. While attached to a
 * window it receives network change events on the main thread, then pauses, resumes or starts the
 * player. The foreground flag and isPrepared are shared by the tap handlers, the play gate and the
 * network handler.
 */
package com.evnora.android.leo.ui.view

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
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController
import com.norvarel.open.qbase.videoplayer.core.MediaPlayStateListener
import com.norvarel.qukan.event.NetWorkChangeEvent
import com.norvarel.qukan.ui.common.MsgUtils
import com.norvarel.seafood.common.base.BaseApplication
import com.norvarel.seafood.shortvideo.R
import com.norvarel.seafood.shortvideo.ui.view.widgets.ClipProgressBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShortVideoControlView constructor(
    context: Context,
    attrs: AttributeSet?) : BaseVideoController(
    context, attrs), MediaPlayStateListener {
    /**
     * 是否已经prepare
     */
    var isPrepared = false
    var playImg: ImageView? = null
    var tip: TextView? = null
    var clipProgressBar: ClipProgressBar? = null
    var controlAttachView: ViewGroup? = null
    var mProgressBar: ProgressBar? = null
    // 视频时长超过此值才显示进度条
    private val progressThreshold = 15000
    /**
     * Starts at -1 so that the first event carrying any other state passes the duplicate check in
     * onNetChangeEvent.
     */
    var lastNetWorkState = -1
    private var mobileNetworkWarning: Boolean = false
    /**
     * While false, interceptPlay blocks playback and onNetChangeEvent ignores every event.
     */
    private var foreground = true

    fun setForeground(foreground: Boolean) {
        this.foreground = foreground
    }

    override fun getAttachView(): ViewGroup? {
        return controlAttachView
    }

    /**
     * Returning true blocks playback. The checks run in order: no connection shows a toast and
     * blocks, and background blocks. A true isHaveMobiletNetworkWran flag allows playback before
     * the mobile check. A mobile connection shows the play button and tip and blocks. Anything
     * else allows playback.
     */
    override fun interceptPlay(uri: Uri?): Boolean {
        if (!NetworkUtil.isNetworkConnected(context)) {
            MsgUtils.showToast(App.get(), resources.getString(R.string.no_network_tips))
            return true
        }
        if (!foreground) {
            return true
        }
        mobileNetworkWarning = BaseApplication.getInstance().isHaveMobiletNetworkWran
        if (mobileNetworkWarning) return false
        return if (NetworkUtil.isMobileConnected(App.get())) {
            showControls()
            true
        } else {
            false
        }
    }

    fun showControls() {
        tip?.visibility = View.VISIBLE
        playImg?.visibility = View.VISIBLE
    }

    override fun onBackground() {
        foreground = false
    }

    override fun onForeground() {
        foreground = true
    }

    /**
     * Runs from init right after inflation, so every lookup may return null if the layout lacks
     * that id.
     */
    fun initViews() {
        playImg = findViewById(R.id.playImg) as ImageView?
        tip = findViewById(R.id.tip) as TextView?
        mProgressBar = findViewById(R.id.progress_bar) as ProgressBar?
        clipProgressBar = findViewById(R.id.clipProgressBar) as ClipProgressBar?
        setOnClickListener {
            // Taps on the overlay do nothing until onPrepared has run, and afterwards toggle
            // between pause and resume.
            if (isPrepared) {
                if (videoControl?.isPlaying()!!) {
                    videoControl?.pause()
                    playImg?.visibility = View.VISIBLE
                } else {
                    videoControl?.resume()
                    playImg?.visibility = View.GONE
                    tip?.visibility = View.GONE
                }
            }

        }
        // The play button starts the player the first time and resumes it once prepared.
        playImg?.setOnClickListener {
            if (isPrepared) {
                videoControl?.resume()
            } else {
                videoControl?.start()
            }
            playImg?.visibility = View.GONE
            tip?.visibility = View.GONE
        }
        playImg?.visibility = View.GONE
    }

    /**
     * Marks the player prepared, which switches both tap handlers from start to resume/toggle. For
     * example, a duration of 15000 keeps the progress bar hidden, while 15001 shows it.
     */
    override fun onPrepared() {
        clipProgressBar?.visibility = View.GONE
        if (videoControl.getDuration() > progressThreshold) {
            mProgressBar?.visibility = View.VISIBLE
        }
        isPrepared = true
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(netWorkChangeEvent: NetWorkChangeEvent) {
        if (!foreground) {
            return
        }
        // Repeated events with the same state are dropped, so each state change acts once.
        if (netWorkChangeEvent.getNetworkState() == lastNetWorkState) {
            return
        }
        lastNetWorkState = netWorkChangeEvent.getNetworkState()
        if (lastNetWorkState == 2) {
            //当前网络连接不可用
            setIsUnConnectState(true)
            videoControl?.pause()
        } else if (lastNetWorkState == 1 && videoControl != null) {

            // Same start-or-resume choice as the play button, since a pause may have happened
            // before preparation.
            if (isPrepared) {
                videoControl.resume()
            } else {
                videoControl.start()
            }

            playImg?.visibility = View.GONE
            tip?.visibility = View.GONE
        } else {
            // Any state other than 1 or 2 lands here. State 3 pauses and shows the play button and
            // tip, unless the warning flag is set.
            mobileNetworkWarning = BaseApplication.getInstance().isHaveMobiletNetworkWran
            if (mobileNetworkWarning) return
            if (netWorkChangeEvent.getNetworkState() == 3) {

                videoControl.pause()
                showControls()
            }
        }
    }

    private fun setIsUnConnectState(isUnConnectState: Boolean) {
        MsgUtils.showToast(context, if (isUnConnectState) "当前网络不给力，请检查网络" else "视频加载出错")
    }

    /**
     * Events arrive only between attach and detach, so a detached view never reacts to network
     * changes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    override fun onRelease() {

    }

    override fun onFirstFrameRender() {

    }

    override fun onPlayStateChanged(z: Boolean) {

    }

    /**
     * Multiplying before dividing keeps precision in Long arithmetic. For example, position 30000
     * of 60000 gives 100*30000/60000 = 50.
     */
    override fun onProgressChanged(currentPosition: Long, duration: Long) {
        if (duration > progressThreshold) {
            val progress = 100 * currentPosition / duration
            mProgressBar?.progress = progress.toInt()
        }
    }

    /**
     * seek完成
     */
    override fun onSeekComplete() {
        playImg?.visibility = View.GONE
        tip?.visibility = View.GONE
    }

    /**
     * 开始buffer
     */
    override fun onLoadingBegin(uri: Uri?) {
        // Buffering always hides the progress bar. onLoadingEnd brings it back only for videos
        // longer than the threshold.
        clipProgressBar?.visibility = View.VISIBLE
        mProgressBar?.visibility = View.GONE
    }

    override fun onBufferingStart(percent: Int) {
        clipProgressBar?.visibility = View.VISIBLE
        mProgressBar?.visibility = View.GONE
    }

    /**
     * buffer完成
     */
    override fun onLoadingEnd(percent: Int) {
        clipProgressBar?.visibility = View.GONE
        if (videoControl.getDuration() > progressThreshold) {
            mProgressBar?.visibility = View.VISIBLE
        }

    }

    /**
     * 视频完成播放
     */
    override fun onCompletion() {
        playImg?.visibility = View.GONE
    }

    /**
     * Returning false does not claim the error.
     */
    override fun onError(percent: Int): Boolean {
        return false
    }

    constructor(context: Context) : this(context, null)

    /**
     * Declared after the fields, so their null initializers run first and do not overwrite the
     * views found by initViews.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.sv_item_short_video_control, this)
        initViews()
    }
}

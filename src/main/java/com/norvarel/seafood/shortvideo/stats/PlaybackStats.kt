/*
 * Collects per-video playback statistics by listening to a media player and sends them to
 * PageTracker as a "play" event. setVideoUri stamps the start time, and onPlayStart derives the
 * duration, first-play time and render time from it. onBlockStart and onBufferEnd measure stalls,
 * while onProgress and onCompletion track how far playback got. Every onPlayStateChanged closes
 * any open stall and reports a snapshot. Nothing resets the counters, so each report carries the
 * totals since construction. Every method can be taken over by sMethodTrampoline and is bracketed
 * by MethodBeat calls.
 */
package com.norvarel.seafood.shortvideo.stats

import android.net.Uri
import android.os.SystemClock
import com.norvarel.open.qbase.videoplayer.core.MediaControl
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListenerAdapter
import com.norvarel.open.qbase.videoplayer.utils.VideoUrlUtils
import com.norvarel.qukan.patch.MethodTrampoline
import com.norvarel.qukan.timing.PlayTimeRecorder
import com.norvarel.seafood.common.model.VideoContentModel
import com.norvarel.seafood.common.tracking.PageTracker
import com.qtt.perfmonitor.trace.core.MethodBeat
import java.util.HashMap

class PlaybackStats(page: String, private val mediaControl: MediaControl, private val videoModel: VideoContentModel) : MediaPlayerListenerAdapter() {

    companion object {
        /**
         * Shared by all instances. When a call reports patched and not bypassed, the method
         * returns without touching its counters.
         */
        @JvmField
        var sMethodTrampoline: MethodTrampoline? = null
    }

    private var playCount: Int = 0 // 播放数
    private var completionCount: Int = 0 //播放完成数
    private var clickPauseCount: Int = 0 // 点击暂停数
    private var errorCode: Int = 0 //错误码
    private var firstPlayTime: Long = 0L // 首播时长
    private var renderUseTime: Long = 0L // 渲染用时
    private var blockCount: Int = 0
    private var blockTime: Long = 0L
    /**
     * Set by setVideoUri and used as the reference point for renderUseTime.
     */
    private var startTime = 0L
    private var totalTime = 0L
    private var watchTime = 0L
    /**
     * A value of 0 means no stall is open, and accumulateBlockTime only adds time when it is above
     * 0.
     */
    private var blockStartTime = 0L
    private var destroyCurrentPercent = 0
    private var videoPath = ""
    private var pageName = ""


    init {
        MethodBeat.i(1407)
        this.videoPath = ""
        this.pageName = page
        MethodBeat.o(1407)
    }

    /**
     * Counts a full play-through and pins the percentage to 100, whatever the last progress update
     * said.
     */
    override fun onCompletion() {
        MethodBeat.i(1396)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(1, 9080, this, emptyArray(), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1396)
            }
        }
        completionCount++
        destroyCurrentPercent = 100
        MethodBeat.o(1396)
    }

    override fun onPlayStart() {
        MethodBeat.i(1397)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(1, 9081, this, emptyArray(), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1397)
            }
        }
        // Counted on every start, so replays of the same video raise video_vv.
        playCount++
        totalTime = mediaControl.duration
        firstPlayTime = PlayTimeRecorder.getInstance().getFirstPlayTime()
        // Time from setVideoUri to playback start: a URI set at 12000 ms and a start at 12450 ms
        // give 450. If no URI was set, startTime is 0 and this equals the whole elapsed time since
        // boot.
        renderUseTime = SystemClock.elapsedRealtime() - startTime
        MethodBeat.o(1397)
    }

    override fun onError(code: Int, msg: String) {
        MethodBeat.i(1398)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(1, 9082, this, arrayOf(code, msg), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1398)
            }
        }
        // Only the latest error code is kept, overwriting any earlier one.
        errorCode = code
        MethodBeat.o(1398)
    }

    /**
     * Runs for either state value. An open stall is closed first so that block_time in the report
     * includes it.
     */
    override fun onPlayStateChanged(state: Boolean) {
        MethodBeat.i(1399)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(1, 9083, this, arrayOf(state), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1399)
            }
        }
        accumulateBlockTime()
        reportStats()
        MethodBeat.o(1399)
    }

    override fun setVideoUri(uri: Uri) {
        MethodBeat.i(1400)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(1, 9084, this, arrayOf(uri), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1400)
            }
        }
        videoPath = VideoUrlUtils.convertUrlToPath(uri)
        startTime = SystemClock.elapsedRealtime()
        MethodBeat.o(1400)
    }

    override fun onBlockStart(blockType: Int) {
        MethodBeat.i(1401)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(1, 9085, this, arrayOf(blockType), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1401)
            }
        }
        // If a second block start arrives without a buffer end in between, blockStartTime is
        // restarted and the earlier open interval is not counted.
        blockCount++
        blockStartTime = SystemClock.elapsedRealtime()
        MethodBeat.o(1401)
    }

    override fun onProgress(progress: Long, total: Long) {
        MethodBeat.i(1402)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(1, 9086, this, arrayOf(progress, total), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1402)
            }
        }
        // Example: progress 4500 of total 9000 gives 4500 * 100f / 9000 = 50. If total is 0, the
        // float division gives Infinity (or NaN when progress is also 0), which toInt turns into
        // Int.MAX_VALUE or 0.
        destroyCurrentPercent = (progress * 100f / total).toInt()
        MethodBeat.o(1402)
    }

    override fun onBufferEnd(blockType: Int) {
        MethodBeat.i(1403)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(1, 9087, this, arrayOf(blockType), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1403)
            }
        }
        accumulateBlockTime()
        MethodBeat.o(1403)
    }

    /**
     * Adds the open stall to blockTime, e.g. a block started at 20000 ms and closed at 20300 ms
     * adds 300. Because it then clears the start time, a call from onPlayStateChanged after
     * onBufferEnd adds nothing more.
     */
    fun accumulateBlockTime() {
        MethodBeat.i(1404)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(17, 9088, this, emptyArray(), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1404)
            }
        }
        if (blockStartTime > 0) {
            blockTime += SystemClock.elapsedRealtime() - blockStartTime
            blockStartTime = 0L
        }
        MethodBeat.o(1404)
    }

    override fun onClickPause() {
        MethodBeat.i(1405)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(1, 9089, this, emptyArray(), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1405)
            }
        }
        clickPauseCount++
        MethodBeat.o(1405)
    }

    /**
     * Builds a flat map of every counter and hands it to PageTracker under the page name with the
     * event "play". watchTime is read fresh from the player on each report.
     */
    private fun reportStats() {
        MethodBeat.i(1406)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(18, 9090, this, emptyArray(), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1406)
            }
        }
        try {
            watchTime = mediaControl.watchTime
            val map = HashMap<String, Any>()

            // If the model id is null, !! throws here and the catch below swallows it, so no event
            // is sent for that call.
            map["id"] = videoModel.id!!
            map["video_vv"] = playCount
            map["url"] = videoPath
            map["click_pause_num"] = clickPauseCount
            map["completion_num"] = completionCount
            map["error_code"] = errorCode
            map["first_play_time"] = firstPlayTime
            map["render_use_time"] = renderUseTime
            map["block_num"] = blockCount
            map["block_time"] = blockTime
            map["total_time"] = totalTime
            map["watch_time"] = watchTime
            map["destroy_current_percent"] = destroyCurrentPercent
            PageTracker.completeEvent(pageName, "play", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        MethodBeat.o(1406)
    }

}

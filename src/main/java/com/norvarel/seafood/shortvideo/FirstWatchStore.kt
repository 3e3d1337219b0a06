/*
 * Holds an in-memory flag for whether the short-video screen has been watched, plus a fixed key
 * string, in a singleton. The flag starts false on each process start, and only setFirstWatched
 * changes it here. Each accessor first offers the call to sMethodTrampoline; when that reports the
 * call as patched and not bypassed, its result (or nothing) replaces the local body. MethodBeat.i
 * and MethodBeat.o bracket every method with the same number on every return path.
 */
package com.norvarel.seafood.shortvideo

import com.norvarel.qukan.patch.MethodTrampoline
import com.qtt.perfmonitor.trace.core.MethodBeat

/**
 * @desc 首次进入短视频
 */
object FirstWatchStore {

    /**
     * While null, all three methods run their own bodies; once set, it can take over any of them.
     */
    @JvmField
    var sMethodTrampoline: MethodTrampoline? = null

    private val firstWatchKey = "key_first_watch_short_video"

    private var firstWatched = false


    fun getFirstWatchKey(): String {
        MethodBeat.i(1344)
        // The Object result is cast to String, so a patch must return a String or this throws
        // ClassCastException.
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(17, 9009, this, emptyArray(), String::class.java)
            if (invoke.isPatched && !invoke.isBypassed) {
                val json = invoke.result as String
                MethodBeat.o(1344)
                return json
            }
        }
        val firstWatchKey = firstWatchKey

        MethodBeat.o(1344)
        return firstWatchKey
    }

    fun setFirstWatched(watched: Boolean) {
        MethodBeat.i(1346)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(17, 9011, this, arrayOf(watched), Void.TYPE)
            if (invoke.isPatched && !invoke.isBypassed) {
                return MethodBeat.o(1346)
            }
        }
        this.firstWatched = watched
        MethodBeat.o(1346)
    }

    fun isFirstWatched(): Boolean {
        MethodBeat.i(1345)
        sMethodTrampoline?.let { trampoline ->
            val invoke = trampoline.invoke(17, 9010, this, emptyArray(), Boolean::class.java)
            if (invoke.isPatched && !invoke.isBypassed) {
                val json = invoke.result as Boolean
                MethodBeat.o(1345)
                return json
            }
        }

        MethodBeat.o(1345)
        return firstWatched
    }


}

/*
 * Turns video player callbacks into page events sent through PageListener, each built with
 * PageConfig and carrying the scene given at construction. reportPlayStart sends type 1 and is
 * triggered on prepare when auto-play is on, and in scene 3 by enableAutoPlay and restartPlayback.
 * Completion (type 2) follows onCompletion and onExit, and stop (type 3) follows onPlayStopped,
 * onRelease and onLoadComplete. Pause (type 4) follows onError and disableAutoPlay, and types 7
 * and 8 come from load-complete and message callbacks. Every method can be replaced wholesale
 * through sMethodTrampoline.
 */
package com.norvarel.seafood.shortvideo.c;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListenerAdapter;
import com.norvarel.open.qbase.videoplayer.core.VideoPlayer;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.config2.PageConfig;
import com.norvarel.seafood.common.page.PageListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class PlaybackReporter extends MediaPlayerListenerAdapter {
    public static MethodTrampoline sMethodTrampoline;
    // 自动播放
    private boolean autoPlay;
    private VideoPlayer player;
    /**
     * Start and complete events are dropped when this is null or empty. Load-complete and message
     * events send it without that check.
     */
    private String contentId;
    private Context context;
    /**
     * Sent with every event; the value 3 also makes enableAutoPlay and restartPlayback report a
     * start.
     */
    private int scene;
    /**
     * Set true by reportPause, and set false by reportPlayStart only when a start event is
     * actually sent.
     */
    private boolean paused;
    /**
     * Set true at the end of onPrepared, and false after onError or onLoadComplete.
     */
    private boolean prepared;

    public PlaybackReporter(VideoPlayer player, String contentId, Context context, boolean autoPlay, int scene) {
        this.player = player;
        this.contentId = contentId;
        this.context = context;
        this.autoPlay = autoPlay;
        this.scene = scene;
    }

    @Override
    public void onPrepared() {
        // Every return path calls MethodBeat.o with the same number given to MethodBeat.i here;
        // the early trampoline return does so too.
        MethodBeat.i(1408);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9091, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1408);

                return;
            }
        }

        // If auto-play is off at prepare time, no start is sent here; a later enableAutoPlay sends
        // one only when scene is 3.
        if (autoPlay) {
            reportPlayStart();
        }

        // Set after the report and regardless of autoPlay.
        prepared = true;

        MethodBeat.o(1408);
    }

    /**
     * 开启自动播放，场景 3 下上报开始播放
     */
    public void enableAutoPlay() {
        MethodBeat.i(1409);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9092, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1409);

                return;
            }
        }

        // The start is reported before the flag is set and without checking prepared, so in scene
        // 3 it is sent even before onPrepared. Calling this twice sends two starts.
        if (scene == 3) {
            reportPlayStart();
        }
        autoPlay = true;

        MethodBeat.o(1409);
    }

    /**
     * 上报暂停并关闭自动播放
     */
    public void disableAutoPlay() {
        MethodBeat.i(1410);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9093, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1410);

                return;
            }
        }

        // The pause is reported whether or not playback had started.
        reportPause();
        autoPlay = false;

        MethodBeat.o(1410);
    }

    @Override
    public void onPlayStopped(boolean networkOn) {
        MethodBeat.i(1411);

        if (sMethodTrampoline != null) {
            // Primitive arguments such as networkOn are boxed into the Object[] passed to the
            // trampoline.
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9094, this, new Object[]{networkOn}, Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1411);

                return;
            }
        }

        // The stop event carries only scene and type, with no content id or context.
        reportStop();

        MethodBeat.o(1411);
    }

    @Override
    public void onExit(int exitType) {
        MethodBeat.i(1412);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9095, this, new Object[]{exitType}, Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1412);

                return;
            }
        }

        // onExit and onCompletion both report completion and nothing deduplicates them, so a play
        // that completes and then exits sends two completion events.
        reportPlayComplete();

        MethodBeat.o(1412);
    }

    @Override
    public void onCompletion() {
        MethodBeat.i(1413);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9096, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1413);

                return;
            }
        }

        reportPlayComplete();

        MethodBeat.o(1413);
    }

    @Override
    public void onError(int error, String msg) {
        MethodBeat.i(1414);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9097, this, new Object[]{error, msg}, Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1414);

                return;
            }
        }

        // An error clears prepared and reports a pause rather than a stop.
        prepared = false;
        reportPause();

        MethodBeat.o(1414);
    }

    private void reportPause() {
        MethodBeat.i(1415);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9098, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1415);

                return;
            }
        }

        // This is set even though the pause event itself carries no content id.
        this.paused = true;
        // Type 4, built with the scene only.
        ServiceManager.get(PageListener.class).onEvent(PageConfig.newBuilder()
                .scene(scene)
                .type(4)
                .build());

        MethodBeat.o(1415);
    }

    @Override
    public void onRelease() {
        MethodBeat.i(1416);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9099, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1416);

                return;
            }
        }

        reportStop();

        MethodBeat.o(1416);
    }

    @Override
    public void onMessage() {
        MethodBeat.i(1417);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9100, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1417);

                return;
            }
        }

        // The content id is what reportMessage sends as the message; no separate message text
        // comes from the player callback.
        reportMessage(contentId);

        MethodBeat.o(1417);
    }

    private void reportPlayComplete() {
        MethodBeat.i(1418);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9101, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1418);

                return;
            }
        }

        // A null or empty contentId drops the event, but only after the trampoline above has been
        // consulted.
        if (TextUtils.isEmpty(contentId)) {
            MethodBeat.o(1418);

            return;
        }
        // Type 2, built with context, scene and content id.
        ServiceManager.get(PageListener.class).onEvent(PageConfig.newBuilder()
                .type(2)
                .context(context)
                .scene(scene)
                .contentId(contentId)
                .build());

        MethodBeat.o(1418);
    }

    private void reportPlayStart() {
        MethodBeat.i(1419);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9102, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1419);

                return;
            }
        }

        if (TextUtils.isEmpty(contentId)) {
            MethodBeat.o(1419);

            return;
        }
        // paused is cleared only when an event is really sent; with an empty contentId it keeps
        // its previous value.
        paused = false;
        ServiceManager.get(PageListener.class).onEvent(PageConfig.newBuilder()
                .type(1)
                .context(context)
                .scene(scene)
                .contentId(contentId)
                .build());

        MethodBeat.o(1419);
    }

    private void reportStop() {
        MethodBeat.i(1420);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9103, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1420);

                return;
            }
        }

        // There is no content id check here, unlike start and complete.
        ServiceManager.get(PageListener.class).onEvent(PageConfig.newBuilder()
                .type(3)
                .scene(scene)
                .build());

        MethodBeat.o(1420);
    }

    private void reportMessage(String message) {
        MethodBeat.i(1421);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9104, this, new Object[]{message}, Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1421);

                return;
            }
        }

        // An empty or null message is still sent, because nothing checks it with isEmpty as start
        // and complete do.
        ServiceManager.get(PageListener.class).onEvent(PageConfig.newBuilder()
                .type(8)
                .scene(scene)
                .contentId(message)
                .build());

        MethodBeat.o(1421);
    }

    @Override
    public void onLoadComplete(boolean fileLoadComplete) {
        MethodBeat.i(1422);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9105, this, new Object[]{fileLoadComplete}, Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1422);

                return;
            }
        }

        // The order is a stop event (type 3), then a load-complete event (type 7), then prepared
        // is cleared.
        reportStop();
        reportLoadComplete();
        prepared = false;

        MethodBeat.o(1422);
    }

    private void reportLoadComplete() {
        MethodBeat.i(1423);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 9106, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1423);

                return;
            }
        }

        // Type 7; contentId goes in as is, even when empty.
        ServiceManager.get(PageListener.class).onEvent(PageConfig.newBuilder()
                .type(7)
                .contentId(contentId)
                .scene(scene)
                .build());

        MethodBeat.o(1423);
    }

    public void restartPlayback() {
        MethodBeat.i(1424);

        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 9107, this, new Object[0], Void.TYPE);

            if (invoke.supported && !invoke.passThrough) {
                MethodBeat.o(1424);

                return;
            }
        }

        // Only scene 3 reports a start on restart, and autoPlay isn't consulted; other scenes send
        // nothing.
        if (scene == 3) {
            reportPlayStart();
        }

        MethodBeat.o(1424);
    }
}

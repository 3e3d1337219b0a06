/*
 * Wraps a QkVideoView inside the ad library's TrdPlayerView so ad videos play through the app's
 * own player. registerComponent puts a factory under TAG in Components that builds this view from
 * an Activity. initVideoView then creates and configures the inner player, setVideoPath and
 * startPlayback feed it a URI, and playerListener turns player events into
 * TrdPlayerViewEventListener callbacks. Each method first offers its call to the class's
 * sMethodTrampoline and returns the trampoline's value instead of running its body when the result
 * is handled and not marked to proceed.
 */
package com.norvarel.qukan.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elvenor.advlib.trdparty.components.Components;
import com.elvenor.advlib.trdparty.components.TrdPlayerView;
import com.norvarel.open.qbase.service.VideoPlayerService;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.open.qbase.videoplayer.config.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListenerAdapter;
import com.norvarel.open.qbase.videoplayer.util.UriUtil;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.app.AppInfo;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class AdVideoView extends TrdPlayerView {


    /**
     * Used as the key for the factory stored in Components by registerComponent; the log calls in
     * this class use the literal "QkVideoView" instead.
     */
    public static String TAG= "AdVideoView";
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Null until initVideoView runs; most playback methods dereference it without a check, so they
     * need init to have happened first.
     */
    QkVideoView videoView;

    /**
     * Kept here as well as on the player because startPlayback converts this string to a URI again
     * on each call, so a path set before the player exists still plays.
     */
    private String videoPath;

    /**
     * When null, player events and stopPlayback produce no callbacks.
     */
    private TrdPlayerView.TrdPlayerViewEventListener eventListener;

    // 播放器状态监听
    private MediaPlayerListener playerListener = new MediaPlayerListenerAdapter() {
        public static MethodTrampoline sMethodTrampoline;

        // Each handler calls the adapter's method first and only then notifies eventListener with
        // a new empty Bundle. Here the code and message are joined, so onError(-1, "timeout")
        // reports "timeout code->-1".
        @Override
        public void onError(int code, String message) {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult result = trampoline.invoke(1, 5621, this, new Object[]{new Integer(code), message},
                        void.class);
                if (result.handled && !result.proceed) {
                    return;
                }
            }
            super.onError(code, message);
            if (eventListener != null) {
                eventListener.onErrorPlayback(AdVideoView.this, message + " code->" + code, new Bundle());
            }
        }

        @Override
        public void onPrepared() {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult result = trampoline.invoke(1, 5622, this, new Object[0], void.class);
                if (result.handled && !result.proceed) {
                    return;
                }
            }
            super.onPrepared();
            if (eventListener != null) {
                Logger.log("QkVideoView", "onPrepared->onMediaRenderingStop" + videoPath);
                eventListener.onMediaRenderingStop(AdVideoView.this, new Bundle());
            }
        }

        @Override
        public void onMediaPlayStart(Uri uri) {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult result = trampoline.invoke(1, 5623, this, new Object[]{uri}, void.class);
                if (result.handled && !result.proceed) {
                    return;
                }
            }
            super.onMediaPlayStart(uri);
            if (eventListener != null) {
                eventListener.onStartsPlayback(AdVideoView.this, new Bundle());
            }
        }

        @Override
        public void onRenderingStart() {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult result = trampoline.invoke(1, 5624, this, new Object[0], void.class);
                if (result.handled && !result.proceed) {
                    return;
                }
            }
            super.onRenderingStart();
            // 此时显示并播放
            if (eventListener != null) {
                eventListener.onMediaRenderingStart(AdVideoView.this, new Bundle());
            }
        }

        @Override
        public void onCompletion() {
            MethodTrampoline trampoline = sMethodTrampoline;
            if (trampoline != null) {
                TrampolineResult result = trampoline.invoke(1, 5625, this, new Object[0], void.class);
                if (result.handled && !result.proceed) {
                    return;
                }
            }
            super.onCompletion();
            if (eventListener != null) {
                eventListener.onCompletePlayback(AdVideoView.this, new Bundle());
            }
        }
    };




    /**
     * Must run before the ad library asks Components for TAG, otherwise no AdVideoView can be
     * created through it.
     */
    public static void registerComponent() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(9, 5602, null, new Object[0], void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        // 注册组件
        Components.getInstance().putComponents(TAG, new Components.ComponentCallback() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public <T> T newInstance(Object... objects) {
                MethodTrampoline trampoline = sMethodTrampoline;
                if (trampoline != null) {
                    TrampolineResult result = trampoline.invoke(129, 5620, this, new Object[]{objects},
                            Object.class);
                    if (result.handled && !result.proceed) {
                        return (T) result.value;
                    }
                }
                Logger.logMessage("newInstance");
                if (objects != null && objects.length > 0 && objects[0] instanceof Activity) {
                    Activity act = (Activity) objects[0];
                    Logger.logMessage("return AdVideoView");
                    return (T)new AdVideoView(act);
                }
                return null;
            }
        });
    }

    public AdVideoView(@NonNull Context context) {
        super(context);
    }

    public AdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(@NonNull Context context) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(4, 5603, this, new Object[]{context}, void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        initVideoView(context);
    }

    private void initVideoView(@NonNull Context context) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 5604, this, new Object[]{context}, void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        Logger.log("QkVideoView","initVideoView");
        // The VideoPlayerService is initialized before the QkVideoView is constructed, keeping
        // that order on every init.
        com.norvarel.framework.core.service.ServiceManager.getService(VideoPlayerService.class).init();
        videoView = new QkVideoView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // 广告相关标记
        PlayerConfig playerConfig = new PlayerConfig.Builder().enableLoop().setLoopCount(Integer.MAX_VALUE)
                .setRetryCount(0).setBusinessType("cpc").setMemberId(AppInfo.getMemberId()).build();
        // The config loops the clip with a loop count of Integer.MAX_VALUE, sets zero retries, and
        // tags playback with the "cpc" business type and the current member id.
        videoView.setPlayerConfig(playerConfig);
        videoView.setId(R.id.ad_video);
        // MATCH_PARENT in both directions makes the player fill this frame.
        addView(videoView, layoutParams);
    }

    public QkVideoView getQkVideoView() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5605, this, new Object[0], QkVideoView.class);
            if (result.handled && !result.proceed) {
                return (QkVideoView) result.value;
            }
        }
        return videoView;
    }

    @Override
    public void startPlayback() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5606, this, new Object[0], void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        Logger.log("QkVideoView","startPlayback->" + videoPath);
        // The same listener object is reused, so this check keeps it registered once; adding it on
        // every start would fire each callback once per repeated start.
        if (!videoView.getMediaPlayerListeners().contains(playerListener)) {
            videoView.addMediaPlayerListener(playerListener);
        }
        // Playback always begins at position 0; resuming from a paused point is done through
        // resume instead.
        videoView.play(UriUtil.toUri(videoPath), 0l, false);
    }

    @Override
    public void stopPlayback() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5607, this, new Object[0], void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        Logger.log("QkVideoView","stopPlayback->" + videoPath);
        // Pauses, then releases the player, and only then reports onStopPlayback, so the listener
        // hears of the stop after the player is freed.
        videoView.pause();
        videoView.release();

        if (eventListener != null) {
            eventListener.onStopPlayback(AdVideoView.this, new Bundle());
        }
    }

    @Override
    public void seekTo(long position) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5609, this, new Object[]{new Long(position)}, void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        videoView.seekTo(position);
    }

    @Override
    public void recycle() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5610, this, new Object[0], void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        // Releases the player without pausing first and without notifying eventListener, unlike
        // stopPlayback.
        videoView.release();
    }

    @Override
    public void setVideoPath(String videoPath) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5611, this, new Object[]{videoPath}, void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        this.videoPath = videoPath;
        // The path is stored either way; it is pushed to the player only when the player already
        // exists.
        if (videoView != null) {
            videoView.setVideoUri(UriUtil.toUri(this.videoPath));
        }
    }

    @Override
    public void setTrdPlayerViewEventListener(TrdPlayerView.TrdPlayerViewEventListener eventListener) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5612, this, new Object[]{eventListener}, void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        this.eventListener = eventListener;
    }

    @Override
    public void pause() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5613, this, new Object[0], void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        videoView.pause();
    }

    @Override
    public void resume() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5614, this, new Object[0], void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
        videoView.resume();
    }

    @Override
    public boolean isPlaying() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5615, this, new Object[0], boolean.class);
            if (result.handled && !result.proceed) {
                // The trampoline's value is unboxed, so for this method and the two long getters
                // below it has to supply a Boolean or Long respectively.
                return (Boolean) result.value;
            }
        }
        return videoView.isPlaying();
    }

    @Override
    public long getDuration() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5616, this, new Object[0], long.class);
            if (result.handled && !result.proceed) {
                return (Long) result.value;
            }
        }
        return videoView.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5617, this, new Object[0], long.class);
            if (result.handled && !result.proceed) {
                return (Long) result.value;
            }
        }
        return videoView.getCurrentPosition();
    }

    @Override
    public Object evaluateCommand(String command, Object... params) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(129, 5619, this, new Object[]{command, params}, Object.class);
            if (result.handled && !result.proceed) {
                return result.value;
            }
        }
        // The report is returned only when a media player exists; otherwise the command matches
        // none of the branches and the method returns null. The mute commands change the player's
        // mute state and also return null, as does any other command, including a null one, since
        // equals is called on the literal.
        if ("QKM_GET_SDK_REPORT".equals(command) && videoView.getMediaPlayer() != null) {
                return videoView.getMediaPlayer().getSdkReport();
            }
        else if ("QKM_MUTE".equals(command)) {
            if (videoView != null) {
                videoView.setMute(true);
            }
        }
        else if ("QKM_UNMUTE".equals(command)) {
            if (videoView != null) {
                videoView.setMute(false);
            }
        }
        return null;
    }

    @Override
    public void setVolume(int volume) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5608, this, new Object[]{new Integer(volume)},
                    void.class);
            if (result.handled && !result.proceed) {
                return;
            }
        }
    }

    @Override
    public boolean toggleProgressController(boolean isShow) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 5618, this, new Object[]{new Boolean(isShow)},
                    boolean.class);
            if (result.handled && !result.proceed) {
                return (Boolean) result.value;
            }
        }
        // Unless the trampoline supplies a value, the progress controller request is always
        // answered with false.
        return false;
    }
}

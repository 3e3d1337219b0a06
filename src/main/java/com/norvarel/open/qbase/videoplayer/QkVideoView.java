/*
 * Plays one uri at a time on a QkMediaPlayer, which is made on each open and released by stop, by
 * release or by the next open. The picture goes to a child TextureView, and its surface is
 * attached whenever both the surface and the player exist. An int state decides what start, pause,
 * resume, replay and seekTo do, and startWhenPrepared and seekWhenPrepared carry requests made
 * during preparing over to onPrepared. Player callbacks update the state and are passed through
 * tell to every MediaPlayerListener and to the optional controller. A main-thread handler posts
 * progress while playing.
 */
package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.open.qbase.videoplayer.config.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.core.VideoPlayer;
import com.norvarel.qukan.app.HostMap;
import com.norvarel.qukan.timing.PlayTimeRecorder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's video player: plays one video at a time through the platform's MediaPlayer onto a TextureView, and
 * tells its listeners and its controller what the play does.
 */
public class QkVideoView extends FrameLayout implements VideoPlayer, MediaControl, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * The order of the numbers matters: getDuration, getCurrentPosition and applyScale treat any
     * state ≥ STATE_PREPARED as having a prepared player. A new state must be numbered so this
     * stays true.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final TextureView textureView;
    /**
     * Copy-on-write, so a listener can add or remove listeners while tell is iterating.
     */
    private final List<MediaPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // The tick reposts itself every progressInterval ms only while playing. Once
            // stopPlayback changes the state or removes the callback, the chain ends.
            if (state == STATE_PLAYING) {
                long position = getCurrentPosition();
                long duration = getDuration();
                tell(l -> l.onProgress(position, duration));
                if (controller != null) {
                    controller.updateProgress(position, duration);
                }
                handler.postDelayed(this, config.getProgressInterval());
            }
        }
    };
    /** The MediaControl a controller gets: the same play, its pauses told as the user's. */
    private final MediaControl userControl = new MediaControl() {
        @Override
        public long getDuration() {
            return QkVideoView.this.getDuration();
        }

        @Override
        public long getWatchTime() {
            return QkVideoView.this.getWatchTime();
        }

        @Override
        public boolean isPlaying() {
            return QkVideoView.this.isPlaying();
        }

        @Override
        public void start() {
            QkVideoView.this.start();
        }

        @Override
        public void pause() {
            // Listeners get onClickPause before the pause. Pauses made elsewhere, such as when the
            // window is hidden, don't send it.
            tell(MediaPlayerListener::onClickPause);
            QkVideoView.this.pause();
        }

        @Override
        public void replay() {
            QkVideoView.this.replay();
        }

        @Override
        public void setMediaIntercept(MediaIntercept intercept) {
            QkVideoView.this.setMediaIntercept(intercept);
        }
    };

    private PlayerConfig config = new PlayerConfig.Builder().build();
    private QkMediaPlayer mediaPlayer;
    private Surface surface;
    private Uri uri;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private boolean started;
    private int loops;
    private int retries;
    private long watchTime;
    private long playingSince;
    private int bufferPercent;
    private boolean mute;
    private boolean resumeOnShow;
    private BaseVideoController controller;
    private MediaIntercept mediaIntercept;

    public QkVideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayerConfig(PlayerConfig config) {
        this.config = config;
        // Mute is copied here but reaches the player only at the next open or setMute.
        this.mute = config.isMute();
        applyScale();
    }

    public Collection<MediaPlayerListener> getMediaPlayerListeners() {
        return listeners;
    }

    public void addMediaPlayerListener(MediaPlayerListener listener) {
        listeners.add(listener);
    }

    void clearMediaPlayerListeners() {
        listeners.clear();
    }

    public void setVideoController(BaseVideoController controller) {
        this.controller = controller;
        // The controller gets userControl rather than this view, so its pauses are reported as
        // clicks.
        controller.setMediaControl(userControl);
    }

    @Override
    public void setMediaIntercept(MediaIntercept intercept) {
        this.mediaIntercept = intercept;
    }

    Uri getUri() {
        return uri;
    }

    /**
     * Sets the video without playing it; another video stops the current one.
     */
    public void setVideoUri(Uri uri) {
        // The same uri keeps the opened player, so play can reuse a preload made on this view.
        if (this.uri != null && !this.uri.equals(uri)) {
            stop();
        }
        this.uri = uri;
        tell(l -> l.setVideoUri(uri));
    }

    /**
     * Plays uri from position (ms). preloadOnly opens and prepares it without starting, and asks no intercept.
     * A video already opened here (a preload, a pause) goes on without opening it again.
     */
    public void play(Uri uri, long position, boolean preloadOnly) {
        setVideoUri(uri);
        // The uri is already set when the intercept is asked, so an intercepted play sets the
        // video but opens nothing.
        if (!preloadOnly && mediaIntercept != null && mediaIntercept.interceptPlayRequest(uri)) {
            return;
        }
        // A fresh open resets the loop, retry and watch-time counters. Otherwise the opened
        // player, whether preloaded, paused or finished, seeks and starts. Example: after a
        // preload reaches PREPARED, play(uri, 0, false) seeks to 0 and startPlayback runs.
        if (mediaPlayer == null || state == STATE_ERROR) {
            watchTime = 0;
            loops = 0;
            retries = 0;
            open(position, !preloadOnly);
        } else if (!preloadOnly) {
            seekTo(position);
            start();
        }
        if (!preloadOnly) {
            PlayTimeRecorder.getInstance().start();
            tell(l -> l.onMediaPlayStart(uri));
            if (controller != null) {
                controller.hidePlayControls();
                // Still preparing means a fresh open or a preload not yet ready, so the controller
                // shows loading.
                if (state == STATE_PREPARING) {
                    controller.showClipProgress(uri);
                }
            }
        }
    }

    private void open(long position, boolean start) {
        // Only one player exists at a time. Releasing also sets the state to idle before it
        // becomes preparing.
        releaseMediaPlayer();
        mediaPlayer = new QkMediaPlayer(uri, config);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        startWhenPrepared = start;
        seekWhenPrepared = position;
        started = false;
        state = STATE_PREPARING;
        try {
            // The url is rewritten by HostMap for the data source, but the QkMediaPlayer keeps the
            // unmapped uri for its report.
            mediaPlayer.setDataSource(getContext(), Uri.parse(HostMap.map(uri.toString())));
            // Without a surface yet, onSurfaceTextureAvailable attaches the player later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            applyVolume();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A set-up failure goes through onError as an IO error, so it counts as a retry and
            // may open the video again.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void startPlayback() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        // This starts the stretch of time that stopPlayback adds to watchTime.
        playingSince = SystemClock.elapsedRealtime();
        // started is reset by open, so onPlayStart fires once per opened video and not after each
        // pause.
        if (!started) {
            started = true;
            tell(MediaPlayerListener::onPlayStart);
            if (controller != null) {
                controller.onPlayStart();
            }
        }
        if (controller != null) {
            controller.hidePlayImage();
        }
        tell(l -> l.onPlayStateChanged(true));
        // Removing before posting keeps one tick chain even if playback starts twice.
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private void stopPlayback(int newState) {
        // Time is added and onPlayStateChanged(false) is sent only when leaving PLAYING. Example:
        // playingSince 10000 and now 13500 add 3500 ms.
        if (state == STATE_PLAYING) {
            watchTime += SystemClock.elapsedRealtime() - playingSince;
            state = newState;
            tell(l -> l.onPlayStateChanged(false));
        } else {
            state = newState;
        }
        handler.removeCallbacks(progressTick);
    }

    /**
     * Goes on playing: a prepared or paused play starts, a finished one starts over, none opens the video again.
     */
    @Override
    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            startPlayback();
        } else if (state == STATE_PREPARING) {
            // While preparing, the start is left for onPrepared.
            startWhenPrepared = true;
        } else if (state != STATE_PLAYING && uri != null) {
            // Idle or error with a uri set plays it from 0, which opens the video again.
            play(uri, 0, false);
        }
    }

    @Override
    public void pause() {
        // Cleared even while preparing, so a pause then keeps onPrepared from starting.
        startWhenPrepared = false;
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            stopPlayback(STATE_PAUSED);
        }
    }

    /**
     * Resumes an opened play; a stopped one stays stopped.
     */
    @Override
    public void resume() {
        // Completed, idle and error states are left as they are.
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_PREPARING) {
            start();
        }
    }

    @Override
    public void replay() {
        // false marks a requested replay. Loop replays in onCompletion send true.
        tell(l -> l.onReplay(false));
        if (mediaPlayer != null && state != STATE_ERROR && state != STATE_PREPARING) {
            mediaPlayer.seekTo(0);
            if (state != STATE_PLAYING) {
                startPlayback();
            }
        } else if (uri != null) {
            // While preparing, play seeks and starts: seekWhenPrepared becomes 0 and
            // startWhenPrepared becomes true. After an error or with no player, play opens the
            // video again.
            play(uri, 0, false);
        }
    }

    /**
     * Stops the play and lets its MediaPlayer go; the video stays set.
     */
    public void stop() {
        // With no player, listeners are told nothing. onPlayStopped carries whether the network is
        // connected.
        if (mediaPlayer != null) {
            stopPlayback(STATE_IDLE);
            releaseMediaPlayer();
            tell(l -> l.onPlayStopped(NetworkUtil.isNetworkConnected(getContext())));
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            stopPlayback(STATE_IDLE);
            releaseMediaPlayer();
            tell(MediaPlayerListener::onRelease);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The state is set to idle even when there was no player.
        state = STATE_IDLE;
    }

    public void seekTo(long position) {
        // A seek is only passed on in states where the player accepts it; otherwise it is kept for
        // onPrepared. The position goes to the player as int ms.
        if (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.seekTo((int) position);
        } else {
            seekWhenPrepared = position;
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public long getDuration() {
        return state >= STATE_PREPARED ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return state >= STATE_PREPARED ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getWatchTime() {
        // Example: 4000 ms from earlier stretches and 1500 ms into the current one give 5500.
        return watchTime + (state == STATE_PLAYING ? SystemClock.elapsedRealtime() - playingSince : 0);
    }

    /**
     * Null while no video is opened.
     */
    public QkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            applyVolume();
        }
    }

    private void applyVolume() {
        mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state is set first because applyScale reads the video size only from PREPARED on.
        state = STATE_PREPARED;
        mediaPlayer.onPrepared();
        applyScale();
        // 0 means start at the beginning, so no seek is made.
        if (seekWhenPrepared > 0) {
            mediaPlayer.seekTo((int) seekWhenPrepared);
        }
        tell(MediaPlayerListener::onPrepared);
        if (controller != null) {
            controller.onPrepared();
        }
        // Listeners and the controller hear onPrepared before any onPlayStart.
        if (startWhenPrepared) {
            startPlayback();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback(STATE_COMPLETED);
        tell(MediaPlayerListener::onCompletion);
        // The state is checked again because listeners told of the completion may have stopped or
        // replayed it. Example: with looping on and loop count 2, the video plays three times,
        // then onExit(0) is sent.
        if (state == STATE_COMPLETED && config.isLoop() && loops < config.getLoopCount()) {
            loops++;
            mediaPlayer.seekTo(0);
            startPlayback();
            tell(l -> l.onReplay(true));
        } else if (state == STATE_COMPLETED) {
            tell(l -> l.onExit(0));
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Each error up to getRetryCount opens the video again from 0 and keeps whether it was to
        // start. Returning true keeps MediaPlayer from then calling onCompletion.
        if (retries < config.getRetryCount()) {
            retries++;
            open(0, startWhenPrepared);
            return true;
        }
        stopPlayback(STATE_ERROR);
        tell(l -> l.onError(what, "extra " + extra));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // The first frame is timed on the QkMediaPlayer and reported to PlayTimeRecorder.
            mediaPlayer.onFirstFrame();
            PlayTimeRecorder.getInstance().firstFrame();
            tell(MediaPlayerListener::onRenderingStart);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Each buffering start counts as one block in the report.
            mediaPlayer.onBlock();
            tell(l -> l.onBlockStart(what));
            if (controller != null) {
                controller.showClipProgressWithPercent(bufferPercent);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            tell(l -> l.onBufferEnd(what));
            if (controller != null) {
                controller.hideClipProgress(bufferPercent);
            }
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only stored here; the controller shows it at the next buffering start or end.
        bufferPercent = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        applyScale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScale();
    }

    /**
     * The texture stretches the video over the view: scale it back to fit inside the view, or to fill it and crop.
     */
    private void applyScale() {
        // Example: a 1080×1920 view with 1920×1080 video gives fit 0.5625, so x scale 1 and y
        // scale 0.316 show a centred band 607 px high. Crop uses fill 1.778, so x scale 3.16 and y
        // scale 1.
        int videoWidth = state >= STATE_PREPARED ? mediaPlayer.getVideoWidth() : 0;
        int videoHeight = state >= STATE_PREPARED ? mediaPlayer.getVideoHeight() : 0;
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float fit = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        float fill = Math.max((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        float scale = config.getScaleType() == PlayerConfig.SCALE_CROP ? fill : fit;
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / getWidth(), videoHeight * scale / getHeight(), getWidth() / 2f, getHeight() / 2f);
        textureView.setTransform(matrix);
    }

    /**
     * In the background the play pauses; an auto-play config resumes it when the window shows again.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean shown = visibility == VISIBLE;
        if (controller != null) {
            controller.onVisibilityChanged(shown);
            if (shown) {
                controller.enableForeground();
            } else {
                controller.disableForeground();
            }
        }
        // Only a hide while playing pauses. The play resumes on the next show only when the config
        // is auto-play.
        if (!shown && state == STATE_PLAYING) {
            resumeOnShow = config.isAutoPlay();
            pause();
        } else if (shown && resumeOnShow) {
            resumeOnShow = false;
            resume();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface is kept so that a later open can attach it.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        // The player is detached before the surface is released. Returning true lets the
        // TextureView release its SurfaceTexture.
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private interface Event {
        void on(MediaPlayerListener listener);
    }

    /**
     * Each listener is called in order, on the calling thread.
     */
    private void tell(Event event) {
        for (MediaPlayerListener listener : listeners) {
            event.on(listener);
        }
    }
}

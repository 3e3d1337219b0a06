package com.norvarel.open.qbase.videoplayer;

import android.content.Context;
import android.view.ViewGroup;

import com.norvarel.open.qbase.videoplayer.config.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.open.qbase.videoplayer.core.DataSource;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.MediaIntercept;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.core.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * One player for a list: its view moves into the row being played, and up to maxPlayers - 1 more players prepare
 * the videos coming next. Listeners belong to the video set with setDataSource: a new video drops them.
 */
public class PlayerAttachListManager implements VideoPlayer, MediaControl {
    private final Context context;
    private final int maxPlayers;
    private final List<QkVideoView> players = new ArrayList<>();
    private QkVideoView current;
    private DataSource dataSource;
    private PlayerConfig playerConfig = new PlayerConfig.Builder().build();
    private BaseVideoController controller;

    public PlayerAttachListManager(Context context, int maxPlayers) {
        this.context = context;
        this.maxPlayers = maxPlayers;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
        if (current != null) {
            current.setPlayerConfig(playerConfig);
        }
    }

    private QkVideoView newPlayer() {
        QkVideoView player = new QkVideoView(context);
        players.add(player);
        return player;
    }

    private QkVideoView playerOf(DataSource source) {
        for (QkVideoView player : players) {
            if (source.uri.equals(player.getUri())) {
                return player;
            }
        }
        return null;
    }

    /**
     * The video to play next: the one playing now stops (its listeners are told, then dropped), and a player that
     * prepared this video takes over.
     */
    public void setDataSource(DataSource source) {
        QkVideoView next = playerOf(source);
        if (current != null) {
            current.stop();
            current.clearMediaPlayerListeners();
            if (next != null && next != current) {
                detach(current);
            }
        }
        if (next == null) {
            next = current != null ? current : newPlayer();
        }
        current = next;
        dataSource = source;
        current.setPlayerConfig(playerConfig);
    }

    /**
     * Prepares a coming video on a spare player, without starting it.
     */
    public void preloadDataSource(DataSource source) {
        if (maxPlayers < 2 || playerOf(source) != null) {
            return;
        }
        QkVideoView spare = null;
        for (QkVideoView player : players) {
            if (player != current) {
                spare = player;
            }
        }
        if (spare == null || players.size() < maxPlayers) {
            spare = newPlayer();
        }
        spare.setPlayerConfig(playerConfig);
        spare.play(source.uri, 0, true);
    }

    public void addMediaPlayerListener(MediaPlayerListener listener) {
        current.addMediaPlayerListener(listener);
    }

    /**
     * The controller goes into its attach view (the previous one leaves its own) and controls the current play.
     */
    public void setVideoController(BaseVideoController controller) {
        removeController();
        this.controller = controller;
        current.setVideoController(controller);
        ViewGroup attachView = controller.getAttachView();
        if (attachView != null) {
            attachView.addView(controller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static void detach(QkVideoView player) {
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }

    private void removeController() {
        if (controller != null && controller.getParent() != null) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
    }

    /**
     * Moves the current player into container.
     */
    public PlayerAttachListManager attachTo(ViewGroup container) {
        if (current.getParent() != container) {
            detach(current);
            container.addView(current, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public void play() {
        current.play(dataSource.uri, 0, false);
    }

    /**
     * Goes on with the current video: resumes it, or plays it again if it was stopped.
     */
    public void playCurrent() {
        if (current != null && !current.isPlaying()) {
            current.start();
        }
    }

    public void stopCurrent() {
        if (current != null) {
            current.stop();
        }
    }

    /**
     * Stops and takes the player out of the list, as before the first video.
     */
    public void reset() {
        if (current != null) {
            current.stop();
            current.clearMediaPlayerListeners();
            detach(current);
        }
        if (controller != null) {
            controller.onPlayerReset();
            removeController();
            controller = null;
        }
        dataSource = null;
    }

    @Override
    public void pause() {
        if (current != null) {
            current.pause();
        }
    }

    @Override
    public void resume() {
        if (current != null) {
            current.resume();
        }
    }

    @Override
    public void release() {
        for (QkVideoView player : players) {
            player.release();
        }
    }

    @Override
    public long getDuration() {
        return current.getDuration();
    }

    @Override
    public long getWatchTime() {
        return current.getWatchTime();
    }

    @Override
    public boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    @Override
    public void start() {
        current.start();
    }

    @Override
    public void replay() {
        current.replay();
    }

    @Override
    public void setMediaIntercept(MediaIntercept intercept) {
        current.setMediaIntercept(intercept);
    }
}

/*
 * Holds one player's settings. Builder writes straight into the fields of a single PlayerConfig,
 * and build() returns that same object, so calls made on the Builder after build() still change
 * the built config. Only scaleType has a public setter, so it is the one setting that can change
 * from outside this package once the config is built.
 */
package com.norvarel.open.qbase.videoplayer.config;

import android.content.Context;

/**
 * How a player plays: built with {@link Builder}; scaleType may change between plays.
 */
public class PlayerConfig {
    /** Fit the whole video into the view. */
    public static final int SCALE_FIT = 0;
    /** Fill the view, cropping what sticks out. */
    public static final int SCALE_CROP = 1;

    boolean loop;
    /**
     * Starts at Integer.MAX_VALUE, the largest int, and keeps it unless setLoopCount replaces it.
     */
    int loopCount = Integer.MAX_VALUE;
    boolean cache;
    /**
     * Starts as SCALE_FIT. Any int is accepted here and by both setters, with no check against
     * SCALE_FIT or SCALE_CROP.
     */
    int scaleType = SCALE_FIT;
    /**
     * Zero by default, so a failed play is not opened again unless setRetryCount gives a count.
     */
    int retryCount;
    /**
     * Defaults to 500 when setProgressInterval is never called; the setter takes any int without a
     * range check.
     */
    int progressInterval = 500;
    boolean autoPlay;
    Context context;
    String scene;
    boolean mute;
    String businessType;
    String memberId;

    public int getScaleType() {
        return scaleType;
    }

    /**
     * Unlike the other settings, this one can be changed on a built config, for example to switch
     * from SCALE_FIT to SCALE_CROP.
     */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public boolean isLoop() {
        return loop;
    }

    /** How many times a looping video starts over. */
    public int getLoopCount() {
        return loopCount;
    }

    public boolean isCache() {
        return cache;
    }

    /** How many times a failed play is opened again before the error is told. */
    public int getRetryCount() {
        return retryCount;
    }

    public int getProgressInterval() {
        return progressInterval;
    }

    /** Resume by itself when the window shows again. */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    public String getScene() {
        return scene;
    }

    public boolean isMute() {
        return mute;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * Each setter returns this for chaining. The flags loop, cache and autoPlay start false and
     * can only be turned on here, never off.
     */
    public static class Builder {
        private final PlayerConfig config = new PlayerConfig();

        public Builder enableLoop() {
            config.loop = true;
            return this;
        }

        public Builder setLoopCount(int loopCount) {
            config.loopCount = loopCount;
            return this;
        }

        public Builder enableCache() {
            config.cache = true;
            return this;
        }

        public Builder setScaleType(int scaleType) {
            config.scaleType = scaleType;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        public Builder setProgressInterval(int progressInterval) {
            config.progressInterval = progressInterval;
            return this;
        }

        public Builder enableAutoPlay() {
            config.autoPlay = true;
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setScene(String scene) {
            config.scene = scene;
            return this;
        }

        public Builder setMute(boolean mute) {
            config.mute = mute;
            return this;
        }

        public Builder setBusinessType(String businessType) {
            config.businessType = businessType;
            return this;
        }

        public Builder setMemberId(String memberId) {
            config.memberId = memberId;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so one Builder cannot make two
         * different configs.
         */
        public PlayerConfig build() {
            return config;
        }
    }
}

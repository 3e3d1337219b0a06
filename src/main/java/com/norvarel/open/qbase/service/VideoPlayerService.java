package com.norvarel.open.qbase.service;

/**
 * The video player's set-up, run before a player view is made (the ad video view does so).
 */
public interface VideoPlayerService {
    void init();
}

/*
 * Three playback notifications with no arguments: start, pause and stop.
 */
package com.norvarel.timer.presenter;

public interface TimerCallback {

  void onPlayStart();

  void onPlayPause();

  void onPlayStop();
}

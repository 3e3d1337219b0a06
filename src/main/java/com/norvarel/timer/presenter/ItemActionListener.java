/*
 * Six lifecycle callbacks, each given a single T; TimerPresenter calls them with the PageConfig of
 * each page event.
 */
package com.norvarel.timer.presenter;

public interface ItemActionListener<T> {

  void onAttach(T activity);

  void onDetach(T activity);

  void onResume(T activity);

  void onPause(T activity);

  void onStart(T activity);

  void onStop(T activity);
}

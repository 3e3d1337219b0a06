/*
 * Receives page events as a PageListener and turns each PageConfig index into one lifecycle call
 * on the ChallengeTimerPresenter built in the constructor. On dismissal it resets the stored
 * timer_last_position preference to 0. Both callbacks first go to the static sMethodTrampoline and
 * stop there when it handles the call without proceeding.
 */
package com.norvarel.timer.presenter;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.config2.PageConfig;
import com.norvarel.seafood.common.page.PageListener;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class TimerPresenter implements PageListener {
  public static MethodTrampoline sMethodTrampoline;

  /**
   * Declared as a raw ItemActionListener, so the PageConfig reaches its callbacks without a
   * generic type check. The constructor always sets it, yet each branch below still checks it for
   * null.
   */
  private ItemActionListener timerListener;

  public TimerPresenter() {
    MethodBeat.i(1842);
    this.timerListener = new ChallengeTimerPresenter();
    MethodBeat.o(1842);
  }

  @Override
  public void onEvent(PageConfig pageConfig) {
    MethodBeat.i(1843);
    MethodTrampoline sMethodTrampoline = TimerPresenter.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9494, this, new Object[]{pageConfig}, void.class);
      if (patchResult.handled && !patchResult.proceed) {
        MethodBeat.o(1843);
        return;
      }
    }
    // Index mapping (PlaybackReporter's types): 1 start, 2 complete (resume), 3 stop, 4 pause,
    // 7 detach, 8 attach; 5, 6 and any other value do nothing. A null pageConfig throws here.
    switch (pageConfig.getIndex()) {
      case 3:
        if (timerListener != null) {
          this.timerListener.onStop(pageConfig);
        }
        break;
      case 1:
        if (timerListener != null) {
          this.timerListener.onStart(pageConfig);
        }
        break;
      case 4:
        if (timerListener != null) {
          this.timerListener.onPause(pageConfig);
        }
        break;
      case 2:
        if (timerListener != null) {
          this.timerListener.onResume(pageConfig);
        }
        break;
      case 5:
      case 6:
        break;
      case 7:
        if (timerListener != null) {
          this.timerListener.onDetach(pageConfig);
        }
        break;
      case 8:
        if (timerListener != null) {
          this.timerListener.onAttach(pageConfig);
        }
        break;
    }
    MethodBeat.o(1843);
  }

  @Override
  public void onDismiss() {
    MethodBeat.i(1844);
    MethodTrampoline sMethodTrampoline = TimerPresenter.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9495, this, new Object[0], void.class);
      if (patchResult.handled && !patchResult.proceed) {
        MethodBeat.o(1844);
        return;
      }
    }
    // Writes 0L on every dismissal, whatever page events came before it.
    PreferenceUtils.putLong("timer_last_position", 0L);
    MethodBeat.o(1844);
  }
}

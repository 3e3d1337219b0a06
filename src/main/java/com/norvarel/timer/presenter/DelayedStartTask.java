/*
 * A Runnable that resets the ChallengeTimerPresenter it was built with when it runs. run first
 * passes the call to the static sMethodTrampoline and skips the reset when that handles the call
 * without proceeding.
 */
package com.norvarel.timer.presenter;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class DelayedStartTask implements Runnable {
  public static MethodTrampoline sMethodTrampoline;

  /**
   * Fixed at construction; the package-private constructor means only this package can create the
   * task.
   */
  private final ChallengeTimerPresenter presenter;

  DelayedStartTask(ChallengeTimerPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void run() {
    MethodBeat.i(1839);
    MethodTrampoline sMethodTrampoline = DelayedStartTask.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9492, this, new Object[0], void.class);
      if (patchResult.handled && !patchResult.proceed) {
        MethodBeat.o(1839);
        return;
      }
    }
    presenter.reset();
    MethodBeat.o(1839);
  }
}

/*
 * Forwards a dialog's dismiss event to ChallengeTimerPresenter.onDialogDismissed and passes along
 * the dismissed DialogInterface unchanged. The only exception is when the static sMethodTrampoline
 * handles the call without proceeding. Because the constructor is package-private, only this
 * package can create the listener.
 */
package com.norvarel.timer.presenter;

import android.content.DialogInterface;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
  public static MethodTrampoline sMethodTrampoline;

  /**
   * Set once, so every dismissal handled by this listener goes to the same presenter.
   */
  private final ChallengeTimerPresenter presenter;

  DialogDismissListener(ChallengeTimerPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onDismiss(DialogInterface dialogInterface) {
    MethodBeat.i(1840);
    MethodTrampoline sMethodTrampoline = DialogDismissListener.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9493, this, new Object[]{dialogInterface}, void.class);
      if (patchResult.handled && !patchResult.proceed) {
        MethodBeat.o(1840);
        return;
      }
    }
    presenter.onDialogDismissed(dialogInterface);
    MethodBeat.o(1840);
  }
}

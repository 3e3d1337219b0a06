/*
 * Shows a no-title dialog after a failed download that offers a retry button and a cancel text.
 * The constructor inflates the layout, finds both views and wires their clicks. Retry goes to the
 * caller's RetryListener, and cancel closes the dialog. After setForced(true) the cancel text is
 * removed and the back key is ignored, so retry is the only way out. Each method first offers the
 * call to the static trampoline and skips its own body when that reports the call handled with
 * callOriginal false.
 */
package com.norvarel.seafood.common.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class DownloadErrorDialog extends BaseDialog {
    /**
     * When set, every method of the dialog passes its arguments here first and returns early if
     * the result is handled and callOriginal is false; while null, each body simply runs.
     */
    public static MethodTrampoline sMethodTrampoline;

    public DownloadErrorDialog(@NonNull Context context, RetryListener retryListener) {
        super(context, R.style.UpgradeDialog);
        // Entry and exit marks carry the same number, and every return path calls the exit mark
        // before leaving; any new early return must do the same.
        MethodBeat.i(875);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade_download_err);
        // Touching outside does not close it, so closing goes through the cancel text or the back
        // key.
        setCanceledOnTouchOutside(false);
        this.retryListener = retryListener;
        retryButton = findViewById(R.id.btn_retry);
        cancelView = findViewById(R.id.tv_download_cancel);
        // The view and listener fields must be assigned before this call, because the click
        // handlers read them.
        bindClickListeners(retryButton, cancelView);
        MethodBeat.o(875);
    }

    private boolean forced;

    /**
     * Passing false shows the cancel text again, so unlike the check dialog this call toggles both
     * ways.
     */
    public void setForced(boolean forced) {
        MethodBeat.i(876);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8496, this, new Object[]{Boolean.valueOf(forced)}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(876);
                return;
            }
        }
        this.forced = forced;
        cancelView.setVisibility(forced ? View.GONE : View.VISIBLE);
        MethodBeat.o(876);
    }

    private final Button retryButton;
    private final TextView cancelView;
    private final RetryListener retryListener;

    private void bindClickListeners(Button retryBtn, TextView cancelBtn) {
        MethodBeat.i(877);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8497, this, new Object[]{retryBtn, cancelBtn}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(877);
                return;
            }
        }
        retryBtn.setOnClickListener(new View.OnClickListener() {
            // This is an instance field of the listener, separate from the dialog's static hook,
            // so it stays null unless it is set on this listener object.
            public MethodTrampoline sMethodTrampoline;

            @Override
            public void onClick(View v) {
                MethodBeat.i(879);
                if (sMethodTrampoline != null) {
                    TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8501, this, new Object[]{v}, Void.TYPE);
                    if (patchResult.handled && !patchResult.callOriginal) {
                        MethodBeat.o(879);
                        return;
                    }
                }
                // The dialog stays open; anything after a retry is up to the listener, which must
                // be non-null since it is called without a check.
                retryListener.onRetry();
                MethodBeat.o(879);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public MethodTrampoline sMethodTrampoline;

            @Override
            public void onClick(View v) {
                MethodBeat.i(880);
                if (sMethodTrampoline != null) {
                    TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8502, this, new Object[]{v}, Void.TYPE);
                    if (patchResult.handled && !patchResult.callOriginal) {
                        MethodBeat.o(880);
                        return;
                    }
                }
                cancel();
                MethodBeat.o(880);
            }
        });
        MethodBeat.o(877);
    }


    @Override
    public void onBackPressed() {
        MethodBeat.i(878);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8498, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(878);
                return;
            }
        }
        // With forced set, the back key does nothing, which matches the hidden cancel text.
        if (!forced) {
            super.onBackPressed();
        }
        MethodBeat.o(878);
    }

    /**
     * Callback for the retry button, supplied once through the constructor and kept for the
     * dialog's lifetime.
     */
    interface RetryListener {

        void onRetry();
    }
}

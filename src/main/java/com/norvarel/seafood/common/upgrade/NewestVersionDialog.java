/*
 * Shows a no-title notice dialog whose single confirm button closes it. The constructor inflates
 * the layout, finds the button and registers the dialog itself as its click listener. Touching
 * outside does not dismiss it. Each method first offers the call to the static trampoline and
 * returns without running its body when that reports the call handled with callOriginal false.
 * Entry and exit marks are paired on every return path.
 */
package com.norvarel.seafood.common.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class NewestVersionDialog extends BaseDialog implements View.OnClickListener {
    public static MethodTrampoline sMethodTrampoline;

    public NewestVersionDialog(@NonNull Context context) {
        super(context, R.style.UpgradeDialog);
        MethodBeat.i(881);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade_newest);
        setCanceledOnTouchOutside(false);
        confirmButton = findViewById(R.id.btn_confirm);
        bindClickListener(confirmButton);
        MethodBeat.o(881);
    }

    private final Button confirmButton;

    private void bindClickListener(Button confirmBtn) {
        MethodBeat.i(882);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8503, this, new Object[]{confirmBtn}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(882);
                return;
            }
        }
        // The dialog is its own listener, and this is the only view registered here, so onClick
        // only sees confirm clicks.
        confirmBtn.setOnClickListener(this);
        MethodBeat.o(882);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(883);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8504, this, new Object[]{v}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(883);
                return;
            }
        }
        // cancel() is used rather than dismiss(), so a cancel listener set by the caller also runs
        // before the dialog closes.
        cancel();
        MethodBeat.o(883);
    }
}

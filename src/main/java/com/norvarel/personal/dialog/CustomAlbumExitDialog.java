/*
 * Shows a confirm-or-cancel exit dialog with a two-part styled title, reports each button tap to
 * tracking, and also answers pop-queue questions such as whether it may show, its priority and its
 * type. The constructor inflates the layout, binds the views through ButterKnife and fills in the
 * title. Later taps reach onViewClicked through the generated binding, and the ExitConfirmListener
 * given to setConfirmListener runs only for the positive button. Every method first offers its
 * call to the static sMethodTrampoline, which all instances share; a handled result not marked
 * callOriginal returns the patch's value and skips the body.
 */
package com.norvarel.personal.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.personal.R;
import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.pop.PopItem;
import com.norvarel.qukan.pop.condition.PopCondition;
import com.norvarel.qukan.ui.span.SpanBuilder;
import com.norvarel.qukan.ui.span.TextStyle;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class CustomAlbumExitDialog extends BaseDialog {

    // Set by the hot-patch runtime; lets a patch take over any method below.
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Filled by ButterKnife.bind in setupView and cleared again by the binding's unbind, so it is
     * null outside that window.
     */
    @BindView(R.id.title_text_view)
    TextView titleTextView;

    /**
     * Optional; while null, the positive button only dismisses.
     */
    private ExitConfirmListener confirmListener;

    public CustomAlbumExitDialog(@NonNull Context context) {
        this(context, R.style.AlphaDialog);
    }

    public CustomAlbumExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Each method brackets its work with MethodBeat.i and MethodBeat.o using the same number,
        // and every return path, including the patched early returns, calls o before leaving.
        MethodBeat.i(384);
        setupView();
        // The back key may cancel the dialog, but a touch outside the window does not, so it
        // closes only by back or a button.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        MethodBeat.o(384);
    }

    private void setupView() {
        MethodBeat.i(385);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // The trampoline receives this method's id, its arguments and its return type. Only a
            // handled result that does not ask for the original body ends the method here; a
            // handled result with callOriginal set still runs the body below.
            TrampolineResult dispatch = trampoline.invoke(2, 4179, this, new Object[0], Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(385);
                return;
            }
        }
        // Order matters: the layout must be set before ButterKnife.bind can find its views, and
        // binding must come before updateTitle, which writes to titleTextView and would hit null
        // otherwise.
        setContentView(R.layout.personal_dialog_layout);
        ButterKnife.bind(this);
        updateTitle();
        MethodBeat.o(385);
    }

    public void updateTitle() {
        MethodBeat.i(386);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4180, this, new Object[0], Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(386);
                return;
            }
        }
        // Two styled segments separated by two newlines: the first is bold, size 17, colour
        // #FF303742; the second is normal, size 15, colour #FF5D646E.
        SpanBuilder title = SpanBuilder.builder().append("是否确定退出？").textColor(Color.parseColor("#FF303742")).textSize(17).textStyle(TextStyle.BOLD).append("\n\n").append("现在退出，将无法拿到金币奖励").textColor(Color.parseColor("#FF5D646E")).textSize(15).textStyle(TextStyle.NORMAL).build();
        // The text is applied only when the built span is non-empty; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(title)) {
            this.titleTextView.setText(title);
        }
        MethodBeat.o(386);
    }

    @Override
    public PopItem createPopItem(Context context) {
        MethodBeat.i(387);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4181, this, new Object[]{context}, PopItem.class);
            if (dispatch.handled && !dispatch.callOriginal) {
                PopItem popItem = (PopItem) dispatch.value;
                MethodBeat.o(387);
                return popItem;
            }
        }
        MethodBeat.o(387);
        // Without a patch, this dialog supplies no PopItem.
        return null;
    }

    @Override
    public boolean canShow(PopCondition callback) {
        MethodBeat.i(388);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4182, this, new Object[]{callback}, Boolean.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                boolean booleanValue = ((Boolean) dispatch.value).booleanValue();
                MethodBeat.o(388);
                return booleanValue;
            }
        }
        MethodBeat.o(388);
        // Without a patch, it reports that it may show and never consults the condition argument.
        return true;
    }

    @Override
    public int getPriority() {
        MethodBeat.i(389);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4183, this, new Object[0], Integer.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                int intValue = ((Integer) dispatch.value).intValue();
                MethodBeat.o(389);
                return intValue;
            }
        }
        MethodBeat.o(389);
        // Without a patch, priority and type are both 0.
        return 0;
    }

    @Override
    public int getPopType() {
        MethodBeat.i(390);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4184, this, new Object[0], Integer.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                int intValue = ((Integer) dispatch.value).intValue();
                MethodBeat.o(390);
                return intValue;
            }
        }
        MethodBeat.o(390);
        return 0;
    }

    @Override
    public int comparePriority(PopItem popupWindow) {
        MethodBeat.i(391);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4185, this, new Object[]{popupWindow}, Integer.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                int intValue = ((Integer) dispatch.value).intValue();
                MethodBeat.o(391);
                return intValue;
            }
        }
        MethodBeat.o(391);
        // Without a patch, it ranks equal to any other item.
        return 0;
    }

    @OnClick({R.id.negative_button, R.id.positive_button})
    public void onViewClicked(View view) {
        MethodBeat.i(392);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4188, this, new Object[]{view}, Void.TYPE);
            if (dispatch.handled && !dispatch.callOriginal) {
                MethodBeat.o(392);
                return;
            }
        }
        // Branches on the view id; any other id does nothing.
        int id = view.getId();
        if (id == R.id.negative_button) {
            dismiss();
            PageTracker.clickEvent("setting", "login_out_cancel");
        } else if (id == R.id.positive_button) {
            // The listener runs before dismiss is called; a null listener is skipped and the
            // dialog simply closes.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
            PageTracker.clickEvent("setting", "login_out_sure");
        }
        MethodBeat.o(392);
    }

    public CustomAlbumExitDialog setConfirmListener(ExitConfirmListener confirmListener) {
        MethodBeat.i(393);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult dispatch = trampoline.invoke(1, 4189, this, new Object[]{confirmListener}, CustomAlbumExitDialog.class);
            if (dispatch.handled && !dispatch.callOriginal) {
                CustomAlbumExitDialog patched = (CustomAlbumExitDialog) dispatch.value;
                MethodBeat.o(393);
                return patched;
            }
        }
        // Replaces any earlier listener, and passing null removes it. Returns this so the call can
        // be chained after construction.
        this.confirmListener = confirmListener;
        MethodBeat.o(393);
        return this;
    }

    /**
     * Called from the positive button before the dialog is dismissed.
     */
    public interface ExitConfirmListener {
        void onConfirm();
    }
}

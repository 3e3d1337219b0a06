/*
 * Builds a two-button dialog whose title, message, icon and button texts are set through chained
 * with-calls, each returning the same dialog. Both buttons share one click handler, which closes
 * the dialog and then reports which button was pressed.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.qukan.dialog.BaseDialog;

/**
 * The login error dialog: icon, title, message and two buttons. The listener gets BUTTON_NEGATIVE
 * or BUTTON_POSITIVE, then the dialog closes.
 */
public class ConfirmResultDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Codes passed to OnButtonClickListener.onClick; onClick in this class only ever sends one of
     * these two.
     */
    public static final int BUTTON_NEGATIVE = 1;
    public static final int BUTTON_POSITIVE = 2;

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final ImageView ivIcon;
    private final Button btnNegative;
    private final Button btnPositive;
    /**
     * Optional; when it is left null, a click only closes the dialog.
     */
    private OnButtonClickListener listener;

    public ConfirmResultDialog(Activity activity) {
        super(activity, 0);
        setContentView(R.layout.account_dialog_confirm_result);
        tvTitle = findViewById(R.id.tv_confirm_title);
        tvMessage = findViewById(R.id.tv_confirm_message);
        ivIcon = findViewById(R.id.iv_confirm_icon);
        btnNegative = findViewById(R.id.btn_confirm_negative);
        btnPositive = findViewById(R.id.btn_confirm_positive);
        // Both buttons report to this class's onClick, which tells them apart by identity.
        btnNegative.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
    }

    public ConfirmResultDialog withTitle(String title) {
        tvTitle.setText(title);
        // A null or empty title hides the title row instead of leaving a blank gap; the message
        // has no such rule and stays visible when empty.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmResultDialog withMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public ConfirmResultDialog withIcon(int drawableRes) {
        ivIcon.setImageResource(drawableRes);
        return this;
    }

    public ConfirmResultDialog withNegativeText(String text) {
        btnNegative.setText(text);
        return this;
    }

    public ConfirmResultDialog withPositiveText(String text) {
        btnPositive.setText(text);
        return this;
    }

    public ConfirmResultDialog withListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, so it closes even with no listener and the
        // listener finds it already dismissed.
        dismiss();
        if (listener != null) {
            // Any view other than btnNegative counts as positive; only the two buttons are
            // registered with this handler.
            listener.onClick(v == btnNegative ? BUTTON_NEGATIVE : BUTTON_POSITIVE);
        }
    }

    public interface OnButtonClickListener {
        void onClick(int btn);
    }
}

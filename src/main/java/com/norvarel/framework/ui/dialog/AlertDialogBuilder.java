/*
 * Builds a plain Dialog in code: a vertical white layout holding a title that stays hidden until
 * set, a message, and a row of two equal-width buttons, with the negative one on the left and the
 * positive one on the right. The constructor creates every view up front. The setters only change
 * text, visibility, colours and listeners, and show displays the same dialog each time. Subclasses
 * can swap the message for their own view through setContentView.
 */
package com.norvarel.framework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message (or other content) and two buttons. A button closes the dialog
 * and then tells its listener.
 */
public class AlertDialogBuilder {

    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Dropping the window title, which Android requires before content is set, leaves the
        // custom title view as the only heading.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, for example 48 px at density 3; the buttons use half of it for their
        // vertical padding and side margins.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        // Hidden until setTitle gets non-empty text, so a dialog without a title shows no empty
        // gap.
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, padding, 0, padding);
        root.addView(titleView);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // The negative button is added first, so it sits on the left.
        negativeButton = addButton(buttons, padding);
        positiveButton = addButton(buttons, padding);
        // Only the positive button gets white text; its background comes from
        // setPositiveButtonBackground.
        positiveButton.setTextColor(Color.WHITE);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    private TextView addButton(LinearLayout buttons, int padding) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding / 2, 0, padding / 2);
        // A button stays GONE until setPositiveButton or setNegativeButton gives it text, so an
        // unused button takes no space and a single visible button fills the row.
        button.setVisibility(View.GONE);
        // Width 0 with weight 1 splits the row equally among the visible buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(padding / 2, 0, padding / 2, 0);
        buttons.addView(button, params);
        return button;
    }

    /**
     * The content in the message's place (WebDialog's page).
     */
    protected void setContentView(View view) {
        // Index 1 puts the new view straight after the title, where the message was.
        root.removeView(messageView);
        root.addView(view, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public AlertDialogBuilder setTitle(String title) {
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, and both hide the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButtonBackground(int drawableRes) {
        positiveButton.setBackgroundResource(drawableRes);
        return this;
    }

    public AlertDialogBuilder setNegativeButtonBackground(int drawableRes) {
        negativeButton.setBackgroundResource(drawableRes);
        return this;
    }

    /**
     * The text colour of the negative button.
     */
    public AlertDialogBuilder setHighlightColor(int color) {
        negativeButton.setTextColor(color);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        return setButton(positiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        return setButton(negativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Calling a button's setter again replaces its text and its listener.
     */
    private AlertDialogBuilder setButton(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            // Dismiss runs first, so the dialog is already closing when the listener runs; with a
            // null listener the button just closes it.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        });
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        // With false, neither the back key nor a touch outside closes the dialog; only the buttons
        // do.
        dialog.setCancelable(cancelable);
        return this;
    }

    public Dialog show() {
        // The dialog is returned so the caller can dismiss it later.
        dialog.show();
        return dialog;
    }
}

package com.norvarel.open.biz.login.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The loading dialog shown while a login request runs.
 */
public class LoginProgressDialog extends Dialog {

    public LoginProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}

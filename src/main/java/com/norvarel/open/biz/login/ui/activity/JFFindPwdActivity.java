/*
 * Lets the user reset a password: the phone field is prefilled from the "account" extra, one
 * button asks LoginManager to send an SMS code, and the confirm button sends phone, code and new
 * password to LoginManager.resetPassword. Results come back through LoginCallback and are shown as
 * toasts; only a successful reset closes the screen.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;

/**
 * Finding the password: the SMS code sent to the account's phone proves it, and the new password
 * replaces the old one.
 */
public class JFFindPwdActivity extends Activity {

    private EditText edtPhone;
    private EditText edtCaptcha;
    private EditText edtPassword;
    private TextView tvGetCaptcha;

    /**
     * The account is passed as the "account" extra and read back in onCreate to prefill the phone
     * field.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, JFFindPwdActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_find_pwd);
        edtPhone = findViewById(R.id.edt_find_phone);
        edtCaptcha = findViewById(R.id.edt_find_captcha);
        edtPassword = findViewById(R.id.edt_find_password);
        tvGetCaptcha = findViewById(R.id.tv_find_get_captcha);
        edtPhone.setText(getIntent().getStringExtra("account"));
        tvGetCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCaptcha();
            }
        });
        findViewById(R.id.btn_find_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void sendCaptcha() {
        // Disabled while the request is pending so repeated taps do not send several codes; every
        // outcome, including cancel, enables it again.
        tvGetCaptcha.setEnabled(false);
        // The phone text is trimmed and sent as typed, with no format check in this screen.
        LoginManager.getInstance().sendCaptcha(edtPhone.getText().toString().trim(), new LoginCallback<LoginResult<Object>>() {
            @Override
            public void onSuccess(LoginResult<Object> result) {
                tvGetCaptcha.setEnabled(true);
                LoginUiHelper.showToast(JFFindPwdActivity.this, getString(R.string.account_captcha_sent));
            }

            @Override
            public void onFailure(Throwable throwable) {
                tvGetCaptcha.setEnabled(true);
                LoginUiHelper.showError(JFFindPwdActivity.this, throwable);
            }

            @Override
            public void onCancel() {
                tvGetCaptcha.setEnabled(true);
            }
        });
    }

    private void resetPassword() {
        // Phone and code are trimmed, but the password is passed untrimmed, so leading or trailing
        // spaces stay part of it.
        LoginManager.getInstance().resetPassword(edtPhone.getText().toString().trim(), edtCaptcha.getText().toString().trim(),
                edtPassword.getText().toString(), new LoginCallback<LoginResult<Object>>() {
                    @Override
                    public void onSuccess(LoginResult<Object> result) {
                        LoginUiHelper.showToast(JFFindPwdActivity.this, getString(R.string.account_password_reset));
                        // Closes only on success; on failure the form stays filled so the user can
                        // correct it and retry.
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LoginUiHelper.showError(JFFindPwdActivity.this, throwable);
                    }

                    // A cancelled reset leaves the screen as it is, with no message.
                    @Override
                    public void onCancel() {
                    }
                });
    }
}

package com.norvarel.open.biz.login.ui.holder;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.event.CaptchaInputEvent;
import com.norvarel.open.biz.login.ui.receiver.LoginSmsReceiver;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * The phone page: phone number and SMS code (page tel_login), or phone number and password
 * (page account_login). The SMS page asks for the code, counts down until another may be asked
 * for, fills in a code that arrives by SMS, and posts the pair as a CaptchaInputEvent; the password
 * page hands the pair to the screen as an account login.
 */
public class PhoneLoginViewHolder extends V2BaseLoginViewHolder {

    private static final int CAPTCHA_EV_SMS = 1;

    private static final long COUNTDOWN_MS = 60000;

    ClearEditText edtLoginPhone;
    ClearEditText edtLoginCaptcha;
    TextView tvGetCaptcha;
    TextView tvToPwdLogin;
    TextView tvNotGetCaptcha;
    Button btnConfirm;
    View viewLine1;
    View viewLine2;

    private final boolean passwordLogin;

    private CountDownTimer countDownTimer;

    private LoginSmsReceiver smsReceiver;

    public PhoneLoginViewHolder(boolean passwordLogin) {
        this.passwordLogin = passwordLogin;
        statsPage = passwordLogin ? "account_login" : "tel_login";
    }

    @Override
    public void setupOptions() {
        super.setupOptions();
        edtLoginPhone.setText(PreferenceUtils.getString(context, "key_telephone", ""));
        tvGetCaptcha.setTextColor(ContextCompat.getColor(context, buttonColor));
        if (passwordLogin) {
            edtLoginCaptcha.setHint(R.string.account_login_password_hint);
            edtLoginCaptcha.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            tvGetCaptcha.setVisibility(View.GONE);
            tvNotGetCaptcha.setVisibility(View.GONE);
            tvToPwdLogin.setText(R.string.account_login_to_sms);
        }
        afterTextChanged(null);
    }

    /**
     * The line under the focused field takes the button colour.
     */
    public void focusChange(View view, boolean hasFocus) {
        View line = view == edtLoginPhone ? viewLine1 : viewLine2;
        line.setBackgroundColor(ContextCompat.getColor(context, hasFocus ? buttonColor : R.color.account_line_color));
    }

    /**
     * The confirm button is enabled once both fields hold text.
     */
    public void afterTextChanged(Editable editable) {
        btnConfirm.setEnabled(edtLoginPhone.length() > 0 && edtLoginCaptcha.length() > 0);
    }

    public void getCaptcha() {
        String telephone = getTelephone();
        if (telephone == null) {
            return;
        }
        tvGetCaptcha.setEnabled(false);
        LoginManager.getInstance().sendCaptcha(telephone, new LoginCallback<LoginResult<Object>>() {
            @Override
            public void onSuccess(LoginResult<Object> result) {
                // The page may be gone (unbound) by the time the answer comes.
                if (tvGetCaptcha == null) {
                    return;
                }
                startCountDown();
                listenForSms();
                edtLoginCaptcha.requestFocus();
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoginUiHelper.showError(context, throwable);
                if (tvGetCaptcha != null) {
                    tvGetCaptcha.setEnabled(true);
                }
            }

            @Override
            public void onCancel() {
                if (tvGetCaptcha != null) {
                    tvGetCaptcha.setEnabled(true);
                }
            }
        });
    }

    private void startCountDown() {
        countDownTimer = new CountDownTimer(COUNTDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCaptcha.setText(context.getString(R.string.account_captcha_countdown, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                tvGetCaptcha.setText(R.string.account_get_captcha);
                tvGetCaptcha.setEnabled(true);
            }
        }.start();
    }

    private void listenForSms() {
        if (smsReceiver == null) {
            smsReceiver = new LoginSmsReceiver(PhoneSmsListener.create(this));
            context.registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        }
    }

    /**
     * Switches between the SMS page (0) and the password page (1).
     */
    public void toPwdLogin() {
        listener.onSwitchPage(passwordLogin ? 0 : 1);
    }

    /**
     * Tells what to do when no code arrives.
     */
    public void showDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.account_not_get_captcha)
                .setMessage(LoginUiHelper.getInstance().getLoginTips())
                .setPositiveButton(R.string.account_dialog_ok, null)
                .show();
    }

    public void LoginByPhone() {
        String telephone = getTelephone();
        if (telephone == null) {
            return;
        }
        String captcha = edtLoginCaptcha.getText().toString().trim();
        if (passwordLogin) {
            listener.onAccountLogin(telephone, captcha);
        } else {
            EventBus.getDefault().post(new CaptchaInputEvent(telephone, captcha, CAPTCHA_EV_SMS));
        }
    }

    /**
     * A code read from an SMS.
     */
    public void onCaptchaReceived(String captcha) {
        edtLoginCaptcha.setText(captcha);
        edtLoginCaptcha.setSelection(captcha.length());
    }

    /**
     * The phone number typed, or null (with a toast) when it is not 11 digits.
     */
    private String getTelephone() {
        String telephone = edtLoginPhone.getText().toString().trim();
        if (TextUtils.isEmpty(telephone) || !telephone.matches("\\d{11}")) {
            LoginUiHelper.showToast(context, context.getString(R.string.account_phone_invalid));
            return null;
        }
        return telephone;
    }

    @Override
    public void onDetach() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDetach();
    }
}

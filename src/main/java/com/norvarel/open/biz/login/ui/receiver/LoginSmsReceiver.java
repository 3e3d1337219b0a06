/*
 * Joins the bodies of all parts of a received SMS broadcast and passes the first standalone run of
 * 4 to 6 digits to the callback; a message without one is ignored.
 */
package com.norvarel.open.biz.login.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the verification code (4 to 6 digits) out of each received SMS.
 */
public class LoginSmsReceiver extends BroadcastReceiver {

    /**
     * The lookarounds stop a match inside a longer number: "code 4821." yields 4821, while
     * "12345678" yields nothing.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private final SmsCodeCallback callback;

    public LoginSmsReceiver(SmsCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            callback.onSmsCode(matcher.group());
        }
    }

    public interface SmsCodeCallback {
        void onSmsCode(String captcha);
    }
}

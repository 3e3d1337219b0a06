/*
 * Adapts an SMS-code callback from LoginSmsReceiver to a PhoneLoginViewHolder: create wraps the
 * holder, and every code passed to onSmsCode is forwarded to holder.onCaptchaReceived. Both
 * methods first defer to the static trampoline hook.
 */
package com.norvarel.open.biz.login.ui.holder;

import com.norvarel.open.biz.login.ui.receiver.LoginSmsReceiver;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public final class PhoneSmsListener implements LoginSmsReceiver.SmsCodeCallback {
  public static MethodTrampoline sMethodTrampoline;

  private final PhoneLoginViewHolder holder;

  private PhoneSmsListener(PhoneLoginViewHolder holder) {
    this.holder = holder;
  }

  /**
   * The hook is invoked with a null target because the method is static; if it handles the call,
   * its returnValue, cast to the callback type, is returned instead of a new listener.
   */
  public static LoginSmsReceiver.SmsCodeCallback create(PhoneLoginViewHolder holder) {

    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(0x09, 3099, null, new Object[]{holder}, LoginSmsReceiver.SmsCodeCallback.class);
      if (result.handled && !result.passThrough) {
        return (LoginSmsReceiver.SmsCodeCallback) result.returnValue;
      }
    }

    return new PhoneSmsListener(holder);
  }

  @Override
  public void onSmsCode(String captcha) {

    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(0x01, 3098, this, new Object[]{captcha}, void.class);
      if (result.handled && !result.passThrough) {
        return;
      }
    }

    // The code string is passed on unchanged, with no check here for null or empty.
    holder.onCaptchaReceived(captcha);
  }
}

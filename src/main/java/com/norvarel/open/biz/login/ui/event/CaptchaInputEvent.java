package com.norvarel.open.biz.login.ui.event;

/**
 * Posted by the SMS page when the user submits a phone number and its code.
 */
public class CaptchaInputEvent {

    public String telephone;

    public String captcha;

    /**
     * How the code was checked: 1 for an SMS code.
     */
    public int ev;

    public CaptchaInputEvent(String telephone, String captcha, int ev) {
        this.telephone = telephone;
        this.captcha = captcha;
        this.ev = ev;
    }
}

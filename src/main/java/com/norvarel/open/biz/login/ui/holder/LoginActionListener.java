package com.norvarel.open.biz.login.ui.holder;

/**
 * Actions a login page hands to the login screen.
 */
public interface LoginActionListener {

    void onAccountLogin(String telephone, String captcha);

    void onWechatLogin();

    void onFastLogin();

    void onSwitchPage(int position);
}

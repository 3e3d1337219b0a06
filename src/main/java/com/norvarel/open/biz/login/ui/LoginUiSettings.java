package com.norvarel.open.biz.login.ui;

import java.util.ArrayList;

/**
 * The app's settings for the login screens (service, registered by the app). The int getters
 * return resource ids, except getErrorColor.
 */
public interface LoginUiSettings {

    ArrayList<String> getLoginMethods();

    ArrayList<String> getThirdPartyLoginMethods();

    String getDefaultLoginType();

    int getLogoIcon();

    String getAppName();

    String getLoginTips();

    int getWhiteColor();

    int getLoginButtonBackground();

    int getMainColor();

    String getRewardHint();

    int getFastLoginImage();

    int getInputCursor();

    int getCaptchaInputBackground();

    int getErrorColor();
}

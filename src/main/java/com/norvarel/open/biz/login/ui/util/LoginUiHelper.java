package com.norvarel.open.biz.login.ui.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.ui.LoginUiActions;
import com.norvarel.open.biz.login.ui.LoginUiSettings;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.adapter.LoginPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login screens' link to the app: its settings (LoginUiSettings) and what it does on login,
 * logout and help (LoginUiActions), both services the app registers.
 */
public class LoginUiHelper {

    private static final LoginUiHelper INSTANCE = new LoginUiHelper();

    /**
     * The page a launcher asked for, until the login screen finishes.
     */
    private static String targetLoginWay;

    public static LoginUiHelper getInstance() {
        return INSTANCE;
    }

    private static LoginUiActions actions() {
        return ServiceManager.getService(LoginUiActions.class);
    }

    private static LoginUiSettings settings() {
        return ServiceManager.getService(LoginUiSettings.class);
    }

    /**
     * The app saves the user that just logged in.
     */
    public void onLoginSuccess(Activity activity, UserModel userModel) {
        actions().saveUser(activity, userModel);
    }

    /**
     * The app completes the login (profile, login event, closing the screen).
     */
    public void onLoginFinished(Activity activity, String loginType) {
        actions().login(activity, actions().getUser().getTelephone());
    }

    public void onLoginFrozen(Activity activity) {
        actions().showCustomerService(activity);
    }

    public void contactService(Context context) {
        actions().showHelp(context);
    }

    public void openAgreement(Context context) {
        actions().openAgreement(context, 1, null);
    }

    public void logout(Context context) {
        actions().logout(context);
    }

    /**
     * Colour resource of the buttons.
     */
    public int getButtonColor() {
        return settings().getMainColor();
    }

    /**
     * The third-party logins offered below the form.
     */
    public List<String> getLoginTypes() {
        return settings().getThirdPartyLoginMethods();
    }

    public int getStyleId() {
        return 0;
    }

    public int getLayoutStyle() {
        return 0;
    }

    public String getLoginTips() {
        return settings().getLoginTips();
    }

    /**
     * Opens the login screen on the page of loginWay (an unknown way opens the SMS page).
     */
    public void toLogin(Context context, String loginWay) {
        setTargetLoginWay(loginWay);
        JFLoginActivity.start(context, loginWay);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, Throwable throwable) {
        showToast(context, throwable.getMessage());
    }

    /**
     * The pages of the login screen, in pager order (a new list each call).
     */
    public static List<String> getLoginWays() {
        return new ArrayList<>(Arrays.asList(LoginPagerAdapter.LOGIN_WAYS));
    }

    /**
     * The app's own login methods, which open the SMS page when they were used last.
     */
    public static List<String> getPreLoginTypes() {
        return settings().getLoginMethods();
    }

    public static String getTargetLoginWay() {
        return targetLoginWay;
    }

    public static void setTargetLoginWay(String loginWay) {
        targetLoginWay = loginWay;
    }

    public static void clear() {
        targetLoginWay = null;
    }
}

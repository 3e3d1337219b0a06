package com.norvarel.open.biz.login.ui;

import android.content.Context;

import com.norvarel.open.biz.account.UserModel;

/**
 * What the app does for the login screens (service, registered by the app).
 */
public interface LoginUiActions {

    void showHelp(Context context);

    void openAgreement(Context context, int kind, String url);

    void showCustomerService(Context context);

    void saveUser(Context context, UserModel model);

    UserModel getUser();

    void login(Context context, String mobile);

    void logout(Context context);
}

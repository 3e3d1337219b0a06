/*
 * Answers the login screen's configuration queries: the login methods to list and the default one,
 * the third-party method, logo and app name, a help text, a reward hint, and resource ids for
 * colors, drawables and images. Each getter first hands the call to the trampoline and returns its
 * result when it intercepts without proceeding. Otherwise the getter returns a fixed value or a
 * resource lookup. Nothing is cached or shared between getters. Lists are built anew on each
 * unpatched call, so a caller that edits one does not affect the next.
 */
package com.norvarel.seafood.common.config;

import android.graphics.Color;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.R;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;

public class LoginUiConfig implements com.norvarel.open.biz.login.ui.LoginUiSettings {
    // Hot-patch hook; when set, it may replace the body of each method below.
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public ArrayList<String> getLoginMethods() {
        MethodBeat.i(736);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8356, this, new Object[0], ArrayList.class);
            if (patch.intercepted && !patch.proceed) {
                // A patched result is cast to a raw ArrayList, so its element type is not checked
                // here and a patch has to supply strings.
                ArrayList patched = (ArrayList) patch.result;
                MethodBeat.o(736);
                return patched;
            }
        }
        // Insertion order is the order callers see, with tel_login at index 0 and fast_login at
        // index 1; getDefaultLoginType names the second.
        ArrayList<String> loginMethods = new ArrayList<>();
        loginMethods.add("tel_login");
        loginMethods.add("fast_login");
        MethodBeat.o(736);
        return loginMethods;
    }

    @Override
    public ArrayList<String> getThirdPartyLoginMethods() {
        MethodBeat.i(737);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8357, this, new Object[0], ArrayList.class);
            if (patch.intercepted && !patch.proceed) {
                ArrayList patched = (ArrayList) patch.result;
                MethodBeat.o(737);
                return patched;
            }
        }
        // Third-party methods are kept in a list separate from the one above, with wechat_login as
        // its only entry.
        ArrayList<String> thirdPartyLoginMethods = new ArrayList<>();
        thirdPartyLoginMethods.add("wechat_login");
        MethodBeat.o(737);
        return thirdPartyLoginMethods;
    }

    @Override
    public String getDefaultLoginType() {
        MethodBeat.i(738);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8358, this, new Object[0], String.class);
            if (patch.intercepted && !patch.proceed) {
                String patched = (String) patch.result;
                MethodBeat.o(738);
                return patched;
            }
        }
        MethodBeat.o(738);
        // fast_login is also the second entry of getLoginMethods, so the default names a listed
        // method.
        return "fast_login";
    }

    @Override
    public int getLogoIcon() {
        MethodBeat.i(739);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8363, this, new Object[0], int.class);
            if (patch.intercepted && !patch.proceed) {
                // patch.result is unboxed from Integer, so a patch that intercepts here must
                // return a non-null Integer or this line throws NullPointerException; the same
                // holds for every int getter in this class.
                int intValue = (Integer) patch.result;
                MethodBeat.o(739);
                return intValue;
            }
        }
        // Returns a resource id from the generated R class, not a bitmap or drawable; the caller
        // resolves it.
        int icLauncherWhite = R.mipmap.ic_launcher_white;
        MethodBeat.o(739);
        return icLauncherWhite;
    }

    @Override
    public String getAppName() {
        MethodBeat.i(740);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8364, this, new Object[0], String.class);
            if (patch.intercepted && !patch.proceed) {
                String patched = (String) patch.result;
                MethodBeat.o(740);
                return patched;
            }
        }
        // Looked up from the string resource on each call rather than written here, so it follows
        // whatever value the resources supply for the current locale.
        String appName = ResourceUtils.getStringRes(R.string.app_name);
        MethodBeat.o(740);
        return appName;
    }

    @Override
    public String getLoginTips() {
        MethodBeat.i(741);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8366, this, new Object[0], String.class);
            if (patch.intercepted && !patch.proceed) {
                String patched = (String) patch.result;
                MethodBeat.o(741);
                return patched;
            }
        }
        MethodBeat.o(741);
        // The leading empty string only starts the concatenation; the four numbered tips are
        // joined by newline characters, with none after the last.
        return "" +
                "1. 检查手机号码是否输入正确\n" +
                "2. 检查手机是否停机\n" +
                "3. 等待60秒后重新获取验证码\n" +
                "4. 使用微信登录";
    }

    @Override
    public int getWhiteColor() {
        MethodBeat.i(742);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8367, this, new Object[0], int.class);
            if (patch.intercepted && !patch.proceed) {
                int intValue = (Integer) patch.result;
                MethodBeat.o(742);
                return intValue;
            }
        }
        // Like getMainColor, this returns a color resource id that the caller must resolve, not a
        // color value.
        int white = R.color.white;
        MethodBeat.o(742);
        return white;
    }

    @Override
    public int getLoginButtonBackground() {
        MethodBeat.i(743);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8368, this, new Object[0], int.class);
            if (patch.intercepted && !patch.proceed) {
                int intValue = (Integer) patch.result;
                MethodBeat.o(743);
                return intValue;
            }
        }
        // A selector drawable resource id; a selector picks its look from the view's state, such
        // as pressed or disabled.
        int selectorBtnLogin = R.drawable.selector_btn_login;
        MethodBeat.o(743);
        return selectorBtnLogin;
    }

    @Override
    public int getMainColor() {
        MethodBeat.i(744);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8369, this, new Object[0], int.class);
            if (patch.intercepted && !patch.proceed) {
                int intValue = (Integer) patch.result;
                MethodBeat.o(744);
                return intValue;
            }
        }
        int mainColorGreen = R.color.main_color_green;
        MethodBeat.o(744);
        return mainColorGreen;
    }

    @Override
    public String getRewardHint() {
        MethodBeat.i(745);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8370, this, new Object[0], String.class);
            if (patch.intercepted && !patch.proceed) {
                String patched = (String) patch.result;
                MethodBeat.o(745);
                return patched;
            }
        }
        MethodBeat.o(745);
        // The text carries an HTML font tag, so the highlighted part only shows in its color when
        // the caller renders it as HTML; as plain text the tag would appear literally.
        return "登录后天天领<font color=\"#FB653F\">立刻领取现金</font>";
    }

    @Override
    public int getFastLoginImage() {
        MethodBeat.i(746);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8371, this, new Object[0], int.class);
            if (patch.intercepted && !patch.proceed) {
                int intValue = (Integer) patch.result;
                MethodBeat.o(746);
                return intValue;
            }
        }
        // Resource ids here are plain ints, so nothing checks that a caller uses them as the kind
        // they are; this one is a mipmap image.
        int fastloginImg = R.mipmap.fastlogin_img;
        MethodBeat.o(746);
        return fastloginImg;
    }

    @Override
    public int getInputCursor() {
        MethodBeat.i(747);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8373, this, new Object[0], int.class);
            if (patch.intercepted && !patch.proceed) {
                int intValue = (Integer) patch.result;
                MethodBeat.o(747);
                return intValue;
            }
        }
        // Drawable resource id for the text cursor of the input fields.
        int loginEditCursor = R.drawable.login_edit_cursor;
        MethodBeat.o(747);
        return loginEditCursor;
    }

    @Override
    public int getCaptchaInputBackground() {
        MethodBeat.i(748);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8374, this, new Object[0], int.class);
            if (patch.intercepted && !patch.proceed) {
                int intValue = (Integer) patch.result;
                MethodBeat.o(748);
                return intValue;
            }
        }
        // Selector drawable id for the captcha input background, following the same state-selector
        // pattern as the login button.
        int captchaInput = R.drawable.account_selector_captcha_input;
        MethodBeat.o(748);
        return captchaInput;
    }

    @Override
    public int getErrorColor() {
        MethodBeat.i(749);
        MethodTrampoline sMethodTrampoline = LoginUiConfig.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8375, this, new Object[0], int.class);
            if (patch.intercepted && !patch.proceed) {
                int intValue = (Integer) patch.result;
                MethodBeat.o(749);
                return intValue;
            }
        }
        MethodBeat.o(749);
        // Unlike getWhiteColor and getMainColor, which return resource ids, this returns a ready
        // ARGB color value, Color.RED or 0xFFFF0000, so callers must not resolve it as a resource.
        return Color.RED;
    }
}

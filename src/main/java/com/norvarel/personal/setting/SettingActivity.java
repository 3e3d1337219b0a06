/*
 * Settings screen that shows the cache size and app version, and routes row taps to account
 * management, an upgrade check, cache clearing, a help page, an about page or logout. configViews
 * binds the views and calls refreshCacheAndVersion, which runs again after each cache clear. That
 * refresh sets hasNewVersion when UpgradeStickyEvents reports enabled, and the flag is later
 * passed to the upgrade check. Logout goes through a confirmation dialog whose confirm action logs
 * out and finishes the activity. Every method except exitApp defers to sMethodTrampoline when it
 * returns a handled result without passThrough.
 */
package com.norvarel.personal.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.AppUtils2;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.ToastUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.personal.R;
import com.norvarel.personal.R2;
import com.norvarel.personal.dialog.CustomAlbumExitDialog;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.span.SpanBuilder;
import com.norvarel.seafood.common.base.BaseActivity;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.upgrade.AppUpgrader;
import com.norvarel.seafood.common.upgrade.UpgradeStickyEvents;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.norvarel.seafood.common.utils.WebLauncher;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@Route("seafood://app/activity/setting")
public class SettingActivity extends BaseActivity {


    private final String feedbackUrl = "/qukanweb/inapp/feedback/index.html?channel=seafood";
    public static MethodTrampoline sMethodTrampoline;
    @BindView(R2.id.text_title)
    TextView textTitle;
    @BindView(R2.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R2.id.tv_new_version)
    TextView tvNewVersion;
    /**
     * Only ever set to true, by refreshCacheAndVersion, and passed as the third argument of
     * checkUpgrade.
     */
    private boolean hasNewVersion;


    @Override
    public void initSimpleData(Bundle savedInstanceState) {
        MethodBeat.i(505);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4296, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(505);
                return;
            }
        }
        MethodBeat.o(505);
    }

    @Override
    public int getLayoutId() {
        MethodBeat.i(506);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4297, this, new Object[0], Integer.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                int intValue = ((Integer) invoke.result).intValue();
                MethodBeat.o(506);
                return intValue;
            }
        }
        int i = R.layout.layout_setting;
        MethodBeat.o(506);
        return i;
    }

    /**
     * ButterKnife.bind must precede the refresh, which writes to the bound TextViews.
     */
    @Override
    public void configViews() {
        MethodBeat.i(507);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4298, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(507);
                return;
            }
        }
        ButterKnife.bind(this);
        refreshCacheAndVersion();
        MethodBeat.o(507);
    }

    /**
     * Sets the title, cache size and version label each time it runs. The version label starts as
     * the letter V followed by the version name, in a fixed color. When upgrade events are
     * enabled, it is replaced by the new-version string.
     */
    private void refreshCacheAndVersion() {
        MethodBeat.i(508);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 4299, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(508);
                return;
            }
        }
        textTitle.setText(ResourceUtils.getStringRes(R.string.setting));
        // Starts empty so that when getCacheSize throws, the exception is printed and the row
        // shows blank text instead of failing the refresh.
        String cacheSize = "";
        try {
            cacheSize = FileUtil.getCacheSize(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCacheSize.setText(cacheSize);
        CharSequence versionName = SpanBuilder.builder().append("V" + AppUtils2.getVersionName()).textColor(Color.parseColor("#FF858C96")).build();
        tvNewVersion.setText(versionName);
        //判断是否有新版本
        if (UpgradeStickyEvents.isEnabled()) {
            // hasNewVersion is not cleared on a later refresh, so once true it stays true for this
            // activity even if the events later report disabled.
            hasNewVersion = true;
            tvNewVersion.setText(ResourceUtils.getStringRes(R.string.new_version));
        }

        MethodBeat.o(508);
    }

    @Override
    public void initPresenter() {
        MethodBeat.i(509);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4300, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(509);
                return;
            }
        }
        MethodBeat.o(509);
    }

    @Override
    public void initMultiData() {
        MethodBeat.i(510);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4301, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(510);
                return;
            }
        }
        MethodBeat.o(510);
    }

    @Override
    public void requestData() {
        MethodBeat.i(511);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4302, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(511);
                return;
            }
        }

        MethodBeat.o(511);
    }

    /**
     * Used as the page name for every click event logged by onViewClicked. A handled trampoline
     * result is cast to String.
     */
    @Override
    public String getCurrentPageName() {
        MethodBeat.i(514);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4305, this, new Object[0], String.class);
            if (invoke.handled && !invoke.passThrough) {
                String str = (String) invoke.result;
                MethodBeat.o(514);
                return str;
            }
        }
        MethodBeat.o(514);
        return "setting";
    }


    /**
     * Each branch acts first and then logs a click event under this page's name, with fl_update as
     * the only row passing hasNewVersion along. For tv_login_out the branch only shows the dialog;
     * the logout itself waits for the dialog's confirm action.
     */
    @OnClick({R2.id.fl_account_management, R2.id.fl_about_us, R2.id.fl_update, R2.id.fl_help, R2.id.fl_clear_cache, R2.id.tv_login_out})
    public void onViewClicked(View view) {
        MethodBeat.i(512);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4303, this, new Object[]{view}, Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(512);
                return;
            }
        }
        int viewId = view.getId();
        if (viewId == R.id.fl_account_management) {
            Router.build("seafood://app/activity/account").go(SettingActivity.this);
            PageTracker.clickEvent(getCurrentPageName(), "account_setting");
        } else if (viewId == R.id.fl_update) {
            AppUpgrader.getInstance(SettingActivity.this).checkUpgrade(SettingActivity.this, true, hasNewVersion);//检查版本更新
            PageTracker.clickEvent(getCurrentPageName(), "check_update");
        } else if (viewId == R.id.fl_clear_cache) {
            FileUtil.clearCache(SettingActivity.this);//清理缓存
            // Refreshing after the clear updates tvCacheSize to the new size; it also re-evaluates
            // the version label.
            refreshCacheAndVersion();
            ToastUtils.showToast("\u5df2\u6e05\u7406");
            PageTracker.clickEvent(getCurrentPageName(), "clear_cache");
        } else if (viewId == R.id.tv_login_out) {
            showLogoutDialog();
            PageTracker.clickEvent(getCurrentPageName(), "login_out");
        } else if (viewId == R.id.fl_help) {
            WebLauncher.openUrl(SettingActivity.this, "https://h5.feedback.example/qukanweb/inapp/feedback/index.html?channel=seafood");//帮助
            PageTracker.clickEvent(getCurrentPageName(), "help");
        } else if (viewId == R.id.fl_about_us) {
            Router.build("seafood://app/activity/about_us").go(SettingActivity.this);
            PageTracker.clickEvent(getCurrentPageName(), "about");
        }

        MethodBeat.o(512);
    }


    /**
     * Creates the dialog, sets exitApp as its confirm listener and hands it to PopupManager for
     * display. Logout happens only when that listener fires.
     */
    private void showLogoutDialog() {
        MethodBeat.i(513);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 4304, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(513);
                return;
            }
        }
        CustomAlbumExitDialog exitDialog = new CustomAlbumExitDialog(this);
        // 弹出退出登录对话框
        exitDialog.setConfirmListener(this::exitApp);
        com.norvarel.qukan.pop.PopupManager.showDialog(this, exitDialog);
        MethodBeat.o(513);
    }

    /**
     * Has no trampoline check, unlike the other methods. Logout is requested before finish, so it
     * runs before this screen closes.
     */
    final void exitApp() {
        MethodBeat.i(515);
        LoginUtils.logout();
        finish();
        MethodBeat.o(515);
    }

}

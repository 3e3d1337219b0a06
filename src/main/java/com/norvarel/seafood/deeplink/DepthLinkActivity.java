/*
 * Routes an incoming deep-link intent, then finishes itself unless the static trampoline handles
 * onCreate first. It clears the stored destination and then checks the activity stack for any
 * BaseActivity. With none, it saves the link under DeepLinkRouter.destinationKey and opens the
 * main route. Otherwise it runs the login checks and either hands the link to DeepLinkRouter or
 * saves it there for later. The only state it shares with other code is that preference key and
 * the intent extra it sets before super.onCreate.
 */
package com.norvarel.seafood.deeplink;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norvarel.agile.lifecycle.ActivityStack;
import com.norvarel.framework.router.Router;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.base.BaseActivity;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.deeplink.DeepLinkRouter;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class DepthLinkActivity extends Activity {
    /**
     * Static hook checked at the start of onCreate. When it is set and reports the call handled
     * without pass-through, onCreate returns before any routing and without calling finish.
     */
    public static MethodTrampoline sMethodTrampoline;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(1173);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(4, 8858, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1173);
                return;
            }
        }

        // Clears any destination left by an earlier link so a stale value is not routed. Each
        // branch below that cannot route now writes the current link back.
        PreferenceUtils.putString(DeepLinkRouter.destinationKey,"");
        if(getIntent() != null ) {
            // Set before super.onCreate, which is where the platform dispatches activity-created
            // lifecycle callbacks, so any listener reading the intent there already sees the flag.
            getIntent().putExtra("is_not_add_activity_list", true);
        }
        super.onCreate(savedInstanceState);
        String path = null;
        if (getIntent() != null && getIntent().getData() != null) {
            path = getIntent().getData().toString();
        }

        if (getIntent() != null && getIntent().hasExtra(AppConstants.desktopShortcutKey)) {
            PageTracker.clickEvent("desktop_short_cut", getIntent().getStringExtra(AppConstants.desktopShortcutKey));
        }

        Bundle bundle = new Bundle();
        String scheme = getIntent().getDataString();
        // The app counts as already running only if the stack holds at least one BaseActivity, and
        // a null or empty list means it does not. This class extends Activity rather than
        // BaseActivity, so it never counts itself.
        List<Activity> list = ActivityStack.getInstance().getActivities();
        boolean isLaunched = false;
        if(null != list && list.size() > 0){
            for (Activity activity : list) {
               if(activity instanceof BaseActivity){
                   isLaunched = true;
                   break;
               }
            }
        }

        // The app is not yet running, so the link is kept in preferences and the main screen is
        // opened with an empty bundle instead of routing now.
        if(!isLaunched) {
            PreferenceUtils.putString(DeepLinkRouter.destinationKey, scheme);
            Router.build("seafood://app/activity/main").with(bundle).go(this);
        }else{
            // If the need_login query value is exactly "1" and checkLogin is false, the link is
            // only saved. If checkLogin is true, this takes the same path as the else branch.
            if(null != getIntent() && null != getIntent().getData() && "1".equals(getIntent().getData().getQueryParameter("need_login"))){
                if(!LoginUtils.checkLogin(this)){
                    PreferenceUtils.putString(DeepLinkRouter.destinationKey, scheme);
                }else {
                    // Any Throwable from the prompt or from routing is printed and swallowed, so
                    // the finish call below still runs.
                    try {
                        // If checkLoginPrompt(this, true) returns false, the link is stored for
                        // later. If it returns true, path is routed; path holds the same URI text
                        // as scheme.
                        if (!LoginUtils.checkLoginPrompt(this, true)) {
                            PreferenceUtils.putString(DeepLinkRouter.destinationKey, scheme);
                        } else {
                            DeepLinkRouter.handleDeepLink(this, path);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }else{
                try {
                    if (!LoginUtils.checkLoginPrompt(this, true)) {
                        PreferenceUtils.putString(DeepLinkRouter.destinationKey, scheme);
                    } else {
                        DeepLinkRouter.handleDeepLink(this, path);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        finish();

        MethodBeat.o(1173);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}

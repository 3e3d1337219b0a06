/*
 * Base fragment that reports its page to two trackers. PageTracker gets the page with a login flag
 * through the lazyLoad and onInvisible visibility callbacks, and MobclickAgent gets it through
 * onResume and onPause. The page name comes from the subclass: an empty name skips PageTracker and
 * makes MobclickAgent use the class's simple name. The host activity is stored on attach and read
 * by getPageParams. On destroy the fragment goes to a debug-only quality module and its root view
 * is recycled. All methods but the abstract getCurrentPageName first consult the static hook and
 * skip their body when it intercepts without failing.
 */
package com.norvarel.seafood.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.agile.base.AgileFragment;
import com.norvarel.agile.presenter.Presenter;
import com.norvarel.agile.uitl.ViewUtil;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.app.AppEnv;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BaseFragment<P extends Presenter> extends AgileFragment<P> implements PageNameProvider {

    /**
     * Set by both onAttach overloads; it is null before attach, in which case getPageParams passes
     * null to LoginUtils.
     */
    protected Activity hostActivity;

    // hot-patch hook; an intercepted call returns the patch's result instead
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void onInvisible() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8258, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onInvisible();
        // super runs first; with an empty page name nothing is logged or tracked. This is the
        // counterpart of lazyLoad, sending leavePageWithInfo with the same name and freshly built
        // parameters.
        if (!TextUtils.isEmpty(getCurrentPageName())) {
            Logger.debug("Fragment", getCurrentPageName() + "->onFragmentPause");
            PageTracker.leavePageWithInfo(getCurrentPageName(), getPageParams());
        }

    }

    @Override
    public void lazyLoad(boolean isVisible, boolean viewCreated) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8259, this, new Object[]{new Boolean(isVisible), new Boolean(viewCreated)}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        // isVisible and viewCreated go only to super; the show event below fires whenever the page
        // name is non-empty, whatever their values.
        super.lazyLoad(isVisible, viewCreated);
        if (!TextUtils.isEmpty(getCurrentPageName())) {
            Logger.debug("Fragment", getCurrentPageName() + "->onFragmentResume");
            PageTracker.showPageWithInfo(getCurrentPageName(), getPageParams());
        }
    }

    protected HashMap<String, String> getPageParams() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(4, 8260, this, new Object[0], HashMap.class);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return (HashMap) trampolineResult.value;
            }
        }
        // Builds a new map on each call, holding isLogin as "1" or "0" from checkLoginPrompt
        // called with false; subclasses can override to send other keys.
        HashMap<String, String> params = new HashMap<>();
        params.put("isLogin", LoginUtils.checkLoginPrompt(hostActivity, false) ? "1" : "0");
        return params;
    }

    /**
     * Declared non-null, yet each caller here also treats an empty string as no name.
     */
    @Override
    @NonNull
    public abstract String getCurrentPageName();

    @Override
    public void onAttach(Activity activity) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8261, this, new Object[]{activity}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onAttach(Context context) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8262, this, new Object[]{context}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onAttach(context);
        // Casts to BaseActivity, so attaching to any other host throws ClassCastException; the
        // Activity overload stores the host without a cast.
        this.hostActivity = (BaseActivity) context;
    }

    @Override
    public boolean useEventBus() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8263, this, new Object[0], Boolean.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return (boolean) trampolineResult.value;
            }
        }
        // EventBus is off by default; a subclass returns true to use it.
        return false;
    }

    @Override
    public void onDestroy() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8264, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        // super.onDestroy runs first, then the debug registration, then the root view inherited
        // from AgileFragment is recycled if it was created.
        super.onDestroy();
        registerRefWatcher();
        if (rootView != null)
            ViewUtil.recycleView(rootView);
    }

    // hands this fragment to the optional quality module, looked up by reflection
    private void registerRefWatcher() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(2, 8265, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        // Outside debug builds nothing happens here. Any exception, such as ClassNotFoundException
        // when the quality module is absent, is printed and swallowed, so onDestroy still goes on
        // to recycle the view.
        if (AppEnv.isDebug()) {
            Class cls = null;
            try {
                cls = Class.forName("com.norvarel.qukan.qkquality.app.QualityApplication");
                if (cls != null) {
                    Method method = cls.getMethod("setRefWatcherObject", Context.class);
                    method.invoke(null, this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8266, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onResume();
        String currentPageName = getCurrentPageName();
        // The name falls back to the class's simple name when empty, for example HomeFragment.
        // onPause applies the same rule, so onPageStart and onPageEnd use matching names.
        MobclickAgent.onPageStart(TextUtils.isEmpty(currentPageName) ? this.getClass().getSimpleName() : currentPageName);
    }

    @Override
    public void onPause() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8267, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onPause();
        String currentPageName = getCurrentPageName();
        MobclickAgent.onPageEnd(TextUtils.isEmpty(currentPageName) ? this.getClass().getSimpleName() : currentPageName);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        // Apart from the hook check the body is empty, so the inherited initArguments does not run
        // and the saved state is not read here.
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8257, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
    }
}

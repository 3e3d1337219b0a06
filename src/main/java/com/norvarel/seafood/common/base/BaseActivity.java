/*
 * Base screen class that styles the status bar from a BarConfig when created, keeps a shown/hidden
 * flag, and reports page show and leave events to PageTracker under the name each subclass returns
 * from getCurrentPageName. onCreate reads getStatusBarConfig, which subclasses can override, and
 * then marks the screen shown. onResume and onPause set the flag to true and false and send the
 * matching tracker event after their super calls. Every method but onWindowFocusChanged and the
 * abstract getCurrentPageName first asks the static sMethodTrampoline. When that result is
 * intercepted and not failed, the method returns at once with the patch's value, and none of its
 * own body runs, super calls included.
 */
package com.norvarel.seafood.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;

import com.norvarel.agile.base.AgileActivity;
import com.norvarel.agile.presenter.Presenter;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.BarConfig;
import com.norvarel.seafood.common.utils.StatusBarUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 基类Activity
 */
public abstract class BaseActivity<P extends Presenter> extends AgileActivity<P> implements PageNameProvider {

    /**
     * Set to this activity in onCreate; it stays null before that, or when the patch intercepts
     * onCreate.
     */
    protected Context context;
    /**
     * True from onCreate and each onResume until the next onPause; read through getActivityShow so
     * the patch can override the answer.
     */
    protected boolean activityShow;

    // hot-patch hook; an intercepted call returns the patch's result instead
    public static MethodTrampoline sMethodTrampoline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The hook is read once into a local, so the null check and the call use the same object
        // even if the static field changes in between.
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(4, 8222, this, new Object[]{savedInstanceState}, Void.TYPE);
            // Only a result that was intercepted and did not fail skips the body; a failed
            // interception falls through to the normal code below.
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
        context = this;

        //沉浸式状态栏
        BarConfig config = getStatusBarConfig();
        // Nothing is styled when fitsSystemWindows is false. Otherwise the status bar is first
        // made translucent and the content tinted with statusBarTint. With translucentStatus set,
        // the window also fits system windows and the bar itself gets statusBarColor. Only when
        // translucentStatus is false does darkMode repaint the content with statusBarColor,
        // replacing the tint just applied.
        if (config.fitsSystemWindows) {
            StatusBarUtils.setTranslucentStatus(this);
            StatusBarUtils.setContentStatusBarColor(this, config.statusBarTint);

            if (config.translucentStatus) {
                StatusBarUtils.setFitsSystemWindows(this, true);
                StatusBarUtils.setStatusBarColor(this, config.statusBarColor);
            } else if (config.darkMode) {
                StatusBarUtils.setContentStatusBarColor(this, config.statusBarColor);
            }
        }

        setActivityShow(true);
    }

    /**
     * Apart from the hook check this method does nothing: super is not called, so the default
     * saving of view and fragment state into outState does not happen here, and the lint warning
     * about the missing super call is suppressed.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(4, 8223, this, new Object[]{outState}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
    }

    /**
     * Default configuration built from BarConfig.Builder with its own defaults; subclasses
     * override this to choose the status bar style that onCreate reads once.
     */
    public BarConfig getStatusBarConfig() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8224, this, new Object[0], BarConfig.class);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return (BarConfig) trampolineResult.value;
            }
        }
        return new BarConfig.Builder().build();
    }

    @Override
    protected void onResume() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(4, 8225, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        // super runs first, then the flag is set and the page is shown under getCurrentPageName.
        // onPause follows the same order with the flag false and leavePage, so the two tracker
        // calls pair up by name.
        super.onResume();
        setActivityShow(true);
        PageTracker.showPage(getCurrentPageName());
    }

    @Override
    protected void onPause() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(4, 8226, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onPause();
        setActivityShow(false);
        PageTracker.leavePage(getCurrentPageName());
    }

    @Override
    protected void onDestroy() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(4, 8227, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onDestroy();
    }

    /**
     * Must not return null, since the name goes straight to PageTracker in onResume and onPause.
     */
    @Override
    @NonNull
    public abstract String getCurrentPageName();

    /**
     * 判断当前Activity是否显示
     *
     * @return true->显示  false->隐藏
     */
    public boolean getActivityShow() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8230, this, new Object[0], Boolean.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return (boolean) trampolineResult.value;
            }
        }
        return activityShow;
    }

    public void setActivityShow(boolean activityShow) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            // The flag is boxed into a Boolean because the hook takes its arguments as an Object
            // array.
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8231, this, new Object[]{new Boolean(activityShow)}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        this.activityShow = activityShow;
    }

    /**
     * 判断是否启用了EventBus
     *
     * @return true Open false Close
     */
    @Override
    public boolean useEventBus() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8234, this, new Object[0], Boolean.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return (boolean) trampolineResult.value;
            }
        }
        // EventBus is off by default; a subclass returns true to use it.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8233, this, new Object[]{item}, Boolean.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return (boolean) trampolineResult.value;
            }
        }
        // The toolbar home/up item closes this activity and reports the event as consumed; any
        // other item goes to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Has the public void (View) signature that an android:onClick layout attribute needs; the
     * view is ignored and the activity is finished.
     */
    public void onBack(View v) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8235, this, new Object[]{v}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The only method here without the hook check: super always runs, then MethodBeat receives
        // this activity and the new focus state.
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}

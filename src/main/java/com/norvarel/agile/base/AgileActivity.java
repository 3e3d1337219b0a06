/*
 * Base activity that runs a screen's setup across the Android lifecycle. onCreate prepares simple
 * data, sets the layout, optionally registers with EventBus and configures views. Only the first
 * onResume initialises the remaining data and the presenter and then requests data. onDestroy
 * disposes the collected subscriptions, unregisters from EventBus and detaches the presenter. Each
 * lifecycle override and subscription helper, except onWindowFocusChanged, first hands the call to
 * the static sMethodTrampoline when one is set, and skips its own body when the hook reports the
 * call intercepted without asking for the original.
 */
package com.norvarel.agile.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.norvarel.agile.base.contract.Lifecycle2;
import com.norvarel.agile.presenter.Presenter;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类Activity
 */

public abstract class AgileActivity<P extends Presenter> extends AppCompatActivity implements Lifecycle2 {

    /**
     * Static hook shared by every instance; while it is null, each method runs its own body
     * directly.
     */
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Cleared on the first onResume so the one-time loading runs once per instance, not on every
     * return to the foreground.
     */
    private boolean firstResume = true;
    /**
     * Created lazily by addDispose and stays null until the first subscription is added.
     */
    private CompositeDisposable disposables;

    /**
     * Assigned outside this class; onDestroy detaches it only when it is non-null.
     */
    @Nullable
    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (sMethodTrampoline != null) {
            // Arguments are boxed into an Object array, and Void.TYPE marks a method with no
            // return value. If the result is intercepted and callOriginal is false, everything
            // below is skipped, including super.onCreate.
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 1, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.onCreate(savedInstanceState);
        // initSimpleData runs before setContentView, so it can read the saved state but no views
        // exist yet; configViews runs last, after the layout is set.
        initSimpleData(savedInstanceState);
        setContentView(getLayoutId());
        // EventBus throws when an already registered subscriber registers again, so the
        // isRegistered check guards against a second registration.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        configViews();
    }

    @Override
    protected void onResume() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 2, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.onResume();
        // Later resumes only call super. The order is data setup, then initPresenter, then
        // requestData, so the request runs after the presenter has been set up.
        if (firstResume) {
            firstResume = false;
            initMultiData();
            initPresenter();
            requestData();
        }
    }

    public void addDispose(Disposable subscription) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 3, this, new Object[]{subscription}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        if (disposables == null) disposables = new CompositeDisposable();
        disposables.add(subscription);
    }

    @Override
    protected void onDestroy() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 4, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.onDestroy();
        // Disposes every subscription added through addDispose before EventBus is unregistered and
        // the presenter is detached.
        unDispose();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detach();
            disposables = null;
        }
    }

    public void unDispose() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 5, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        // After dispose() the container stays disposed, so any Disposable added to it later is
        // disposed at once.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the activity and the new focus state to MethodBeat.at; unlike the other
        // overrides, this method has no trampoline check.
        MethodBeat.at(this, hasFocus);
    }
}

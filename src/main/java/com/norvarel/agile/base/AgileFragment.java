/*
 * Base fragment that merges the separate resume, hidden and user-visible-hint signals into one
 * lazy-loading switch. onCreate resets the state flags and runs argument and data setup,
 * onCreateView inflates getLayoutId, and onViewCreated calls configViews. onResume, onPause,
 * onHiddenChanged and setUserVisibleHint all feed updateVisibility. That method calls lazyLoad
 * when the fragment first becomes effectively visible (resumed, hinted visible, not hidden) and
 * onInvisible when it stops being so. Hint and hidden changes are also pushed down to child
 * AgileFragments. Every non-abstract method except useEventBus and initArguments first offers the
 * call to the static sMethodTrampoline.
 */
package com.norvarel.agile.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.agile.base.ui.BackHandler;
import com.norvarel.agile.presenter.Presenter;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类Fragment
 */

public abstract class AgileFragment<P extends Presenter> extends Fragment implements BackHandler {

    public static MethodTrampoline sMethodTrampoline;
    /**
     * True between a lazyLoad and the next onInvisible. It is package-visible, so other classes in
     * this package can read or reset it.
     */
    boolean isLoaded = false;
    protected View rootView; // 界面根控件
    protected P presenter;
    private CompositeDisposable disposables;
    /**
     * Mirrors the last value given to dispatchHidden; it starts false, so a fragment that is never
     * hidden counts as shown.
     */
    private boolean hidden = false;
    /**
     * Passed to lazyLoad and cleared after the first load, so by default requestData runs only the
     * first time the fragment becomes effectively visible after onCreate.
     */
    protected boolean isFirstLoad = true; // 第一次载入标识
    /**
     * Set in onResume and cleared in onPause; it is read through isFragmentResumed.
     */
    private boolean resumed = false;
    /**
     * Set by onDestroyView and reset only in onCreate, so a view recreated later on the same
     * instance still reports true to lazyLoad.
     */
    private boolean viewDestroyed = false;// 标记界面是否销毁

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 6, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.onCreate(savedInstanceState);
        // Follows useEventBus, which defaults to false, so a subclass opts in by overriding it.
        if (useEventBus()) EventBus.getDefault().register(this);
        // Reset here so every onCreate starts from the not-loaded, first-load state, whatever
        // values the flags held before.
        isLoaded = false;
        hidden = false;
        isFirstLoad = true;
        viewDestroyed = false;
        // getArguments() is null when no arguments were set. initArguments runs before initData,
        // so data setup can use the arguments.
        initArguments(getArguments());
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 7, this, new Object[]{inflater, container, savedInstanceState}, View.class);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                // When the hook intercepts, it supplies the view itself and rootView is left
                // unset.
                return (View) trampolineResult.result;
            }
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View itemView, @Nullable Bundle savedInstanceState) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 8, this, new Object[]{itemView, savedInstanceState}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.onViewCreated(itemView, savedInstanceState);
        // Runs on each view creation, so configViews runs again when the view is recreated after
        // onDestroyView.
        configViews();
    }

    private boolean isFragmentResumed() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 9, this, new Object[0], Boolean.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return ((Boolean) trampolineResult.result).booleanValue();
            }
        }

        // Returns this class's own flag, so the value follows the onResume and onPause overrides
        // here.
        return resumed;
    }

    @Override
    public void onDestroyView() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 10, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.onDestroyView();
        viewDestroyed = true;
    }

    @Override
    public void onResume() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 11, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.onResume();
        // resumed must be set before updateVisibility runs, because isEffectivelyVisible reads it;
        // onPause likewise clears the flag before checking.
        resumed = true;
        updateVisibility(true);
    }

    @Override
    public void onPause() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 12, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.onPause();
        resumed = false;
        updateVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 13, this, new Object[]{new Boolean(hidden)}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.onHiddenChanged(hidden);
        // Routing through dispatchHidden stores the new state and hides or shows child
        // AgileFragments along with this one.
        dispatchHidden(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 14, this, new Object[]{new Boolean(isVisibleToUser)}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
        // super stores the hint first, so getUserVisibleHint inside isEffectivelyVisible already
        // sees the new value.
        dispatchUserVisibleHint(isVisibleToUser);
    }

    /**
     * 同步可见状态到子Fragment
     */
    private void dispatchUserVisibleHint(boolean isVisibleToUser) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 15, this, new Object[]{new Boolean(isVisibleToUser)}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        updateVisibility(isVisibleToUser);
        // Children are reached only while the fragment is added; before that, the hint updates
        // this fragment alone.
        if (isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (null != fragments) {
                for (Fragment fragment : fragments) {
                    // Only children that extend this base class take part. The recursion carries
                    // the hint down through every nested level of AgileFragments.
                    if (fragment instanceof AgileFragment) {
                        ((AgileFragment) fragment).dispatchUserVisibleHint(isVisibleToUser);
                    }
                }
            }
        }
    }

    /**
     * Stores the hidden state before updateVisibility reads it through isEffectivelyVisible, then
     * repeats the same call for each child AgileFragment.
     */
    public void dispatchHidden(boolean hidden) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 17, this, new Object[]{new Boolean(hidden)}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        this.hidden = hidden;
        updateVisibility(!hidden);
        if (isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (null != fragments && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AgileFragment) {
                        ((AgileFragment) fragment).dispatchHidden(hidden);
                    }
                }
            }
        }
    }

    /**
     * 更新当前可视状态
     */
    private void updateVisibility(boolean visibility) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 18, this, new Object[]{new Boolean(visibility)}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        // Acts only on transitions. Example: with isLoaded false, an onResume with the hint true
        // and not hidden passes visibility true and isEffectivelyVisible is true, so
        // lazyLoad(true, false) calls requestData and isLoaded becomes true. A later onPause
        // clears resumed, so onInvisible runs and isLoaded resets. The next onResume calls
        // lazyLoad(false, ...), which by default requests nothing.
        if (isLoaded) {
            if (visibility) return;
            if (!isEffectivelyVisible()) {
                onInvisible();
                isLoaded = false;
            }
        } else {
            // A true signal loads only when all three conditions hold. For example, onResume on a
            // fragment hidden through onHiddenChanged(true) leaves isLoaded false.
            if (!visibility) return;
            if (isEffectivelyVisible()) {
                lazyLoad(isFirstLoad, viewDestroyed);
                isLoaded = true;
                isFirstLoad = false;
            }
        }
    }

    public boolean isEffectivelyVisible() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 19, this, new Object[0], Boolean.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return ((Boolean) trampolineResult.result).booleanValue();
            }
        }

        // All three must hold: this class's resumed flag, the user-visible hint (true unless set
        // otherwise), and not hidden.
        return (isFragmentResumed() && getUserVisibleHint() && !hidden);
    }

    public void lazyLoad(boolean isFirstLoad, boolean viewDestroyed) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 20, this, new Object[]{new Boolean(isFirstLoad), new Boolean(viewDestroyed)}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        // Overriding lets a subclass react to later loads or to a recreated view; the default
        // ignores viewDestroyed and loads only once.
        if (isFirstLoad) {
            requestData();
        }
    }

    public void addDispose(Disposable subscription) {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 22, this, new Object[]{subscription}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        // Lazily created, so no container exists until the first subscription is added.
        if (disposables == null) disposables = new CompositeDisposable();
        disposables.add(subscription);
    }

    public void unDispose() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 23, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onDestroy() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 24, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }

        super.onDestroy();
        // Unregisters only when registered, which covers subclasses whose useEventBus returns
        // false.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detach();
        }
        // Subscriptions are disposed after the presenter has been detached.
        unDispose();
        // Dropping the disposed container means a later addDispose creates a fresh one instead of
        // adding to a disposed container.
        disposables = null;
    }

    /**
     * Apart from the trampoline check, the default body does nothing. This is the counterpart to
     * lazyLoad that updateVisibility calls on unloading.
     */
    public void onInvisible() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 21, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return;
            }
        }
    }

    @Override
    public boolean onBack() {
        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 16, this, new Object[0], Boolean.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                return ((Boolean) trampolineResult.result).booleanValue();
            }
        }

        return false;
    }

    public abstract int getLayoutId();

    public abstract void configViews();

    public abstract void initData();

    public abstract void requestData();

    /**
     * Read only in onCreate, so changing the answer later has no effect on registration.
     */
    public boolean useEventBus() {
        return false;
    }

    /**
     * Hook for the fragment's arguments, called in onCreate before initData.
     */
    public void initArguments(Bundle arguments) {
    }
}

/*
 * Base fragment that gets its presenter from the subclass's tryLazyLoad, binds itself as that
 * presenter's view in onCreate, tells the presenter once the root view exists, and detaches it in
 * onDestroy. Each lifecycle override first hands its arguments to the static trampoline. If the
 * trampoline reports the call handled and not to be run normally, the override returns at once,
 * and onCreateView returns the trampoline's view instead.
 */
package com.norvarel.framework.common.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.common.base.BaseFragment;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public abstract class MvpBaseFragment<P extends MvpBasePresenter> extends BaseFragment implements MvpView {

    final static private String LOG_TAG = "MvpBaseFragment";

    public static MethodTrampoline sMethodTrampoline;

    protected P presenter;
    /**
     * Called once in each onCreate and must return a non-null presenter, or onCreate throws
     * IllegalArgumentException.
     */
    protected abstract P tryLazyLoad();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (MvpBaseFragment.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = MvpBaseFragment.sMethodTrampoline.invoke(1, 139, this, new Object[]{savedInstanceState}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        super.onCreate(savedInstanceState);

        presenter = tryLazyLoad();
        if (presenter == null) {
            throw new IllegalArgumentException("presenter is null");
        }
        // Attaching happens only after the null check, so a fragment never binds to a missing
        // presenter.
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (MvpBaseFragment.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = MvpBaseFragment.sMethodTrampoline.invoke(1, 140, this, new Object[]{inflater, container, savedInstanceState}, View.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (View) trampolineResult.result;
            }
        }
        // The base class builds the root view first, so the view already exists when onViewCreated
        // runs; this relies on the presenter assigned in onCreate.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        presenter.onViewCreated();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (MvpBaseFragment.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = MvpBaseFragment.sMethodTrampoline.invoke(1, 141, this, new Object[0], void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        super.onDestroy();
        // Clears the presenter's weak view reference after the base teardown.
        presenter.detachView();
    }

}

/*
 * Base activity for the MVP layer: it holds a presenter of type P and, once the base activity has
 * torn itself down, detaches that presenter from its view. Both lifecycle methods first hand the
 * call to the static trampoline and skip their body when it reports the call handled and not to be
 * run normally.
 */
package com.norvarel.framework.common.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norvarel.framework.common.base.BaseActivity;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public abstract class MvpBaseActivity<P extends MvpBasePresenter> extends BaseActivity implements MvpView {

    final static private String LOG_TAG = "MvpBaseActivity";

    /**
     * When set, both methods here route through it first; while it is null the plain body always
     * runs.
     */
    public static MethodTrampoline sMethodTrampoline;

    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (MvpBaseActivity.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = MvpBaseActivity.sMethodTrampoline.invoke(4, 136, this, new Object[]{savedInstanceState}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (MvpBaseActivity.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = MvpBaseActivity.sMethodTrampoline.invoke(1, 138, this, new Object[0], void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        super.onDestroy();
        // Expects a subclass to have set presenter, since this class never assigns it.
        presenter.detachView();
    }

}

/*
 * Base dialog that records its host as a BaseActivity on attach and lets showing and dismissing
 * survive calls made after the host has saved its state. dismiss always uses
 * dismissAllowingStateLoss and swallows any error. show tries the normal path and, if that throws,
 * adds itself with a transaction committed allowing state loss. The remaining lifecycle overrides
 * only forward to super, so each is a point the static hook can intercept; when it intercepts
 * without failing, the super call is skipped.
 */
package com.norvarel.seafood.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach by casting the context; null before attach.
     */
    protected BaseActivity activity;

    // hot-patch hook; an intercepted call returns the patch's result instead
    public static MethodTrampoline sMethodTrampoline;

    @Override
    public void onAttach(Context context) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8243, this, new Object[]{context}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseActivity, so this dialog must be
        // shown from one.
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beyond the hook check this only calls super; savedInstanceState is not read here.
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8244, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8245, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        // Unlike a plain dismiss, dismissAllowingStateLoss does not throw when the host has
        // already saved its state. Any other Throwable is caught and dropped without logging.
        try {
            dismissAllowingStateLoss();
        } catch (Throwable t) {

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8246, this, new Object[]{manager, tag}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        // The normal show commits a transaction that can throw, for instance IllegalStateException
        // after the host saved its state. The fallback adds this dialog under the same tag and
        // commits allowing state loss; a second failure is only printed.
        try {
            super.show(manager, tag);
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8247, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8248, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            // The flag is boxed because the hook takes its arguments as an Object array.
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8249, this, new Object[]{new Boolean(isVisibleToUser)}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8250, this, new Object[]{new Boolean(hidden)}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8251, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        MethodTrampoline mtFinal = sMethodTrampoline;
        if (mtFinal != null) {
            TrampolineResult trampolineResult = mtFinal.invoke(1, 8252, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.failed) {
                return;
            }
        }
        super.onDestroyView();
    }
}

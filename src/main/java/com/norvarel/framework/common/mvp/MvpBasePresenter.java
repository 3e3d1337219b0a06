/*
 * Presenter base that keeps its view only through a weak reference, so holding a presenter does
 * not keep the view alive. attachView stores the reference, getView and isViewAttached read it,
 * and detachView drops it. Each call first goes to the static trampoline, which can answer in
 * place of the body.
 */
package com.norvarel.framework.common.mvp;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.lang.ref.WeakReference;

public abstract class MvpBasePresenter<V extends MvpView> implements IMvpPresenter<V> {

    public static MethodTrampoline sMethodTrampoline;

    /**
     * Null before attach and after detach; it may also hold a reference whose target has been
     * collected.
     */
    private WeakReference<V> viewRef;

    @Override
    public void attachView(V mvpView) {
        if (MvpBasePresenter.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = MvpBasePresenter.sMethodTrampoline.invoke(1, 145, this, new Object[]{mvpView}, void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        // A second attach replaces the earlier reference without clearing it.
        viewRef = new WeakReference<V>(mvpView);
    }

    @Override
    public void detachView() {
        if (MvpBasePresenter.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = MvpBasePresenter.sMethodTrampoline.invoke(1, 146, this, new Object[0], void.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return;
            }
        }
        // The null check makes repeated detach calls harmless.
        if (viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }

    public abstract void onViewCreated();

    @Override
    public V getView(){
        if (MvpBasePresenter.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = MvpBasePresenter.sMethodTrampoline.invoke(1, 147, this, new Object[0], MvpView.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (V) trampolineResult.result;
            }
        }
        // Returns null when never attached, after detach, or once the view is collected, so
        // callers must check the result.
        return viewRef == null ? null : viewRef.get();
    }


    @Override
    public boolean isViewAttached() {
        if (MvpBasePresenter.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = MvpBasePresenter.sMethodTrampoline.invoke(1, 148, this, new Object[0], Boolean.TYPE);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (Boolean) trampolineResult.result;
            }
        }
        // True only while a reference exists and its target has not been collected.
        return viewRef != null && viewRef.get() != null;
    }

}

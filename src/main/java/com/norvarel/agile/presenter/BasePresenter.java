/*
 * Base presenter holding a model, a view and a lazily created CompositeDisposable for its
 * subscriptions. detach is the teardown point: it disposes the subscriptions, releases the model,
 * clears the view reference and unregisters from EventBus when useEventBus returns true. Each
 * method brackets its body with MethodBeat.i and MethodBeat.o using one id per method. Every early
 * return after a trampoline interception calls MethodBeat.o first, so each entry stays paired with
 * an exit.
 */
package com.norvarel.agile.presenter;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class BasePresenter<M extends Model, V extends View2> implements Presenter {

    public static MethodTrampoline sMethodTrampoline;
    /**
     * Uses the simple name of the runtime class, so each concrete presenter gets its own tag.
     */
    protected final String tag = getClass().getSimpleName();
    protected CompositeDisposable disposables;
    protected M model;
    protected V view;

    public BasePresenter(M model, V view) {
        MethodBeat.i(323);

        this.model = model;
        this.view = view;

        MethodBeat.o(323);
    }

    @Override
    public void detach() {
        MethodBeat.i(324);

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 58, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                MethodBeat.o(324);
                return;
            }
        }

        // Subscriptions are stopped first, before the model is released and the view reference is
        // set to null.
        unDispose();
        if (model != null) {
            model.release();
        }
        view = null;
        if (useEventBus()) EventBus.getDefault().unregister(this);
        MethodBeat.o(324);
    }

    /**
     * Defaults to false, so detach skips EventBus unless a subclass overrides this method.
     */
    public boolean useEventBus() {
        MethodBeat.i(325);

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 59, this, new Object[0], Boolean.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                // The hook's boxed Boolean is unwrapped before MethodBeat.o, so the exit is
                // recorded before the value is returned.
                boolean booleanValue = ((Boolean) trampolineResult.result).booleanValue();
                MethodBeat.o(325);
                return booleanValue;
            }
        }

        MethodBeat.o(325);
        return false;
    }

    public void addDispose(Disposable subscription) {
        MethodBeat.i(326);

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 60, this, new Object[]{subscription}, Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                MethodBeat.o(326);
                return;
            }
        }

        // Lazily created, so a presenter that never subscribes has no container, and unDispose
        // then does nothing.
        if (disposables == null) disposables = new CompositeDisposable();
        disposables.add(subscription);
        MethodBeat.o(326);
    }

    public void unDispose() {
        MethodBeat.i(327);

        if (sMethodTrampoline != null) {
            TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 62, this, new Object[0], Void.TYPE);
            if (trampolineResult.intercepted && !trampolineResult.callOriginal) {
                MethodBeat.o(327);
                return;
            }
        }

        if (disposables != null) {
            disposables.dispose();
        }
        MethodBeat.o(327);
    }
}

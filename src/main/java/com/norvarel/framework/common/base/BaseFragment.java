/*
 * Base class for fragments that loads content lazily: lazyLoad runs once, the first time the
 * fragment is both visible, per setUserVisibleHint, and has a created view. onCreateView and
 * setUserVisibleHint both call tryLazyLoad, so the load fires whichever of them happens last. The
 * root view is cached, so initData and inflation happen once per instance, while initView runs on
 * every view creation. Subclass state goes into an extras bundle through saveExtras, is stored in
 * the arguments under "field_extras" on onDestroyView and onSaveInstanceState, and is read back in
 * onActivityCreated and passed to onRestoreExtras. Event bus registration follows onStart and
 * onStop and is gated by eventBusEnabled.
 */
package com.norvarel.framework.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.model.BaseEvent;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends RxFragment {

	protected Context context;
	private View rootView;
	private EventBus eventBus = EventBus.getDefault();
	/**
	 * When false, the event bus is never registered or unregistered.
	 */
	private boolean eventBusEnabled;
	private boolean visible;
	private boolean viewCreated;
	/**
	 * Starts true and is cleared after the first lazyLoad, which makes the load one-shot per
	 * instance.
	 */
	private boolean lazyLoadPending = true;
	/**
	 * Holds the last built or restored extras bundle, which saveExtrasToArguments reuses when no
	 * view exists.
	 */
	Bundle extras;

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public BaseFragment() {
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 114, this, new Object[] {savedInstanceState},
					Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onActivityCreated(savedInstanceState);
		// restoreExtras runs after the superclass call; its boolean result is ignored here.
		restoreExtras();
	}

	@Nullable
	@Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			Bundle savedInstanceState) {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 115, this,
					new Object[] {inflater, container, savedInstanceState}, View.class);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				// Here the trampoline can supply the View itself, which is returned in place of
				// rootView.
				return (View) trampolineResult.result;
			}
		}
		context = getActivity();
		// When the view is created again for the same instance, the cached rootView is returned
		// without calling initData or inflating again.
		if (rootView == null) {
			initData();
			// attachToRoot is false because the framework adds the returned view to the container
			// itself.
			rootView = inflater.inflate(getLayoutId(), container, false);
		}
		// viewCreated is set before tryLazyLoad runs, so the check in tryLazyLoad sees it.
		viewCreated = true;
		initView(rootView);
		tryLazyLoad();
		return rootView;
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 117, this,
					new Object[] {new Boolean(isVisibleToUser)}, Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
		// tryLazyLoad runs after visible is updated, so it reads the value from this call.
		if (isVisibleToUser) {
			visible = true;
			tryLazyLoad();
			// onVisible runs on every true hint, after any lazy load, and onInvisible runs on
			// every false hint.
			onVisible();
		} else {
			visible = false;
			onInvisible();
		}
	}

	private void tryLazyLoad() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 120, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		// Example: setUserVisibleHint(true) comes before onCreateView, so visible is true,
		// viewCreated is false, and nothing loads; then onCreateView sets viewCreated, calls this
		// method, and lazyLoad runs once.
		if (lazyLoadPending && (visible) && viewCreated) {
			lazyLoad();
			// The flag is cleared only after lazyLoad returns, so if lazyLoad throws, a later call
			// tries again.
			lazyLoadPending = false;
		}
	}

	protected void initData() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 116, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	protected abstract void initView(View rootView);

	protected abstract void lazyLoad();

	protected void onVisible() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 118, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	protected void onInvisible() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 119, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	@Override public void onStart() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 121, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onStart();
		// Registration happens in onStart and removal in onStop, so events are delivered only
		// while the fragment is started.
		registerEventBus();
	}

	@Override public void onStop() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 122, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onStop();
		unregisterEventBus();
	}

	@Override public void onDestroyView() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 123, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onDestroyView();
		// The extras are saved before releaseResources runs, and the event bus is unregistered
		// last.
		saveExtrasToArguments();
		releaseResources();
		unregisterEventBus();
	}

	/**
	 * Empty by default; called from onDestroyView after the extras are saved.
	 */
	protected void releaseResources() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 124, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 125, this, new Object[] {outState},
					Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onSaveInstanceState(outState);
		saveExtrasToArguments();
	}

	private void saveExtrasToArguments() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 126, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		// A new bundle is built only while a view exists; otherwise the bundle from an earlier
		// build or restore is written again.
		if (getView() != null) {
			extras = buildExtras();
		}
		if (extras != null) {
			Bundle args = getArguments();
			if (args == null) {
				// Without arguments, nothing is stored and the extras are not kept.
				return;
			}
			// The same key is read back by restoreExtras.
			args.putBundle("field_extras", extras);
		}
	}

	/**
	 * Returns true only when a stored bundle was found and passed on to applyExtras.
	 */
	private boolean restoreExtras() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 127, this, new Object[0], Boolean.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return ((Boolean) trampolineResult.result).booleanValue();
			}
		}
		Bundle args = getArguments();
		if (args == null) {
			return false;
		} else {
			// Overwrites the extras field even when no bundle is stored, leaving it null.
			extras = args.getBundle("field_extras");
			if (extras != null) {
				applyExtras();
				return true;
			} else {
				return false;
			}
		}
	}

	private void applyExtras() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 128, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		if (extras != null) {
			onRestoreExtras(extras);
		}
	}

	/**
	 * Empty by default; subclasses read back what saveExtras wrote.
	 */
	protected void onRestoreExtras(Bundle extras) {
	if (sMethodTrampoline != null) {
		TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 129, this, new Object[] {extras},
				Void.TYPE);
		if (trampolineResult.handled && !trampolineResult.proceed) {
			return;
		}
	}
}

	/**
	 * Each call makes a new Bundle filled by saveExtras, unless the trampoline returns one.
	 */
	private Bundle buildExtras() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 130, this, new Object[0], Bundle.class);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return (Bundle) trampolineResult.result;
			}
		}
		Bundle extras = new Bundle();
		saveExtras(extras);
		return extras;
	}

	/**
	 * Empty by default, which leaves the bundle empty; an empty bundle is still non-null and is
	 * stored.
	 */
	protected void saveExtras(Bundle extras) {
	if (sMethodTrampoline != null) {
		TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 131, this, new Object[] {extras},
				Void.TYPE);
		if (trampolineResult.handled && !trampolineResult.proceed) {
			return;
		}
	}
}

	private void registerEventBus() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 133, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		// EventBus.register throws when the object is already registered, so isRegistered prevents
		// a second registration on repeated onStart calls.
		if (eventBusEnabled && !eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
	}

	private void unregisterEventBus() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 134, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		// Unlike registerEventBus, this does not check isRegistered first.
		if (eventBusEnabled) {
			eventBus.unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(BaseEvent event) {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 135, this, new Object[] {event},
					Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		// Events that fail isValid are dropped before any further handling.
		if (!event.isValid()) {
			return;
		}
		int type = event.type;
	}

	protected abstract int getLayoutId();

	// Hot-patch hook; when set, it may intercept any of the methods above.
	public static MethodTrampoline sMethodTrampoline;

}

/*
 * Base class for AppCompat activities: onCreate sets the content view straight from the layout id
 * given by getLayoutId when that id is positive, then runs initData, initListener and initExtras
 * in that order. Unlike the plain activity base, it keeps no root view and has no initView step.
 * finish calls super.finish and then releaseResources and unregisterEventBus. onLowMemory also
 * notifies the App singleton, and BaseEvent posts are delivered on the main thread to
 * handleBaseEvent. Each non-abstract method first checks sMethodTrampoline and stops early when
 * the result is handled but not proceed.
 */
package com.norvarel.framework.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.model.BaseEvent;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAppCompatActivity extends RxAppCompatActivity {

	protected Context context;
	private EventBus eventBus = EventBus.getDefault();
	/**
	 * Guards unregisterEventBus; unregister is only called while this is true.
	 */
	private boolean registered;

	/**
	 * When the trampoline handles the call and does not proceed, super.onCreate and every init
	 * hook are skipped.
	 */
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 99, this, new Object[] {savedInstanceState},
					Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onCreate(savedInstanceState);
		// getLayoutId is called twice. A value of zero or less leaves the content view unset, so
		// the subclass must set it itself.
		if (getLayoutId() > 0) {
			setContentView(getLayoutId());
		}
		// context is assigned before the hooks, so all three of them can use it.
		context = this;
		initData();
		// initListener runs before initExtras, so listeners are attached before extras are
		// processed.
		initListener();
		initExtras();
	}

	@Override protected void onStart() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 100, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onStart();
	}

	@Override protected void onStop() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 101, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onStop();
	}

	/**
	 * The trampoline's first argument differs between the public overrides and the protected ones,
	 * and each method passes its own second argument.
	 */
	@Override public void finish() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 102, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.finish();
		// Cleanup runs only on an explicit finish, after super.finish, not when the system
		// destroys the activity without one.
		releaseResources();
		unregisterEventBus();
	}

	@Override protected void onDestroy() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 103, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onDestroy();
	}

	@Override public void onLowMemory() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 104, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onLowMemory();
		// Forwards the low-memory notice to the App singleton after the framework callback.
		App.get().onLowMemory();
	}

	/**
	 * Empty by default; subclasses override it.
	 */
	protected void initData() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 105, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	protected void initListener() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 106, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	/**
	 * Empty by default; it runs last in onCreate, after initData and initListener.
	 */
	protected void initExtras() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 107, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	/**
	 * Empty by default; called from finish before unregistering from the event bus.
	 */
	protected void releaseResources() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 109, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	protected abstract int getLayoutId();

	private void unregisterEventBus() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 112, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		// Without the registered flag set, this returns without touching the event bus.
		if (!registered) {
			return;
		}
		eventBus.unregister(this);
	}

	/**
	 * The subscriber runs on the main thread and hands each event to handleBaseEvent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onBaseEvent(BaseEvent baseEvent) {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 113, this, new Object[] {baseEvent},
					Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		handleBaseEvent(baseEvent);
		int type = baseEvent.type;
	}

	/**
	 * Empty default handler for subclasses to override.
	 */
	protected void handleBaseEvent(BaseEvent baseEvent) {
	if (sMethodTrampoline != null) {
		TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 108, this, new Object[] {baseEvent},
				Void.TYPE);
		if (trampolineResult.handled && !trampolineResult.proceed) {
			return;
		}
	}
}

	// Hot-patch hook; when set, it may intercept any of the methods above.
	public static MethodTrampoline sMethodTrampoline;

}

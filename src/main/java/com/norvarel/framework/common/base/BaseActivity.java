/*
 * Base class for activities: onCreate inflates the layout given by getLayoutId when that id is
 * positive, keeps it as rootView, and then runs initData, initView and initListener in that order.
 * finish calls super.finish first, then releaseResources and unregisterEventBus. onLowMemory also
 * notifies the App singleton. Events of type BaseEvent arrive on the main thread through
 * onBaseEvent, which passes them to handleBaseEvent for subclasses. Each non-abstract method first
 * checks sMethodTrampoline, and returns without running its own body when the result is handled
 * and not proceed.
 */
package com.norvarel.framework.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.model.BaseEvent;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.trello.rxlifecycle2.components.RxActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends RxActivity {

	/**
	 * Stays null when getLayoutId returns zero or less, and initView then receives null.
	 */
	private View rootView;
	protected Context context;
	private EventBus eventBus = EventBus.getDefault();
	private boolean registered;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		if (sMethodTrampoline != null) {
			// The arguments are boxed into an Object array, and Void.TYPE marks this as a call
			// that returns nothing; a handled, non-proceeding result skips all of the rest of
			// onCreate.
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 85, this, new Object[] {savedInstanceState},
					Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onCreate(savedInstanceState);
		// A subclass that returns zero or less gets no content view here and has to set one
		// itself.
		if (getLayoutId() > 0) {
			// Inflating with a null parent means no parent layout params apply to the root view,
			// and setContentView supplies its own.
			rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
			setContentView(rootView);
		}
		// context is set before the init hooks, so subclasses can use it in all three of them.
		context = this;
		// initData runs before initView, so data prepared there is available when views are set
		// up; initListener runs last, after the views exist.
		initData();
		initView(rootView);
		initListener();
	}

	@Override protected void onStart() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 86, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onStart();
	}

	@Override protected void onStop() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 87, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onStop();
	}

	@Override public void finish() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 88, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.finish();
		// Cleanup is in finish rather than onDestroy, so it runs only when finish is called on
		// this activity. It runs after super.finish returns.
		releaseResources();
		unregisterEventBus();
	}

	@Override protected void onDestroy() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 89, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onDestroy();
	}

	@Override public void onLowMemory() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 90, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		super.onLowMemory();
		// The app-wide low-memory handler runs after the framework callback.
		App.get().onLowMemory();
	}

	/**
	 * Empty by default; subclasses override it to load data before initView.
	 */
	protected void initData() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 91, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	protected abstract void initView(View contentView);

	protected void initListener() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 92, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	protected void releaseResources() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 94, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
	}

	protected abstract int getLayoutId();

	private void unregisterEventBus() {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(2, 97, this, new Object[0], Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		// Returns early unless registered is true, so unregister is only called for an activity
		// marked as registered.
		if (!registered) {
			return;
		}
		eventBus.unregister(this);
	}

	/**
	 * ThreadMode.MAIN delivers on the main thread whatever thread posted the event; the work
	 * itself goes to handleBaseEvent.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onBaseEvent(BaseEvent baseEvent) {
		if (sMethodTrampoline != null) {
			TrampolineResult trampolineResult = sMethodTrampoline.invoke(1, 98, this, new Object[] {baseEvent},
					Void.TYPE);
			if (trampolineResult.handled && !trampolineResult.proceed) {
				return;
			}
		}
		handleBaseEvent(baseEvent);
		int type = baseEvent.type;
	}

	/**
	 * Empty by default; subclasses override it to react to a BaseEvent.
	 */
	protected void handleBaseEvent(BaseEvent baseEvent) {
	if (sMethodTrampoline != null) {
		TrampolineResult trampolineResult = sMethodTrampoline.invoke(4, 93, this, new Object[] {baseEvent},
				Void.TYPE);
		if (trampolineResult.handled && !trampolineResult.proceed) {
			return;
		}
	}
}

	// Hot-patch hook; when set, it may intercept any of the methods above.
	public static MethodTrampoline sMethodTrampoline;

}

/*
 * Keeps a floating timer view over an activity's content area and routes page lifecycle events,
 * reward callbacks and play callbacks between that view, a timer controller, a tips view and a
 * reward dialog. The lifecycle overrides cast their argument to PageConfig and delegate: onStart
 * builds everything through setupTimer, onResume updates the view or rebuilds it, onDetach resets
 * the controller, and onStop releases the controller, views, handler and dialog. Context,
 * container, views and dialog are held only through weak or soft references, so most uses first
 * check ReferenceUtils.isReferenceCleared and skip the work when the referent is gone. Most
 * methods first offer their call to sMethodTrampoline, and every method brackets its body with a
 * MethodBeat.i/MethodBeat.o pair carrying the same number.
 */
package com.norvarel.timer.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.pop.PopupManager;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.seafood.common.config2.PageConfig;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.ReferenceUtils;
import com.norvarel.timer.dialog.ChallengeDialog;
import com.norvarel.timer.view.TimerTipsView;
import com.norvarel.timer.view.TimerView;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Tracks one timer view, one tips view and one dialog through single reference fields, and
 * receives lifecycle, reward and play callbacks through the interfaces it implements; the page
 * name kept in challengeTitle is the key it passes to the controller.
 */
public class ChallengeTimerPresenter implements TimerCallback, TimerListeners.RewardListener, ItemActionListener {

    // Hot-patch hook: when a patch intercepts a method, its original body is skipped.
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Created anew by each setupTimer and set to null by destroyTimer; onRewardTextAmount posts
     * its delayed task here, so that path needs setupTimer to have run first.
     */
    private MainHandler handler;
    /**
     * Weak so the presenter does not hold the activity; bindContext replaces it only when the
     * incoming context has a different class, and clearContextRef clears it during releaseViews.
     * Several methods cast its referent to Activity.
     */
    private WeakReference<Context> contextRef;
    /**
     * The activity's android.R.id.content group that hosts both the timer and the tips views;
     * addTipsView casts it to FrameLayout.
     */
    private SoftReference<ViewGroup> containerRef;
    /**
     * Set by addTimerView; once cleared, showOrUpdate rebuilds through setupTimer and bindContext
     * adds a fresh view.
     */
    private SoftReference<TimerView> timerViewRef;
    /**
     * Set by addTipsView; removeTipsView both clears it and sets the field to null.
     */
    private SoftReference<TimerTipsView> tipsViewRef;
    /**
     * Set by createDialog; onRewardDetail only builds a dialog while this is cleared, so a new
     * reward dialog waits until dismissDialog clears the previous one or it is collected.
     */
    private SoftReference<BaseDialog> dialogRef;
    /**
     * Created lazily by initTimer as a TimerTipsPresenter bound to this presenter and dropped by
     * destroyTimer, so most callers check it for null before use.
     */
    private TimerListeners.TimerEventListener timerController;

    private final int baseSizeDp = 96;
    private final int bottomMarginDp = 150;
    /**
     * Starts empty; bindTitle copies the page name here, and startTimer and resumeTimer skip the
     * controller while it is null or empty.
     */
    private String challengeTitle = "";

    /**
     * Treats the page name as reward text, so it reaches both the timer view and the controller's
     * stopTask.
     */
    @Override
    public void onAttach(Object data) {
        MethodBeat.i(1831);
        applyTimerText((PageConfig) data);
        MethodBeat.o(1831);
    }

    /**
     * Only resets the controller through refreshTimer; the views and dialog stay in place.
     */
    @Override
    public void onDetach(Object data) {
        MethodBeat.i(1832);
        refreshTimer((PageConfig) data);
        MethodBeat.o(1832);
    }

    /**
     * Full teardown through destroyTimer; because it clears timerViewRef, a later onResume
     * rebuilds everything through setupTimer.
     */
    @Override
    public void onStop(Object data) {
        MethodBeat.i(1833);
        destroyTimer((PageConfig) data);
        MethodBeat.o(1833);
    }

    @Override
    public void onPause(Object data) {
        MethodBeat.i(1834);
        // Pause only pauses the timer view and keeps it attached; onStop is what tears everything
        // down.
        dismissTimer((PageConfig) data);
        MethodBeat.o(1834);
    }

    /**
     * Refreshes a live view, or rebuilds everything once the view has been released or collected.
     */
    @Override
    public void onResume(Object data) {
        MethodBeat.i(1835);
        showOrUpdate((PageConfig) data);
        MethodBeat.o(1835);
    }

    @Override
    public void onStart(Object data) {
        MethodBeat.i(1836);
        setupTimer((PageConfig) data);
        MethodBeat.o(1836);
    }

    /**
     * Builds state in a fixed order: handler, bindContext (context and view), bindTitle,
     * initTimer, startTimer, handleTimerFinish. startTimer reads challengeTitle and
     * timerController, so bindTitle and initTimer must run before it, and handleTimerFinish uses
     * the controller that initTimer creates.
     */
    public void setupTimer(PageConfig data) {
        MethodBeat.i(1798);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9459, this, new Object[]{data}, void.class);
            // When the patch intercepts without asking for the original body, the method exits
            // here; the MethodBeat.o before each early return keeps the MethodBeat.i pair closed,
            // and any new exit path must do the same.
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1798);
                return;
            }
        }

        handler = new MainHandler(this);
        bindContext(data);
        bindTitle(data);
        initTimer(data);
        startTimer();
        handleTimerFinish(data);
        // Reported on every setup, including rebuilds triggered from showOrUpdate.
        PageTracker.showElement("home_video", "timer");
        MethodBeat.o(1798);
    }

    private void bindTitle(PageConfig data) {
        MethodBeat.i(1799);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9460, this, new Object[]{data}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1799);
                return;
            }
        }

        // Read later by startTimer, resumeTimer and showOrUpdate; a null or empty name makes
        // startTimer and resumeTimer skip the controller.
        challengeTitle = data.getName();
        MethodBeat.o(1799);
    }

    private void initTimer(PageConfig data) {
        MethodBeat.i(1800);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9461, this, new Object[]{data}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1800);
                return;
            }
        }

        // Reused across setups until destroyTimer nulls it, so repeated onStart calls keep a
        // single controller.
        if (timerController == null) {
            timerController = new TimerTipsPresenter(this);
        }

        timerController.startTaskWithProgress(data.getName(), data.getLevel());
        MethodBeat.o(1800);
    }

    private void startTimer() {
        MethodBeat.i(1801);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9462, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1801);
                return;
            }
        }

        // Needs both a controller and a non-empty title; with either missing only the image
        // preload below runs.
        if (timerController != null && !TextUtils.isEmpty(challengeTitle)) {
            timerController.startTask(challengeTitle);
        }

        // Preloads the background image through ImageLoader for the bound activity; skipped when
        // the context has been cleared or collected. The context must be an Activity because of
        // the cast.
        if (!ReferenceUtils.isReferenceCleared(contextRef)) {
            Activity activity = (Activity) contextRef.get();
            ImageLoader.with(activity).load("https://cdn.example/images/challenge_bg.webp").preload();
        }
        MethodBeat.o(1801);
    }

    private void resumeTimer() {
        MethodBeat.i(1802);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9463, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1802);
                return;
            }
        }

        // Passes challengeTitle to the controller's pauseTask; a missing controller or empty title
        // makes this a no-op.
        if (timerController != null && !TextUtils.isEmpty(challengeTitle)) {
            timerController.pauseTask(challengeTitle);
        }
        MethodBeat.o(1802);
    }

    public void showOrUpdate(PageConfig data) {
        MethodBeat.i(1803);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9464, this, new Object[]{data}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1803);
                return;
            }
        }
        // A live view only receives the current title; a released or collected view sends the call
        // down the full setupTimer path, which also re-reports the show event.
        if (!ReferenceUtils.isReferenceCleared(timerViewRef)) {
            TimerView view = timerViewRef.get();
            view.updateSource(challengeTitle);
        } else {
            setupTimer(data);
        }
        MethodBeat.o(1803);
    }

    public void dismissTimer(PageConfig data) {
        MethodBeat.i(1804);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9465, this, new Object[]{data}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1804);
                return;
            }
        }

        if (!ReferenceUtils.isReferenceCleared(timerViewRef)) {
            TimerView view = timerViewRef.get();
            view.pause();
        }
        MethodBeat.o(1804);
    }

    public void destroyTimer(PageConfig data) {
        MethodBeat.i(1805);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9466, this, new Object[]{data}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1805);
                return;
            }
        }

        // Order matters: the controller is notified and dropped first, then the views and
        // references are released, then pending handler work is removed, and the dialog is
        // dismissed last.
        if (timerController != null) {
            timerController.startTimer();
            timerController = null;
        }
        releaseViews();

        if (handler != null) {
            // Passing null removes every pending message and runnable, including a
            // DelayedStartTask posted by onRewardTextAmount, so none of them runs after teardown.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        dismissDialog();
        MethodBeat.o(1805);
    }

    private void dismissDialog() {
        MethodBeat.i(1806);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9467, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1806);
                return;
            }
        }

        // The dialog is removed from PopupManager even if it is already hidden, and dismiss is
        // called only while it shows; clearing the reference lets onRewardDetail create a fresh
        // one.
        if (!ReferenceUtils.isReferenceCleared(dialogRef)) {
            BaseDialog dialog = dialogRef.get();
            PopupManager.getInstance().removeDialog(dialog);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialogRef.clear();
        }
        MethodBeat.o(1806);
    }

    /**
     * Returns the patch's value when intercepted, otherwise a new ChallengeDialog on the bound
     * activity, or null when the context is gone, so callers must null-check the result.
     */
    private ChallengeDialog createDialog() {
        MethodBeat.i(1807);
        ChallengeDialog dialog = null;
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9468, this, new Object[0], ChallengeDialog.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1807);
                return (ChallengeDialog) result.returnValue;
            }
        }

        if (!ReferenceUtils.isReferenceCleared(contextRef)) {
            Activity activity = (Activity) contextRef.get();
            dialog = new ChallengeDialog(activity);
            dialogRef = new SoftReference<>(dialog);
        }
        MethodBeat.o(1807);
        return dialog;
    }

    public void refreshTimer(PageConfig data) {
        MethodBeat.i(1808);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9469, this, new Object[]{data}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1808);
                return;
            }
        }

        // Only resets the controller; the timer view, tips view and dialog are left unchanged.
        if (timerController != null) {
            timerController.resetTimer();
        }
        MethodBeat.o(1808);
    }

    public void applyTimerText(PageConfig data) {
        MethodBeat.i(1809);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9470, this, new Object[]{data}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1809);
                return;
            }
        }

        // Routed through onRewardText so the page name updates the view and the controller in one
        // place.
        onRewardText(data.getName());
        MethodBeat.o(1809);
    }

    @Override
    public void onRewardText(String text) {
        MethodBeat.i(1810);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9471, this, new Object[]{text}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1810);
                return;
            }
        }

        // The view and the controller are updated independently, so either may be missing without
        // affecting the other.
        if (!ReferenceUtils.isReferenceCleared(timerViewRef)) {
            TimerView view = timerViewRef.get();
            view.setSource(text);
        }
        if (timerController != null) {
            timerController.stopTask(text);
        }
        MethodBeat.o(1810);
    }

    private void bindContext(PageConfig data) {
        MethodBeat.i(1811);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9472, this, new Object[]{data}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1811);
                return;
            }
        }

        // A null config or a config without a context leaves all state as it is.
        if (data != null && data.getContext() != null) {
            Context context = data.getContext();
            // With no stored context the new one is kept; with a different class, releaseViews
            // first detaches the views from the old activity, which also clears timerViewRef so a
            // new view is added below. A context of the same class keeps the stored reference and
            // the existing view.
            if (ReferenceUtils.isReferenceCleared(contextRef)) {
                contextRef = new WeakReference<>(context);
            } else if (!contextRef.get().getClass().equals(context.getClass())) {
                releaseViews();
                contextRef = new WeakReference<>(context);
            }

            // A missing view is created on this context, which must be an Activity; an existing
            // view is paused instead.
            if (ReferenceUtils.isReferenceCleared(timerViewRef)) {
                addTimerView((Activity) context);
            } else {
                TimerView timerView = timerViewRef.get();
                timerView.pause();
            }
        }
        MethodBeat.o(1811);
    }

    private void addTimerView(Activity activity) {
        MethodBeat.i(1812);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9473, this, new Object[]{activity}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1812);
                return;
            }
        }

        // The view goes into the activity's content root, and both it and the container are held
        // only through soft references.
        ViewGroup container = activity.findViewById(android.R.id.content);
        TimerView timerView = new TimerView(activity);
        containerRef = new SoftReference<>(container);
        timerViewRef = new SoftReference<>(timerView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // Default placement puts the view's left edge 116 dp from the right screen edge and 150 dp
        // above the bottom. Example: if 116 dp converts to 348 px on a 1080 px wide screen,
        // marginLeft is 1080 - 348 = 732 px.
        final int baseSizePx = ScreenUtil.dpToPx(activity, 116);
        int screenWidthPx = ScreenUtil.getScreenWidth(activity);
        int marginLeft = screenWidthPx - baseSizePx;
        int marginBottom = ScreenUtil.dpToPx(activity, 150);

        // A saved position, if any, overrides the default lower-right placement
        if (PreferenceUtils.getInt("read_timer_position_x", 0) != 0) {
            // Saved values are used directly as pixel margins; a stored 0 cannot be told apart
            // from no value, so the default margin is kept in that case.
            marginLeft = PreferenceUtils.getInt("read_timer_position_x", 0);
        }

        if (PreferenceUtils.getInt("read_timer_position_y", 0) != 0) {
            marginBottom = PreferenceUtils.getInt("read_timer_position_y", 0);
        }

        // Gravity is bottom-left so that only the left and bottom margins set below position the
        // view.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.setMargins(marginLeft, 0, 0, marginBottom);

        container.addView(timerView, params);
        // The listener is set after attaching, making this presenter the receiver of the view's
        // callbacks.
        timerView.setListener(this);
        MethodBeat.o(1812);
    }

    private void releaseViews() {
        MethodBeat.i(1813);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9474, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1813);
                return;
            }
        }

        // Order: the tips view goes first, then the timer view, then the container and context
        // references; addTipsView needs all three, so no tips can be added again until bindContext
        // rebuilds them.
        removeTipsView();
        hideTimerView();
        clearContainer();
        clearContextRef();
        MethodBeat.o(1813);
    }

    private void removeFromParent(View view) {
        MethodBeat.i(1814);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9475, this, new Object[]{view}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1814);
                return;
            }
        }

        // Null or parentless views are skipped; the parent is cast to ViewGroup, and the view is
        // hidden before it is removed.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            view.setVisibility(View.GONE);
            parent.removeView(view);
        }
        MethodBeat.o(1814);
    }

    private void hideTimerView() {
        MethodBeat.i(1815);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9476, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1815);
                return;
            }
        }

        // The view is released before it is detached; clearing the reference is what lets
        // bindContext and showOrUpdate recreate it.
        if (!ReferenceUtils.isReferenceCleared(timerViewRef)) {
            TimerView view = timerViewRef.get();
            view.release();
            view.setVisibility(View.GONE);
            removeFromParent(view);
            timerViewRef.clear();
        }
        MethodBeat.o(1815);
    }

    private void clearContainer() {
        MethodBeat.i(1816);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9477, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1816);
                return;
            }
        }

        // Only drops the reference; the container itself stays with its activity.
        if (!ReferenceUtils.isReferenceCleared(containerRef)) {
            containerRef.clear();
        }
        MethodBeat.o(1816);
    }

    private void clearContextRef() {
        MethodBeat.i(1817);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9478, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1817);
                return;
            }
        }

        if (!ReferenceUtils.isReferenceCleared(contextRef)) {
            contextRef.clear();
        }
        MethodBeat.o(1817);
    }

    @Override
    public void onRewardAmount(int amount) {
        MethodBeat.i(1818);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9479, this, new Object[]{amount}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1818);
                return;
            }
        }

        // The amount goes to start, then reset runs on the same view; the controller's pauseTimer
        // is called whether or not a view exists.
        if (!ReferenceUtils.isReferenceCleared(timerViewRef)) {
            TimerView view = timerViewRef.get();
            view.start(amount);
            view.reset();
        }

        if (timerController != null) {
            timerController.pauseTimer();
        }
        MethodBeat.o(1818);
    }

    @Override
    public void onRewardCount(int len) {
        MethodBeat.i(1819);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9480, this, new Object[]{len}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1819);
                return;
            }
        }

        // len is passed straight to showBackground; nothing happens without a live view.
        if (!ReferenceUtils.isReferenceCleared(timerViewRef)) {
            TimerView view = timerViewRef.get();
            view.showBackground(len);
        }
        MethodBeat.o(1819);
    }

    @Override
    public void onRewardTextAmount(String schedule, int scheduleCount) {
        MethodBeat.i(1820);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9481, this, new Object[]{schedule, scheduleCount}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1820);
                return;
            }
        }

        // Without a timer view, no tips view is shown and no delayed task is posted.
        if (ReferenceUtils.isReferenceCleared(timerViewRef)) {
            MethodBeat.o(1820);
            return;
        }

        // Removing first means repeated calls replace the tips instead of stacking them; the title
        // is set only if addTipsView succeeded, and positioning runs last against the timer's
        // background view.
        removeTipsView();
        addTipsView();
        if (!ReferenceUtils.isReferenceCleared(tipsViewRef)) {
            TimerTipsView tipsView = tipsViewRef.get();
            tipsView.setTitle(schedule);
        }
        updateTipsPosition();

        if (scheduleCount > 0) {
            // scheduleCount is taken as seconds: 5 posts DelayedStartTask after 5000 ms, and 0 or
            // less posts nothing. The product is an int, so counts above 2147483 overflow. handler
            // must have been created by setupTimer.
            handler.postDelayed(new DelayedStartTask(this), scheduleCount * 1000);
        }
        MethodBeat.o(1820);
    }

    /**
     * Forwards to onRewardClaimed, so a present tips view schedules its hide.
     */
    final void reset() {
        MethodBeat.i(1838);
        onRewardClaimed();
        MethodBeat.o(1838);
    }

    private void addTipsView() {
        MethodBeat.i(1821);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9482, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1821);
                return;
            }
        }

        // All three references are required: the context builds the tips view, the container hosts
        // it, and the timer view gives the insertion index.
        if (ReferenceUtils.isReferenceCleared(containerRef)
                || ReferenceUtils.isReferenceCleared(contextRef)
                || ReferenceUtils.isReferenceCleared(timerViewRef)
        ) {
            MethodBeat.o(1821);
            return;
        }

        Context context = contextRef.get();
        FrameLayout container = (FrameLayout) containerRef.get();
        TimerView timerView = timerViewRef.get();
        TimerTipsView tipsView = new TimerTipsView(context);
        tipsViewRef = new SoftReference<>(tipsView);
        // Inserting at the timer's index places the tips just below it in drawing order, so the
        // timer draws on top. Example: a timer at index 3 moves to 4 and the tips take 3. If the
        // timer is not a child, indexOfChild gives -1 and addView appends at the end.
        final int viewIndex = container.indexOfChild(timerView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        container.addView(tipsView, viewIndex, params);
        MethodBeat.o(1821);
    }

    private void removeTipsView() {
        MethodBeat.i(1822);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9483, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1822);
                return;
            }
        }

        // Unlike the other release helpers, this also sets the field to null after clearing it.
        if (!ReferenceUtils.isReferenceCleared(tipsViewRef)) {
            TimerTipsView tipsView = tipsViewRef.get();
            removeFromParent(tipsView);
            tipsViewRef.clear();
            tipsViewRef = null;
        }
        MethodBeat.o(1822);
    }

    @Override
    public void onRewardDetail(String title, int point, String jumpUrl) {
        MethodBeat.i(1823);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9484, this, new Object[]{title, point, jumpUrl}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1823);
                return;
            }
        }

        // A dialog is built only when none is tracked; a call that arrives while one is tracked is
        // dropped, along with its title, point and link.
        if (ReferenceUtils.isReferenceCleared(dialogRef)) {
            ChallengeDialog dialog = createDialog();
            if (dialog != null) {
                dialog.showReward(title, point, jumpUrl);

                if (!ReferenceUtils.isReferenceCleared(contextRef)) {
                    Activity activity = (Activity) contextRef.get();
                    // The listener is wrapped in DialogDismissListener, which is given this
                    // presenter; dismissDialog then removes the dialog from PopupManager and
                    // clears dialogRef.
                    dialog.setOnDismissListener(new DialogDismissListener(this));
                    // Shown through PopupManager rather than directly; dismissDialog removes it
                    // from the same manager.
                    PopupManager.showDialog(activity, dialog);
                }
            }
        }
        MethodBeat.o(1823);
    }

    /**
     * Runs dismissDialog, which unregisters the dialog and clears dialogRef so the next reward
     * detail can open one; the DialogInterface argument is not used.
     */
    final void onDialogDismissed(DialogInterface dialog) {
        MethodBeat.i(1837);
        dismissDialog();
        MethodBeat.o(1837);
    }

    @Override
    public void onRewardClaimed() {
        MethodBeat.i(1824);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9485, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1824);
                return;
            }
        }

        // Only asks the tips view to hide itself later; tipsViewRef stays set until removeTipsView
        // runs.
        if (!ReferenceUtils.isReferenceCleared(tipsViewRef)) {
            TimerTipsView tipsView = tipsViewRef.get();
            tipsView.scheduleHide();
        }
        MethodBeat.o(1824);
    }

    @Override
    public void onPlayStart() {
        MethodBeat.i(1825);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9486, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1825);
                return;
            }
        }

        resumeTimer();
        MethodBeat.o(1825);
    }

    @Override
    public void onPlayPause() {
        MethodBeat.i(1826);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9487, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1826);
                return;
            }
        }

        // Re-aligns the tips with the timer's background view.
        updateTipsPosition();
        MethodBeat.o(1826);
    }

    @Override
    public void onPlayStop() {
        MethodBeat.i(1827);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(1, 9488, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1827);
                return;
            }
        }

        if (timerController != null) {
            timerController.stopTimer();
        }

        // The click event is recorded even when there is no controller.
        PageTracker.clickEvent("home_video", "timer");
        MethodBeat.o(1827);
    }

    private void updateTipsPosition() {
        MethodBeat.i(1828);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9489, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1828);
                return;
            }
        }

        // Both views are needed because the tips are placed relative to the timer's background
        // view.
        if (ReferenceUtils.isReferenceCleared(timerViewRef) || ReferenceUtils.isReferenceCleared(tipsViewRef)) {
            MethodBeat.o(1828);
            return;
        }

        TimerView timerView = timerViewRef.get();
        View view = timerView.getBackgroundView();
        alignTipsToView(view);
        MethodBeat.o(1828);
    }

    private void alignTipsToView(View view) {
        MethodBeat.i(1829);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9490, this, new Object[]{view}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1829);
                return;
            }
        }

        // A null background view leaves the tips where they are.
        if (view == null) {
            MethodBeat.o(1829);
            return;
        }
        int[] location = new int[2];
        // Screen coordinates plus the measured width, which stays 0 until the view has been
        // measured.
        view.getLocationOnScreen(location);
        int width = view.getMeasuredWidth();

        if (!ReferenceUtils.isReferenceCleared(tipsViewRef)) {
            TimerTipsView tipsView = tipsViewRef.get();
            int[] containerLocation = new int[2];
            // The container's screen y is subtracted so the y coordinate becomes
            // container-relative, while x stays a screen coordinate.
            containerRef.get().getLocationOnScreen(containerLocation);
            // Both coordinates add width / 2, so the background view is treated as square: at
            // (900, 1500) with width 200 the tips centre on (1000, 1600) (y relative to the
            // container).
            tipsView.positionAt(location[0] + width / 2, location[1] - containerLocation[1] + width / 2, width);
            // A width of 0 or less hides the tips, and positionAt has already been called with
            // that width; any positive width shows them.
            if (width <= 0) {
                tipsView.setVisibility(View.GONE);
            } else {
                tipsView.setVisibility(View.VISIBLE);
            }
        }
        MethodBeat.o(1829);
    }

    private void handleTimerFinish(PageConfig data) {
        MethodBeat.i(1830);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult result = trampoline.invoke(2, 9491, this, new Object[]{data}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1830);
                return;
            }
        }

        // Level 3 also calls pauseTaskWithProgress with the same name and level that initTimer
        // just passed to startTaskWithProgress; for other levels only initTimer's call is made.
        if (data.getLevel() == 3) {
            timerController.pauseTaskWithProgress(data.getName(), data.getLevel());
        }
        MethodBeat.o(1830);
    }

    /**
     * Holds the presenter only through a weak reference, so the handler itself does not keep it
     * reachable.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<ChallengeTimerPresenter> presenterRef;

        public MainHandler(ChallengeTimerPresenter presenter) {
            // Bound to the main looper, so anything posted here runs on the UI thread whatever
            // thread called setupTimer.
            super(Looper.getMainLooper());
            MethodBeat.i(1841);
            presenterRef = new WeakReference<>(presenter);
            MethodBeat.o(1841);
        }
    }

}

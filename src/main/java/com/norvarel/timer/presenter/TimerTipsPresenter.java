/*
 * Decides which timer tip text to show and when, turning timer events and model results into calls
 * on the RewardListener view. Some tips are rationed by counters and timestamps kept in
 * PreferenceUtils, so they appear only on early uses across app sessions. Fields shared between
 * methods carry state: tipsType records the last tip shown, clickUrl holds the latest link from
 * the model, and tipsText, tipsShowTime and countdown drive a one-second tick loop in TipsHandler.
 * Every public and private method first asks the static sMethodTrampoline whether to run its own
 * body, and pairs each MethodBeat.i with MethodBeat.o on every return path.
 */
package com.norvarel.timer.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.time.TimeManager;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.utils.DateUtils;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.norvarel.seafood.common.utils.WebLauncher;
import com.norvarel.timer.R;
import com.norvarel.timer.model.ActInfoBean;
import com.norvarel.timer.model.TimerInfoModel;
import com.norvarel.timer.model.TimerPresenter;
import com.norvarel.timer.model.TimerReportModel;
import com.norvarel.timer.model.TimerTaskBean;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 管理计时器提示文案显示逻辑
 */
public class TimerTipsPresenter implements TimerListeners.ModelListener, TimerListeners.TimerEventListener {

    /**
     * Preference keys: the first holds the time in milliseconds of the last two-day tip, the
     * second counts how often that tip was shown, and the third counts slide-tip shows.
     */
    private final String twoDayTipsKey = "two_day_timer_tips_last";
    private final String firstShowNumKey = "timer_first_show_time_num";
    private final String topTipsKey = "timer_top_key";

    /**
     * Durations passed to displayTip and on to onRewardTextAmount; twoDayTipsDuration is also
     * reused for the second slide tip.
     */
    private final int twoDayTipsDuration = 10;
    private final int noLoginTipsDuration = 5;
    private final int slideTipsDuration = 20;

    /**
     * Created in the constructor; it holds this presenter only weakly and reads its countdown
     * fields on each tick.
     */
    private TipsHandler tipsHandler;

    /**
     * 倒计时时长计数器
     */
    private int countdown = 0;

    /**
     * 保存提示框文案
     */
    private String tipsText;

    /**
     * Type of the last tip given to displayTip, -1 until the first one: 1 two-day tip, 2 slide
     * tip, 3 no-login tip, 4 activity tip. Only displayTip changes it, so it keeps its value after
     * the tip has gone.
     */
    private int tipsType = -1;
    /**
     * 点击跳转目标url
     */
    private String clickUrl;

    /**
     * Saved by startTaskWithProgress; the handler counts down only while this equals 3, so any
     * other value leaves pending text unshown.
     */
    private int tipsShowTime;

    /**
     * A TimerPresenter given this presenter as its listener; message calls from the task events
     * are forwarded to it.
     */
    private TimerListeners.MessageListener tipsModel;

    /**
     * 提示组件的调用入口
     */
    private TimerListeners.RewardListener tipsView;

    /**
     * Handler is built with its no-argument constructor, so this presenter must be created on a
     * thread that has a Looper, and ticks are handled on that thread.
     */
    public TimerTipsPresenter(TimerListeners.RewardListener rewardListener) {
        MethodBeat.i(1780);
        tipsHandler = new TipsHandler(this);
        tipsModel = new TimerPresenter(this);

        tipsView = rewardListener;
        MethodBeat.o(1780);
    }

    @Override
    public void startTaskWithProgress(String text, int showTime) {
        MethodBeat.i(1781);
        // When a trampoline is installed and reports the call intercepted without callOriginal,
        // the method returns before its own body; with sMethodTrampoline null the body always
        // runs.
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9444, this, new Object[]{text, showTime}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1781);
                return;
            }
        }
        // Only stores the text and show time; nothing is displayed until pauseTaskWithProgress
        // starts the tick loop.
        tipsText = text;
        tipsShowTime = showTime;
        MethodBeat.o(1781);
    }

    @Override
    public void startTask(String tipsText) {
        MethodBeat.i(1782);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9445, this, new Object[]{tipsText}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1782);
                return;
            }
        }
        if (tipsModel != null) {
            tipsModel.showMessage(tipsText);
        }
        MethodBeat.o(1782);
    }

    @Override
    public void pauseTask(String tipsText) {
        MethodBeat.i(1783);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9446, this, new Object[]{tipsText}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1783);
                return;
            }
        }
        // A user who is not logged in gets the no-login tip (type 3) and the method returns, so
        // neither the error message nor the slide tip is handled.
        if (!LoginUtils.checkLoginPrompt(BaseApplication.getInstance(), false)) {
            displayTip(ResourceUtils.getStringRes(R.string.timer_no_login_tips), noLoginTipsDuration, 3);
            MethodBeat.o(1783);
            return;
        }

        if (tipsModel != null) {
            tipsModel.showErrorMessage(tipsText);
        }

        // Slide tip is rationed by a stored count: 0 shows it for slideTipsDuration and stores 1,
        // 1 shows it for twoDayTipsDuration and stores 2, and 2 or more shows nothing, so it
        // appears at most twice.
        int topTipsCount = PreferenceUtils.getInt(topTipsKey, 0);
        if (topTipsCount == 0) {
            displayTip(ResourceUtils.getStringRes(R.string.timer_slide_tips), slideTipsDuration, 2);
            PreferenceUtils.putInt(topTipsKey, topTipsCount + 1);
        } else if (topTipsCount == 1) {
            displayTip(ResourceUtils.getStringRes(R.string.timer_slide_tips), twoDayTipsDuration, 2);
            PreferenceUtils.putInt(topTipsKey, topTipsCount + 1);
        }
        MethodBeat.o(1783);
    }

    @Override
    public void startTimer() {
        MethodBeat.i(1784);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9447, this, new Object[]{}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1784);
                return;
            }
        }
        // Clearing the model message and then resetting the countdown also cancels any pending
        // delayed text from the tick loop.
        if (tipsModel != null) {
            tipsModel.clearMessage();
        }
        resetCountdown();
        MethodBeat.o(1784);
    }

    private void resetCountdown() {
        MethodBeat.i(1785);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 9448, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1785);
                return;
            }
        }
        // removeCallbacksAndMessages(null) drops every pending message, so a scheduled tick cannot
        // fire after a clear. Zeroing countdown makes the next pauseTaskWithProgress begin afresh.
        if (tipsHandler != null) {
            tipsHandler.removeCallbacksAndMessages(null);
            tipsHandler.removeMessages(1);
        }
        countdown = 0;
        MethodBeat.o(1785);
    }

    @Override
    public void pauseTimer() {
        MethodBeat.i(1786);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9449, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1786);
                return;
            }
        }
        // Two-day tip is shown at most twice. With no stored time (0), it is shown and the time
        // and count 1 are saved. Later, while the count is 1 or less, it is shown again only when
        // DateUtils.daysBetween reports a positive gap between the stored and current times; that
        // stores count 2, after which the branch is skipped for good.
        long lastTime = PreferenceUtils.getLong(twoDayTipsKey, 0L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // TimeManager's clock is used for both the stored and the compared time, so the two sides
        // of daysBetween come from the same source.
        long currTime = TimeManager.getInstance().getCurrentTime();
        if (lastTime == 0L) {
            displayTip(ResourceUtils.getStringRes(R.string.timer_two_day_tips), twoDayTipsDuration, 1);
            PreferenceUtils.putLong(twoDayTipsKey, currTime);
            PreferenceUtils.putInt(firstShowNumKey, 1);
        } else {
            int firstNum = PreferenceUtils.getInt(firstShowNumKey, 0);
            if (firstNum <= 1) {
                String lastDateString = simpleDateFormat.format(new Date(lastTime));
                String currDateString = simpleDateFormat.format(new Date(currTime));
                int day = DateUtils.daysBetween(lastDateString, currDateString);

                if (day > 0) {
                    displayTip(ResourceUtils.getStringRes(R.string.timer_two_day_tips), twoDayTipsDuration, 1);
                    PreferenceUtils.putLong(twoDayTipsKey, currTime);
                    PreferenceUtils.putInt(firstShowNumKey, firstNum + 1);
                }
            }
        }
        MethodBeat.o(1786);
    }

    @Override
    public void stopTimer() {
        MethodBeat.i(1787);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9450, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1787);
                return;
            }
        }
        // Login is checked before opening the link; if it fails the method returns without opening
        // anything.
        if (!LoginUtils.checkLoginPrompt(BaseApplication.getInstance(), true)) {
            MethodBeat.o(1787);
            return;
        }

        // clickUrl is null until showTimerInfo or showTimerReport brings a config, so nothing
        // opens before then.
        if (!TextUtils.isEmpty(clickUrl)) {
            WebLauncher.openUrl(BaseApplication.getInstance(), clickUrl);
        }
        MethodBeat.o(1787);
    }

    @Override
    public void resetTimer() {
        MethodBeat.i(1788);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9451, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1788);
                return;
            }
        }
        // Reward claim is passed on only when the last tip shown was the slide tip (type 2) and a
        // view exists.
        if (tipsType != 2 || tipsView == null) {
            MethodBeat.o(1788);
            return;
        }
        tipsView.onRewardClaimed();
        MethodBeat.o(1788);
    }

    @Override
    public void stopTask(String tipsText) {
        MethodBeat.i(1789);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9452, this, new Object[]{tipsText}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1789);
                return;
            }
        }
        if (tipsModel != null) {
            tipsModel.showMessagePair(tipsText, "1");
        }
        MethodBeat.o(1789);
    }

    @Override
    public void pauseTaskWithProgress(String text, int showTime) {
        MethodBeat.i(1790);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9453, this, new Object[]{text, showTime}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1790);
                return;
            }
        }
        // The tick loop reads tipsText and tipsShowTime saved by startTaskWithProgress, so that call has
        // to happen first for any text to appear.
        countdown = 20;
        // First tick is delivered at once; each later tick is posted by the handler itself.
        tipsHandler.sendEmptyMessage(1);
        MethodBeat.o(1790);
    }

    /**
     * Forwards text and duration to the view, then records the type even when the view is null, so
     * resetTimer sees the type of the last requested tip.
     */
    private void displayTip(String text, int duration, int type) {
        MethodBeat.i(1791);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 9454, this, new Object[]{text, duration, type}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1791);
                return;
            }
        }
        if (tipsView != null) {
            tipsView.onRewardTextAmount(text, duration);
        }

        //标识提示类型
        tipsType = type;
        MethodBeat.o(1791);
    }

    @Override
    public void showTimerInfo(TimerInfoModel model) {
        MethodBeat.i(1792);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9455, this, new Object[]{model}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1792);
                return;
            }
        }
        // Null models are ignored. clickUrl changes only when a config is present, so an earlier
        // URL survives a model without one.
        if (model == null) {
            MethodBeat.o(1792);
            return;
        }
        if (model.getTimerConfigModel() != null) {
            clickUrl = model.getTimerConfigModel().getTimerClickUrl();
        }
        TimerTaskBean task = model.getTask();
        // Reward time is forwarded only when both amount and time are positive; a task with amount
        // 0 sends nothing.
        if (task != null && task.getAmount() > 0 && task.getTime() > 0 && tipsView != null) {
            tipsView.onRewardAmount(task.getTime());
        }
        // Only "read_timer" activities with non-empty tips text become a type 4 tip, using the
        // activity's own show time as the duration.
        if (model.getActInfo() != null && TextUtils.equals(model.getActInfo().getTaskActType(), "read_timer") && !TextUtils.isEmpty(model.getActInfo().getTaskTips())) {
            displayTip(model.getActInfo().getTaskTips(), model.getActInfo().getTipsShowTime(), 4);
        }
        MethodBeat.o(1792);
    }

    @Override
    public void showTimerReport(TimerReportModel model) {
        MethodBeat.i(1793);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9456, this, new Object[]{model}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1793);
                return;
            }
        }
        if (model == null) {
            MethodBeat.o(1793);
            return;
        }
        if (model.getTimerConfigModel() != null) {
            clickUrl = model.getTimerConfigModel().getTimerClickUrl();
        }
        // Earned amount is reported only when positive; the next task's time follows the same
        // both-positive rule as showTimerInfo.
        if (model.getAmount() > 0 && tipsView != null) {
            tipsView.onRewardCount(model.getAmount());
        }

        TimerTaskBean nextTask = model.getNextTask();
        if (nextTask != null && nextTask.getTime() > 0 && nextTask.getAmount() > 0 && tipsView != null) {
            tipsView.onRewardAmount(nextTask.getTime());
        }

        ActInfoBean actInfo = model.getActInfo();
        if (actInfo != null) {
            // "read_timer" tips go through displayTip and set tipsType to 4; "challenge" tips go
            // straight to onRewardDetail with coins and URL, leaving tipsType unchanged.
            if (TextUtils.equals(actInfo.getTaskActType(), "read_timer") && !TextUtils.isEmpty(actInfo.getTaskTips())) {
                displayTip(actInfo.getTaskTips(), actInfo.getTipsShowTime(), 4);
            } else if (TextUtils.equals(actInfo.getTaskActType(), "challenge") && !TextUtils.isEmpty(actInfo.getTaskTips()) && tipsView != null) {
                tipsView.onRewardDetail(actInfo.getTaskTips(), actInfo.getTaskCoins(), actInfo.getActivityUrl());
            }
        }
        MethodBeat.o(1793);
    }

    @Override
    public void showActInfo(ActInfoBean actInfo) {
        MethodBeat.i(1794);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9457, this, new Object[]{actInfo}, void.class);
            if (result.intercepted && !result.callOriginal) {
                MethodBeat.o(1794);
                return;
            }
        }
        // Same "read_timer" rule as the two model callbacks, for activity info that arrives on its
        // own.
        if (actInfo != null && TextUtils.equals(actInfo.getTaskActType(), "read_timer") && !TextUtils.isEmpty(actInfo.getTaskTips())) {
            displayTip(actInfo.getTaskTips(), actInfo.getTipsShowTime(), 4);
        }
        MethodBeat.o(1794);
    }

    /**
     * Static nested class, so it keeps no implicit reference to the presenter; the WeakReference
     * is its only link.
     */
    private static class TipsHandler extends Handler {

        /**
         * Separate from the outer class's sMethodTrampoline; handleMessage consults only this
         * field.
         */
        public static MethodTrampoline sMethodTrampoline;

        private final WeakReference<TimerTipsPresenter> presenter;

        TipsHandler(TimerTipsPresenter presenter) {
            MethodBeat.i(1796);
            this.presenter = new WeakReference<>(presenter);
            MethodBeat.o(1796);
        }

        @Override
        public void handleMessage(Message msg) {
            MethodBeat.i(1797);
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 9458, this, new Object[]{msg}, void.class);
                if (result.intercepted && !result.callOriginal) {
                    MethodBeat.o(1797);
                    return;
                }
            }
            TimerTipsPresenter currentPresenter = presenter.get();
            // the presenter may already be collected while a delayed message is pending
            if (currentPresenter == null) {
                MethodBeat.o(1797);
                return;
            }
            // Only pending tips saved with show time 3 drive this countdown. Each tick decrements
            // once and reschedules itself one second later, so pauseTaskWithProgress's value of 20 shows
            // the pending text after about 20 seconds; resetCountdown then ends the cycle.
            if (msg.what == 1 && currentPresenter.tipsShowTime == 3) {
                // At zero the saved text is shown and resetCountdown clears pending ticks and sets
                // countdown to 0; a negative countdown neither shows text nor reschedules.
                if (currentPresenter.countdown == 0) {
                    currentPresenter.tipsView.onRewardText(currentPresenter.tipsText);
                    currentPresenter.resetCountdown();
                } else if (currentPresenter.countdown > 0) {
                    currentPresenter.countdown--;
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
            MethodBeat.o(1797);
        }
    }

    /**
     * Null unless set from outside; every method of the outer class checks it before running its
     * body.
     */
    public static MethodTrampoline sMethodTrampoline;
}

/*
 * Groups four listener contracts for the timer: control events, model updates carrying
 * ActInfoBean, TimerInfoModel or TimerReportModel, reward notifications in several shapes, and
 * message display.
 */
package com.norvarel.timer.presenter;

import com.norvarel.timer.model.ActInfoBean;
import com.norvarel.timer.model.TimerInfoModel;
import com.norvarel.timer.model.TimerReportModel;

public interface TimerListeners {

  /**
   * Start, pause and stop each come in a whole-timer form and a per-task form keyed by taskKey;
   * only start and pause also have a form that takes a progress value.
   */
  interface TimerEventListener {
    void startTimer();

    void startTask(String taskKey);

    void startTaskWithProgress(String taskKey, int progress);

    void pauseTimer();

    void pauseTask(String taskKey);

    void pauseTaskWithProgress(String taskKey, int progress);

    void stopTimer();

    void stopTask(String taskKey);

    void resetTimer();
  }

  interface ModelListener {

    void showActInfo(ActInfoBean info);

    void showTimerInfo(TimerInfoModel info);

    void showTimerReport(TimerReportModel model);
  }

  /**
   * The variants differ only in how a reward is described: plain text, text with an amount, an
   * amount between left and right text, a bare amount, or a count.
   */
  interface RewardListener {

    void onRewardClaimed();

    void onRewardText(String reward);

    void onRewardTextAmount(String text, int amount);

    void onRewardDetail(String leftText, int amount, String rightText);

    void onRewardAmount(int amount);

    void onRewardCount(int count);
  }

  /**
   * Covers clearing the message, showing plain text or a message paired with a number string, and
   * showing an error.
   */
  interface MessageListener {
    void clearMessage();

    void showMessage(String message);

    void showMessagePair(String msgInfo, String number);

    void showErrorMessage(String message);
  }
}

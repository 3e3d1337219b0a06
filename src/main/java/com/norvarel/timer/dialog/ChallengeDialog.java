/*
 * A cancelable reward dialog that shows a title and a coin amount over a background image loaded
 * from the network, and whose continue button opens the action link saved by the last showReward
 * call. The constructor inflates and binds the layout through initViews, so the bound views exist
 * before showReward writes to tvDialogMsg. showReward must run before a continue click, or
 * pendingAction is still empty and the click does nothing. Each method first passes its call to
 * the static sMethodTrampoline and returns that result's value when it is handled and not marked
 * proceed; otherwise the body below runs. MethodBeat.i and MethodBeat.o wrap each body with a
 * matching id, and every early return calls o first.
 */
package com.norvarel.timer.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.pop.condition.PopCondition;
import com.norvarel.qukan.pop.PopItem;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.ui.span.SpanBuilder;
import com.norvarel.qukan.ui.span.TextStyle;
import com.norvarel.seafood.common.utils.WebLauncher;
import com.norvarel.timer.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ChallengeDialog extends BaseDialog {
  /**
   * Shared by all instances; while it is null, every method runs its own body.
   */
  public static MethodTrampoline sMethodTrampoline;

  @BindView(R.id.img_dialog_bg)
  NetworkImageView imgDialogBg;
  @BindView(R.id.tv_dialog_msg)
  TextView tvDialogMsg;

  /**
   * Link from the most recent showReward call; it is null until then, and a continue click does
   * nothing while it is null or empty.
   */
  private String pendingAction;

  public ChallengeDialog(@NonNull Context context) {
    // Uses the R.style.AlphaDialog theme by default.
    this(context, R.style.AlphaDialog);
  }

  public ChallengeDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    MethodBeat.i(1846);
    initViews();
    // Both a back press and a touch outside the dialog dismiss it.
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    MethodBeat.o(1846);
  }

  private void initViews() {
    MethodBeat.i(1847);
    // Copied into a local so the null check and the invoke use the same value even if the static
    // field is reassigned in between.
    MethodTrampoline sMethodTrampoline = ChallengeDialog.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(2, 9497, this, new Object[0], void.class);
      if (patchResult.handled && !patchResult.proceed) {
        MethodBeat.o(1847);
        return;
      }
    }
    setContentView(R.layout.dialog_challenge);
    // Binding has to come after setContentView, because the views are looked up in the inflated
    // layout.
    ButterKnife.bind(this);
    imgDialogBg.setImage("https://static.example/dialog/challenge_bg.webp");
    MethodBeat.o(1847);
  }

  @Override public PopItem createPopItem(Context context) {
    MethodBeat.i(1848);
    MethodTrampoline sMethodTrampoline = ChallengeDialog.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9498, this, new Object[]{context}, PopItem.class);
      if (patchResult.handled && !patchResult.proceed) {
        PopItem page = (PopItem) patchResult.value;
        MethodBeat.o(1848);
        return page;
      }
    }
    MethodBeat.o(1848);
    // Unless overridden, the dialog supplies no PopItem.
    return null;
  }

  @Override public boolean canShow(PopCondition request) {
    MethodBeat.i(1849);
    MethodTrampoline sMethodTrampoline = ChallengeDialog.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9499, this, new Object[]{request}, boolean.class);
      if (patchResult.handled && !patchResult.proceed) {
        boolean booleanValue = (Boolean) patchResult.value;
        MethodBeat.o(1849);
        return booleanValue;
      }
    }
    MethodBeat.o(1849);
    // Unless overridden, any condition lets the dialog show.
    return true;
  }

  @Override public int getPopType() {
    MethodBeat.i(1850);
    MethodTrampoline sMethodTrampoline = ChallengeDialog.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9500, this, new Object[0], int.class);
      if (patchResult.handled && !patchResult.proceed) {
        int intValue = (Integer) patchResult.value;
        MethodBeat.o(1850);
        return intValue;
      }
    }
    MethodBeat.o(1850);
    return 1048577;
  }

  @Override public int getPriority() {
    MethodBeat.i(1851);
    MethodTrampoline sMethodTrampoline = ChallengeDialog.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9501, this, new Object[0], int.class);
      if (patchResult.handled && !patchResult.proceed) {
        int intValue = (Integer) patchResult.value;
        MethodBeat.o(1851);
        return intValue;
      }
    }
    MethodBeat.o(1851);
    return 4;
  }

  @Override public int comparePriority(PopItem page) {
    MethodBeat.i(1852);
    MethodTrampoline sMethodTrampoline = ChallengeDialog.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9502, this, new Object[]{page}, int.class);
      if (patchResult.handled && !patchResult.proceed) {
        int intValue = (Integer) patchResult.value;
        MethodBeat.o(1852);
        return intValue;
      }
    }
    MethodBeat.o(1852);
    // Unless overridden, 0 reports equal priority with any other item.
    return 0;
  }

  @OnClick({ R.id.img_close, R.id.tv_continue_challenge }) public void onViewClicked(View view) {
    MethodBeat.i(1853);
    MethodTrampoline sMethodTrampoline = ChallengeDialog.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9505, this, new Object[]{view}, void.class);
      if (patchResult.handled && !patchResult.proceed) {
        MethodBeat.o(1853);
        return;
      }
    }
    // The close icon and the continue text both reach this method through the @OnClick binding;
    // any other id falls through with no effect.
    switch (view.getId()) {
      case R.id.img_close:
        dismiss();
        break;
      case R.id.tv_continue_challenge:
        if (!TextUtils.isEmpty(pendingAction)) {
          // The dialog stays open after the link is launched; in this method only the close icon
          // dismisses it.
          WebLauncher.openUrl(context, pendingAction);
        }
        break;
      default:
    }
    MethodBeat.o(1853);
  }

  public void showReward(String title, int amount, String action) {
    MethodBeat.i(1845);
    MethodTrampoline sMethodTrampoline = ChallengeDialog.sMethodTrampoline;
    if (sMethodTrampoline != null) {
      // amount is boxed so it can be passed in the Object[] argument list.
      TrampolineResult patchResult = sMethodTrampoline.invoke(1, 9496, this, new Object[]{title, new Integer(amount), action}, void.class);
      if (patchResult.handled && !patchResult.proceed) {
        MethodBeat.o(1845);
        return;
      }
    }
    // Saved before the text is built so a later continue click opens this action.
    pendingAction = action;
    // Builds three styled runs in one TextView: the title and a line break at size 17 in bold
    // white, the amount at size 36 in bold #FFF8E71C, then a fixed suffix at size 17 in bold
    // white. For example, title "Win" with amount 50 shows "Win" on the first line and "50" plus
    // the suffix on the second.
    SpanBuilder builder = SpanBuilder.builder()
        .append(title + "\n")
        .textSize(17)
        .textColor(Color.WHITE)
        .textStyle(TextStyle.BOLD)
        .append(amount + "")
        .textColor(Color.parseColor("#FFF8E71C"))
        .textSize(36)
        .textStyle(TextStyle.BOLD)
        .append("  金币")
        .textSize(17)
        .textColor(Color.WHITE)
        .textStyle(TextStyle.BOLD)
        .build();
    tvDialogMsg.setText(builder);
    MethodBeat.o(1845);
  }
}

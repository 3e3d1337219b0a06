/*
 * Builds a profile header panel: it inflates its layout, attaches subviews through ButterKnife,
 * fills them from two models and turns taps into web pages or a settings route. bindMemberInfo and
 * bindGoldInfo store their non-null models in fields that onViewClicked later reads, so a tap
 * before binding only records a tracking event. Every method first asks the static
 * sMethodTrampoline hook, and it skips its own body when the hook intercepts without asking for
 * the original. Every exit path closes the MethodBeat.i call it opened with a matching
 * MethodBeat.o.
 */
package com.norvarel.personal.head;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.personal.R;
import com.norvarel.personal.model.GoldModel;
import com.norvarel.personal.model.MemberInfoModel;
import com.norvarel.personal.model.UserInfoBean;
import com.norvarel.personal.view.PersonHeadLinearLayout;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.ui.span.SpanBuilder;
import com.norvarel.qukan.ui.span.TextStyle;
import com.norvarel.qukan.ui.view.CircleImageView;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.norvarel.seafood.common.utils.WebLauncher;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class PersonHeadView extends RelativeLayout {
    // Hot-patch hook; when set, a patch may take over a method call
    public static MethodTrampoline sMethodTrampoline;

    @BindView(R.id.img_head)
    CircleImageView imgHead;

    @BindView(R.id.tv_person_name)
    TextView tvPersonName;

    @BindView(R.id.tv_all_gold)
    TextView tvAllGold;

    @BindView(R.id.tv_today_gold)
    TextView tvTodayGold;

    @BindView(R.id.tv_read_time)
    TextView tvReadTime;

    @BindView(R.id.ll_person_gold)
    LinearLayout llPersonGold;

    @BindView(R.id.ll_person_importance)
    PersonHeadLinearLayout llPersonImportance;

    @BindView(R.id.img_setting)
    NetworkImageView imgSetting;

    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;

    /**
     * Set only by bindMemberInfo with a non-null argument and read by the invite and withdraw
     * branches of onViewClicked.
     */
    private MemberInfoModel memberInfo;
    /**
     * Set only by bindGoldInfo with a non-null argument and read by the two gold branches of
     * onViewClicked.
     */
    private GoldModel goldModel;

    public PersonHeadView(Context context) {
        this(context, null);
    }

    public PersonHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so initView runs exactly once per instance
     * whichever constructor inflation uses.
     */
    public PersonHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(398);
        initView();
        MethodBeat.o(398);
    }

    private void initView() {
        MethodBeat.i(399);
        // The field is read once into a local so the null check and the invoke see the same hook
        // even if the field changes meanwhile.
        MethodTrampoline trampoline = PersonHeadView.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult =
                    trampoline.invoke(2, 4195, this, new Object[0], void.class);
            // The body is skipped only when the hook intercepts and does not ask for the original;
            // with isRunOrigin true the normal code still runs after the hook.
            if (trampolineResult.isIntercept &&
                    !trampolineResult.isRunOrigin) {
                MethodBeat.o(399);
                return;
            }
        }
        // Attaching to this view must come before ButterKnife.bind, because the binding looks up
        // required ids in this hierarchy and fails when they are missing.
        LayoutInflater.from(getContext()).inflate(R.layout.view_person_head, this, true);
        // The returned Unbinder is not kept, so nothing in this class ever calls unbind on it.
        ButterKnife.bind(this);
        // imgSetting is only non-null after the bind call above, hence this order.
        imgSetting.setImage(AppConstants.settingIconUrl);
        MethodBeat.o(399);
    }

    /**
     * tv_invite_friend and tv_withdraw have no fields here; they are bound only for clicks.
     */
    @OnClick({R.id.img_head, R.id.tv_person_name, R.id.tv_all_gold, R.id.tv_today_gold, R.id.tv_read_time,
            R.id.ll_person_gold, R.id.ll_person_importance, R.id.img_setting,R.id.tv_invite_friend,R.id.tv_withdraw})
    public void onViewClicked(View view) {
        MethodBeat.i(400);
        MethodTrampoline trampoline = PersonHeadView.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult =
                    trampoline.invoke(1, 4196, this, new Object[]{view}, void.class);
            if (trampolineResult.isIntercept &&
                    !trampolineResult.isRunOrigin) {
                MethodBeat.o(400);
                return;
            }
        }
        int viewId = view.getId();
        if (viewId == R.id.img_head || viewId == R.id.tv_person_name) {
            // no action for these views
        } else if (viewId == R.id.tv_all_gold) {
            // goldModel stays null until bindGoldInfo receives a model, in which case the tap
            // records tracking but opens nothing.
            if (goldModel != null) {
                WebLauncher.openUrl(getContext(), goldModel.getCoinClickUrl());
            }
            PageTracker.clickEvent("home_my", "my_gold");
        } else if (viewId == R.id.tv_today_gold) {
            if (goldModel != null) {
                WebLauncher.openUrl(getContext(), goldModel.getTodayCoinClickUrl());
            }
            PageTracker.clickEvent("home_my", "today_gold");
        } else if (viewId == R.id.tv_read_time || viewId == R.id.ll_person_gold || viewId == R.id.ll_person_importance) {
            // no action for these views
        } else if (viewId == R.id.img_setting) {
            PageTracker.clickEvent("home_my", "setting");
            Router.build("seafood://app/activity/setting").go(getContext());
        } else if (viewId == R.id.tv_invite_friend) {
            PageTracker.clickEvent("home_my", "invite_friend");
            // The page opens only once member info has been bound and carries a non-empty URL, but
            // the tracking event fires either way.
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.getInviteUrl())) {
                WebLauncher.openUrl(getContext(), memberInfo.getInviteUrl());
            }
        } else if (viewId == R.id.tv_withdraw) {
            PageTracker.clickEvent("home_my", "withdraw");
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.getWithdrawUrl())) {
                WebLauncher.openUrl(getContext(), memberInfo.getWithdrawUrl());
            }
        }
        MethodBeat.o(400);
    }

    public void bindMemberInfo(MemberInfoModel memberInfo) {
        MethodBeat.i(401);
        MethodTrampoline trampoline = PersonHeadView.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult =
                    trampoline.invoke(1, 4197, this, new Object[]{memberInfo}, void.class);
            if (trampolineResult.isIntercept &&
                    !trampolineResult.isRunOrigin) {
                MethodBeat.o(401);
                return;
            }
        }
        // A null model is ignored, so earlier data and views stay as they were.
        if (memberInfo == null) {
            MethodBeat.o(401);
            return;
        }
        // Stored before the view updates so click handling uses this model even when it has no
        // user info.
        this.memberInfo = memberInfo;
        if (memberInfo.getUserInfo() != null) {
            UserInfoBean userInfo = memberInfo.getUserInfo();
            // A null or empty avatar shows the local default directly; otherwise the same default
            // serves as placeholder and error image while the URL loads.
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                imgHead.setImage(R.drawable.icon_default_head);
            } else {
                imgHead.setPlaceHolderAndError(R.drawable.icon_default_head)
                        .setImage(userInfo.getAvatar());
            }
            // The 2 dp border width is converted to pixels for the current screen density.
            imgHead.setBorder(ScreenUtil.dpToPx(2.0F), getResources().getColor(R.color.white));
            tvPersonName.setText(userInfo.getNickname());
        }
        // isUnit is true here, so a read duration of "15" renders as "15 (分钟)" over the label on a
        // second line.
        tvReadTime.setText(buildStyledText(memberInfo.getReadDurationToday(), getResources().getString(R.string.today_read_time), true));

        // A null entrance list leaves the previous entrances in place.
        if (memberInfo.getEntrances() != null) {
            llPersonImportance.setEntrances(memberInfo.getEntrances());
        }
        tvInviteCode.setText(ResourceUtils.getStringRes(R.string.my_invite_code) + memberInfo.getInviteCode());
        MethodBeat.o(401);
    }

    public void bindGoldInfo(GoldModel goldModel) {
        MethodBeat.i(402);
        MethodTrampoline trampoline = PersonHeadView.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult =
                    trampoline.invoke(1, 4198, this, new Object[]{goldModel}, void.class);
            if (trampolineResult.isIntercept &&
                    !trampolineResult.isRunOrigin) {
                MethodBeat.o(402);
                return;
            }
        }
        // A null model is ignored and the earlier gold figures remain shown.
        if (goldModel != null) {
            this.goldModel = goldModel;
            // Appending "" turns the coin value into its string form, so 1200 becomes "1200";
            // isUnit false means no unit suffix.
            tvAllGold.setText(buildStyledText(goldModel.getShowCoin() + "", getResources().getString(R.string.all_gold), false));
            tvTodayGold.setText(buildStyledText(goldModel.getCoinDaily() +"", getResources().getString(R.string.today_gold), false));
        }
        MethodBeat.o(402);
    }

    /**
     * Returns a two-line span: the value at size 24 in bold, an optional unit suffix at size 12,
     * then a newline and the label at size 12 in normal weight.
     */
    private SpanBuilder buildStyledText(String text, String label, boolean isUnit) {
        MethodBeat.i(403);
        MethodTrampoline trampoline = PersonHeadView.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult trampolineResult =
                    trampoline.invoke(2, 4199, this, new Object[]{text, label, isUnit}, SpanBuilder.class);
            if (trampolineResult.isIntercept &&
                    !trampolineResult.isRunOrigin) {
                // When the hook takes over, its result is cast and returned in place of building a
                // span.
                SpanBuilder result = (SpanBuilder) trampolineResult.result;
                MethodBeat.o(403);
                return result;
            }
        }
        SpanBuilder segment = SpanBuilder.builder()
                .append(text)
                .textSize(24)
                .textColor(getResources().getColor(R.color.color_FF303741))
                .textStyle(TextStyle.BOLD);
        // Only the read-time caller passes true; each append is followed by its own size, colour
        // and style calls.
        if (isUnit) {
            segment = segment.append(" (分钟)")
                    .textSize(12)
                    .textColor(getResources().getColor(R.color.color_FF5D646E))
                    .textStyle(TextStyle.NORMAL);

        }
        // build is called once, after the label, and the built SpanBuilder is what the bind
        // methods pass to setText.
        SpanBuilder spanBuilder = segment.append("\n")
                .append(label)
                .textSize(12)
                .textColor(getResources().getColor(R.color.color_FF5D646E))
                .textStyle(TextStyle.NORMAL)
                .build();
        MethodBeat.o(403);
        return spanBuilder;
    }
}

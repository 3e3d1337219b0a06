/*
 * Shows a routed about-us screen whose layout comes from getLayoutId. configViews binds the three
 * text views, sets the title and fills two multi-line texts built with SpanBuilder from string
 * resources. The init and request overrides do no work of their own. Clicks on the two agreement
 * rows reach onViewClicked, which records a click event under the name from getCurrentPageName and
 * opens a fixed web page. Every overridden method first consults the static sMethodTrampoline and
 * returns early when the hook reports the call handled without the original.
 */
package com.norvarel.personal.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.framework.annotation.Route;
import com.norvarel.personal.R;
import com.norvarel.personal.R2;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.span.SpanBuilder;
import com.norvarel.seafood.common.base.BaseActivity;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.norvarel.seafood.common.utils.WebLauncher;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@Route("seafood://app/activity/about_us")
public class AboutUsActivity extends BaseActivity {
    /**
     * Hook slot for this class alone; the view-binding class and its listeners hold separate ones.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Assigned by ButterKnife.bind in configViews; null before that call and again after the
     * binding is unbound.
     */
    @BindView(R2.id.text_title)
    TextView textTitle;

    @BindView(R2.id.tv_ic_describe)
    TextView tvIcDescribe;
    @BindView(R2.id.tv_user_info)
    TextView tvUserInfo;

    /**
     * Returns the layout resource, or the hook's int result, which must be a non-null Integer so
     * it can be unboxed.
     */
    @Override
    public int getLayoutId() {
        MethodBeat.i(471);
        MethodTrampoline sMethodTrampoline = AboutUsActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4266, this, new Object[0], int.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                int intValue = (Integer) patchResult.result;
                MethodBeat.o(471);
                return intValue;
            }
        }
        int layoutId = R.layout.layou_about_us_activity;
        MethodBeat.o(471);
        return layoutId;
    }

    @Override
    public void configViews() {
        MethodBeat.i(472);
        MethodTrampoline sMethodTrampoline = AboutUsActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4267, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(472);
                return;
            }
        }
        // Binding must come first: until it runs, the three TextView fields are null and the
        // setText calls below would throw NullPointerException.
        ButterKnife.bind(this);
        textTitle.setText(ResourceUtils.getStringRes(R.string.about_us));

        // Builds the description from the app name and a further string separated by a blank line,
        // with colors parsed from ARGB hex strings and text sizes 16 and 11.
        SpanBuilder ssb = SpanBuilder.builder()
                .append(ResourceUtils.getStringRes(R.string.app_name))
                .textColor(Color.parseColor("#FF303741"))
                .textSize(16)
                .append("\n\n")
                .append(ResourceUtils.getStringRes(R.string.get_more))
                .textColor(Color.parseColor("#FF5D646E"))
                .textSize(11)
                .build();
        tvIcDescribe.setText(ssb);

        SpanBuilder builder = SpanBuilder.builder()
                .append("Copyright©2019")
                .append("\n")
                .append(String.format("%s 版权所有", ResourceUtils.getStringRes(R.string.app_name)))
                .append("\n")
                .append(ResourceUtils.getStringRes(R.string.company_information))
                .build();
        tvUserInfo.setText(builder);
        MethodBeat.o(472);
    }

    /**
     * Does nothing beyond the hook check; savedInstanceState is only passed on to the hook.
     */
    @Override
    public void initSimpleData(Bundle savedInstanceState) {
        MethodBeat.i(473);
        MethodTrampoline sMethodTrampoline = AboutUsActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4268, this, new Object[]{savedInstanceState}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(473);
                return;
            }
        }
        MethodBeat.o(473);
    }

    /**
     * Like initMultiData and requestData below, this override has no body past the hook check, so
     * the screen creates no presenter and requests no data.
     */
    @Override
    public void initPresenter() {
        MethodBeat.i(474);
        MethodTrampoline sMethodTrampoline = AboutUsActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4269, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(474);
                return;
            }
        }
        MethodBeat.o(474);
    }

    @Override
    public void initMultiData() {
        MethodBeat.i(475);
        MethodTrampoline sMethodTrampoline = AboutUsActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4270, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(475);
                return;
            }
        }
        MethodBeat.o(475);
    }

    @Override
    public void requestData() {
        MethodBeat.i(476);
        MethodTrampoline sMethodTrampoline = AboutUsActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4271, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(476);
                return;
            }
        }
        MethodBeat.o(476);
    }

    /**
     * Receives clicks from both rows through the generated binding. A view with any other id falls
     * through both branches and does nothing.
     */
    @OnClick({R2.id.fl_user_agreement, R2.id.fl_privacy_policy})
    public void onViewClicked(View view) {
        MethodBeat.i(477);
        MethodTrampoline sMethodTrampoline = AboutUsActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4272, this, new Object[]{view}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(477);
                return;
            }
        }
        int id = view.getId();
        // For the agreement row the click event is recorded before the page opens; for the privacy
        // row the page opens first and the event follows.
        if (id == R.id.fl_user_agreement) {
            PageTracker.clickEvent(getCurrentPageName(), "user_agreement");
            WebLauncher.openUrl(this, "http://h5.app.example/web/inapp/taskcenter/agreement.html");
        } else if (id == R.id.fl_privacy_policy) {
            WebLauncher.openUrl(this, "http://h5.app.example/web/inapp/taskcenter/privacy.html");
            PageTracker.clickEvent(getCurrentPageName(), "privacy_policy");
        }
        MethodBeat.o(477);
    }

    /**
     * Returns the fixed page name used as the first argument of every click event sent from
     * onViewClicked.
     */
    @Override
    public String getCurrentPageName() {
        MethodBeat.i(478);
        MethodTrampoline sMethodTrampoline = AboutUsActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 4273, this, new Object[0], String.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                String value = (String) patchResult.result;
                MethodBeat.o(478);
                return value;
            }
        }
        MethodBeat.o(478);
        return "about";
    }
}

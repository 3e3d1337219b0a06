/*
 * Base holder for the login screens. initialize binds the views through ButterKnife and reads the
 * button color, the enabled login types and the style values from the LoginUiHelper singleton.
 * setupOptions shows the WeChat and Alipay rows for the enabled types and wires the agreement
 * link; onAttach records a page view and marks the last login type used; onDetach releases the
 * bindings. initialize must run before the other three methods, because they use the views and
 * fields it sets, and onDetach should run only once, since a second unbind throws. Every method
 * first offers the call to the static trampoline hook.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.util.LoginRecordHelper;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;
import com.norvarel.open.biz.login.ui.widget.touch.ButtonTouchListener;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.ArrayList;
import java.util.List;

public class V2BaseLoginViewHolder implements LoginLifecycle {
    public static MethodTrampoline sMethodTrampoline;
    /**
     * Page name passed to every LoginRecordHelper.record call; an empty string unless a subclass
     * sets it.
     */
    protected String statsPage = "";
    protected Context context;
    protected LoginActionListener listener;
    /**
     * True only between onAttach and onDetach.
     */
    protected boolean attached = false;
    /**
     * Holds the helper's value, or the resource id R.color.login_light_color when the helper
     * returns 0.
     */
    protected int buttonColor;
    private Unbinder unbinder;
    protected int styleId;
    protected int layoutStyle;
    @BindView(R.id.tv_other_way_wechat)
    TextView tvOtherWayWechat;
    @BindView(R.id.tv_other_way_alipay)
    TextView tvOtherWayAlipay;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.rl_other_way_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.rl_other_way_wechat)
    RelativeLayout rlWechat;
    @BindView(R.id.tv_lastlogin_wechat)
    TextView tvLastLoginWechat;
    @BindView(R.id.tv_lastlogin_alipay)
    TextView tvLastLoginAlipay;
    /**
     * Never null after initialize, so setupOptions can call contains on it directly.
     */
    private List<String> loginTypes;

    public void initialize(Context context, View view, LoginActionListener callback) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(0x01, 3117, this, new Object[]{context, view, callback}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        this.context = context;
        this.listener = callback;
        // ButterKnife chooses the binding class for this object's runtime class, so a subclass
        // such as the phone holder gets its own binding, which also binds the base views.
        unbinder = ButterKnife.bind(this, view);

        buttonColor = LoginUiHelper.getInstance().getButtonColor();
        if (buttonColor == 0) {
            buttonColor = R.color.login_light_color;
        }
        loginTypes = LoginUiHelper.getInstance().getLoginTypes();
        // An empty list makes both contains checks in setupOptions false, so neither row is made
        // visible.
        if (loginTypes == null) {
            loginTypes = new ArrayList<>();
        }
        styleId = LoginUiHelper.getInstance().getStyleId();
        layoutStyle = LoginUiHelper.getInstance().getLayoutStyle();
    }

    @Override
    public void setupOptions() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(0x01, 3118, this, new Object[0], void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        tvOtherWayWechat.setOnTouchListener(new ButtonTouchListener());
        // Rows are only ever made visible here, never hidden; a type missing from the list leaves
        // the row as the layout defines it.
        if (loginTypes.contains("wechat_login")) rlWechat.setVisibility(View.VISIBLE);
        if (loginTypes.contains("alipay_login")) rlAlipay.setVisibility(View.VISIBLE);
        // The agreement is opened with the clicked view's context rather than the stored one.
        tvProtocol.setOnClickListener(v -> LoginUiHelper.getInstance().openAgreement(v.getContext()));
    }

    @OnClick(R.id.tv_other_way_wechat)
    public void LoginByWechat(View view) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(0x01, 3121, this, new Object[]{view}, void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        // A repeat check keyed on the view id, on top of the binding's debounced click; a repeated
        // click returns before the listener is called or the click is recorded.
        if (ClickUtil.isRepeatClick(view.getId())) return;
        // With no listener the click is still recorded below.
        if (listener != null) listener.onWechatLogin();
        LoginRecordHelper.record(statsPage, "wechat_login_click");
    }

    @Override
    public void onAttach() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(0x01, 3119, this, new Object[0], void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        LoginRecordHelper.record(statsPage, "view_page");
        // The saved type is compared by exact string; the default "" matches neither check, so
        // both labels keep their layout visibility.
        String lastType = PreferenceUtils.getString(context, "key_login_type", "");
        if (lastType.equals("wechat_login"))
            tvLastLoginWechat.setVisibility(View.VISIBLE);
        if (lastType.equals("alipay_login"))
            tvLastLoginAlipay.setVisibility(View.VISIBLE);
        // Set only after the page view is recorded and the labels are updated.
        attached = true;
    }

    @Override
    public void onDetach() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(0x01, 3120, this, new Object[0], void.class);
            if (result.handled && !result.passThrough) {
                return;
            }
        }

        attached = false;
        // Throws NullPointerException if initialize never ran, and the binding throws
        // IllegalStateException if this runs a second time.
        unbinder.unbind();
    }
}

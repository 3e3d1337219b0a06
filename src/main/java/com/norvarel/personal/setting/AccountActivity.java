/*
 * Shows the signed-in user's bound phone number and WeChat nickname, and lets the user bind
 * whichever one is not bound yet. configViews binds the views and fills them from UserSession.
 * onResume fills them again, so a binding finished on another screen shows on return. The
 * phoneBound and wxBound flags, set while filling, decide whether tapping a row starts a bind
 * flow. Binding WeChat chains two LoginManager calls, bindWechat then getUserInfo, and copies the
 * fetched profile back into UserSession. Every method first offers its call to sMethodTrampoline
 * and returns early when the result is handled without passThrough; MethodBeat.i and MethodBeat.o
 * bracket each exit path.
 */
package com.norvarel.personal.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ToastUtils;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResult;
import com.norvarel.open.biz.login.ui.LoginResultNotifier;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.personal.R;
import com.norvarel.personal.R2;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseActivity;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 账号管理
 */
@Route("seafood://app/activity/account")
public class AccountActivity extends BaseActivity {

    /**
     * When non-null, each method declared directly in this class offers its call here first. A
     * result that is handled and not passThrough replaces that method's own body. The anonymous
     * callbacks below check their own separate static field instead.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Assigned by AccountActivity_ViewBinding when configViews calls ButterKnife.bind. It is null
     * before that call and again after unbind, and the same holds for the two fields below.
     */
    @BindView(R2.id.text_title)
    TextView textTitle;
    @BindView(R2.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R2.id.tv_wx_name)
    TextView tvWxName;
    /**
     * Becomes true once a non-empty telephone has been shown, and onViewClicked skips the
     * bind-phone flow while it is true. Nothing in this class sets it back to false.
     */
    private boolean phoneBound;
    /**
     * Becomes true when a non-empty nickname is shown in refreshBindingState or when getUserInfo
     * succeeds after a WeChat bind. While it is true, taps on the WeChat row do nothing.
     */
    private boolean wxBound;


    /**
     * Does no work beyond the trampoline check; the saved state is only forwarded in the argument
     * array.
     */
    @Override
    public void initSimpleData(Bundle savedInstanceState) {
        MethodBeat.i(489);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4283, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(489);
                return;
            }
        }
        MethodBeat.o(489);
    }

    /**
     * Supplies the layout whose ids the view binding looks up. A handled trampoline result is cast
     * to Integer and unboxed, so it must be a non-null Integer.
     */
    @Override
    public int getLayoutId() {
        MethodBeat.i(484);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4278, this, new Object[0], Integer.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                int intValue = ((Integer) invoke.result).intValue();
                MethodBeat.o(484);
                return intValue;
            }
        }
        int i = R.layout.layout_account_activity;
        MethodBeat.o(484);
        return i;
    }

    /**
     * ButterKnife.bind must run before refreshBindingState, because that method writes to
     * tvPhoneNum and tvWxName, which stay null until binding assigns them.
     */
    @Override
    public void configViews() {
        MethodBeat.i(485);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4279, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(485);
                return;
            }
        }
        ButterKnife.bind(this);
        textTitle.setText(ResourceUtils.getStringRes(R.string.account_management));
        refreshBindingState();
        MethodBeat.o(485);
    }

    /**
     * super.onResume comes first, as Android requires for lifecycle callbacks. The refresh then
     * picks up a binding made elsewhere, such as on the phone-binding screen opened from
     * onViewClicked.
     */
    @Override
    protected void onResume() {
        MethodBeat.i(486);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(4, 4280, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(486);
                return;
            }
        }
        super.onResume();
        refreshBindingState();
        MethodBeat.o(486);
    }

    /**
     * Like initMultiData and requestData below, this hook does nothing beyond the trampoline
     * check.
     */
    @Override
    public void initPresenter() {
        MethodBeat.i(490);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4284, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(490);
                return;
            }
        }

        MethodBeat.o(490);
    }

    @Override
    public void initMultiData() {
        MethodBeat.i(487);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4281, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(487);
                return;
            }
        }


        MethodBeat.o(487);
    }

    /**
     * Fills each row only when its session value is non-empty. A null or empty telephone leaves
     * the row's text, drawables and phoneBound as they were. A non-empty one replaces the text,
     * clears all four compound drawables and sets phoneBound. The WeChat nickname follows the same
     * steps with tvWxName and wxBound.
     */
    private void refreshBindingState() {
        MethodBeat.i(488);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(2, 4282, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(488);
                return;
            }
        }
        // Assumes UserSession.getUser() returns a user; the call is chained without a null check,
        // here and again for the nickname.
        String phoneNum = UserSession.getUser().getTelephone();
        if (!TextUtils.isEmpty(phoneNum)) {
            tvPhoneNum.setText(phoneNum);
            phoneBound = true;
            // Passing null for all four sides removes any drawable the layout placed around the
            // text once a real value is shown.
            tvPhoneNum.setCompoundDrawables(null, null, null, null);
        }
        String wxName = UserSession.getUser().getWechatNickname();
        if (!TextUtils.isEmpty(wxName)) {
            tvWxName.setText(wxName);
            wxBound = true;
            tvWxName.setCompoundDrawables(null, null, null, null);
        }
        MethodBeat.o(488);
    }

    @Override
    public void requestData() {
        MethodBeat.i(491);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4285, this, new Object[0], Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(491);
                return;
            }
        }


        MethodBeat.o(491);
    }

    /**
     * Used as the page name for every PageTracker.clickEvent in onViewClicked. A handled
     * trampoline result is cast to String.
     */
    @Override
    public String getCurrentPageName() {
        MethodBeat.i(483);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4277, this, new Object[0], String.class);
            if (invoke.handled && !invoke.passThrough) {
                String str = (String) invoke.result;
                MethodBeat.o(483);
                return str;
            }
        }
        MethodBeat.o(483);
        return "account";
    }



    /**
     * Both rows reach here through the generated binding's click listeners, and a tap on a row
     * that is already bound does nothing. The phone row opens the bind screen and then logs
     * bind_phone. The WeChat row logs bind_wx first and then starts bindWechat with the current
     * session token.
     */
    @OnClick({R2.id.fl_bind_phone, R2.id.fl_bind_wx})
    public void onViewClicked(View view) {
        MethodBeat.i(492);
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4286, this, new Object[]{view}, Void.TYPE);
            if (invoke.handled && !invoke.passThrough) {
                MethodBeat.o(492);
                return;
            }
        }
        int viewId = view.getId();
        if (viewId == R.id.fl_bind_phone) {
            if (!phoneBound) {
                LoginResultNotifier.toBindPhone(AccountActivity.this);//绑定手机号
                PageTracker.clickEvent(getCurrentPageName(), "bind_phone");
            }
        } else if (viewId == R.id.fl_bind_wx) {
            if (!wxBound) {
                PageTracker.clickEvent(getCurrentPageName(), "bind_wx");
                // Only onSuccess continues the flow. onCancel does nothing beyond its trampoline
                // check. onFailure shows the throwable's message as a toast and leaves wxBound
                // false, so the row can be tapped again.
                LoginManager.getInstance().bindWechat(AccountActivity.this, UserSession.getToken(), new LoginCallback<LoginResult>() {
                    // Each anonymous callback class declares its own static hook, separate from
                    // the activity's sMethodTrampoline.
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onFailure(Throwable th) {
                        MethodBeat.i(494);
                        if (sMethodTrampoline != null) {
                            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4288, this, new Object[]{th}, Void.TYPE);
                            if (invoke.handled && !invoke.passThrough) {
                                MethodBeat.o(494);
                                return;
                            }
                        }
                        ToastUtils.showToast(th.getMessage());
                        MethodBeat.o(494);
                    }

                    @Override
                    public void onCancel() {
                        MethodBeat.i(495);
                        if (sMethodTrampoline != null) {
                            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4289, this, new Object[0], Void.TYPE);
                            if (invoke.handled && !invoke.passThrough) {
                                MethodBeat.o(495);
                                return;
                            }
                        }
                        MethodBeat.o(495);
                    }

                    // The bind result itself is not read. Success only triggers getUserInfo with
                    // the session token, so the nickname and bind flags shown come from the
                    // fetched profile.
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        MethodBeat.i(493);
                        if (sMethodTrampoline != null) {
                            TrampolineResult invoke = sMethodTrampoline.invoke(1, 4287, this, new Object[]{loginResult}, Void.TYPE);
                            if (invoke.handled && !invoke.passThrough) {
                                MethodBeat.o(493);
                                return;
                            }
                        }
                        // Failure and cancel of this fetch do nothing, so the row and wxBound stay
                        // unchanged even though the bind call succeeded.
                        LoginManager.getInstance().getUserInfo(AccountActivity.this, UserSession.getToken(), new LoginCallback<LoginResult<UserModel>>() {
                            public static MethodTrampoline sMethodTrampoline;

                            @Override
                            public void onFailure(Throwable th) {
                                MethodBeat.i(498);
                                if (sMethodTrampoline != null) {
                                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 4291, this, new Object[]{th}, Void.TYPE);
                                    if (invoke.handled && !invoke.passThrough) {
                                        MethodBeat.o(498);
                                        return;
                                    }
                                }
                                MethodBeat.o(498);
                            }

                            @Override
                            public void onCancel() {
                                MethodBeat.i(499);
                                if (sMethodTrampoline != null) {
                                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 4292, this, new Object[0], Void.TYPE);
                                    if (invoke.handled && !invoke.passThrough) {
                                        MethodBeat.o(499);
                                        return;
                                    }
                                }
                                MethodBeat.o(499);
                            }

                            @Override
                            public void onSuccess(LoginResult<UserModel> loginResult) {
                                MethodBeat.i(497);
                                if (sMethodTrampoline != null) {
                                    TrampolineResult invoke = sMethodTrampoline.invoke(1, 4290, this, new Object[]{loginResult}, Void.TYPE);
                                    if (invoke.handled && !invoke.passThrough) {
                                        MethodBeat.o(497);
                                        return;
                                    }
                                }
                                // A null result or null data leaves everything unchanged.
                                // Otherwise the row shows the fetched nickname and the session
                                // user is updated. Booleans are stored as ints, for example
                                // isBindTel() true gives setBindTel(1) and false gives
                                // setBindTel(0).
                                if (loginResult != null && loginResult.data != null) {
                                    UserModel user = loginResult.data;
                                    tvWxName.setText(user.getWechatNickname());
                                    tvWxName.setCompoundDrawables(null, null, null, null);
                                    // wxBound follows this fetch succeeding, not user.isBindWechat().
                                    wxBound = true;
                                    // The fetched fields are copied onto the existing session user
                                    // rather than replacing it, so fields not listed here keep
                                    // their values. saveUser then stores the updated user.
                                    UserModel userModel = UserSession.getUser();
                                    userModel.setBindWechat(user.isBindWechat() ? 1 : 0);
                                    userModel.setBindTel(user.isBindTel() ? 1 : 0);
                                    userModel.setTelephone(user.getTelephone());
                                    userModel.setWechatNickname(user.getWechatNickname());
                                    userModel.setNickname(user.getNickname());
                                    userModel.setAvatar(user.getAvatar());
                                    UserSession.saveUser(userModel);//保存用户信息
                                    MethodBeat.o(497);
                                    return;
                                }
                                MethodBeat.o(497);
                            }
                        });
                        MethodBeat.o(493);
                    }
                });
            }


        }
        MethodBeat.o(492);
    }
}

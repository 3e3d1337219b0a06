/*
 * Binds the base login holder's shared views from a layout root. The WeChat text gets a debounced
 * click that calls LoginByWechat; the Alipay text, agreement text, both option rows and both
 * last-login labels are only looked up and type-checked. unbind nulls those holder fields and
 * removes the click listener. A subclass binding runs this constructor first and calls this unbind
 * last.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class V2BaseLoginViewHolder_ViewBinding implements Unbinder {
  public static MethodTrampoline sMethodTrampoline;

  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private V2BaseLoginViewHolder holder;

  /**
   * Kept so unbind can remove the click listener after the holder field has been cleared.
   */
  private View wechatView;

  @UiThread
  public V2BaseLoginViewHolder_ViewBinding(final V2BaseLoginViewHolder holder, View source) {
    this.holder = holder;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_other_way_wechat, "field 'tvOtherWayWechat' and method 'LoginByWechat'");
    holder.tvOtherWayWechat = Utils.castView(view, R.id.tv_other_way_wechat, "field 'tvOtherWayWechat'", TextView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static MethodTrampoline sMethodTrampoline;

      @Override
      public void doClick(View v) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3123, this, new Object[]{v}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        // The clicked view is passed on so LoginByWechat can run its repeat-click check on the
        // view's id.
        holder.LoginByWechat(v);
      }
    });

    // findRequiredViewAsType both looks up and casts each view; none of these views get a listener
    // from this binding.
    holder.tvOtherWayAlipay = Utils.findRequiredViewAsType(source, R.id.tv_other_way_alipay, "field 'tvOtherWayAlipay'", TextView.class);
    holder.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    holder.rlAlipay = Utils.findRequiredViewAsType(source, R.id.rl_other_way_alipay, "field 'rlAlipay'", RelativeLayout.class);
    holder.rlWechat = Utils.findRequiredViewAsType(source, R.id.rl_other_way_wechat, "field 'rlWechat'", RelativeLayout.class);

    holder.tvLastLoginWechat = Utils.findRequiredViewAsType(source, R.id.tv_lastlogin_wechat, "field 'tvLastLoginWechat'", TextView.class);
    holder.tvLastLoginAlipay = Utils.findRequiredViewAsType(source, R.id.tv_lastlogin_alipay, "field 'tvLastLoginAlipay'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {

    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(0x01, 3122, this, new Object[0], void.class);
      if (result.handled && !result.passThrough) {
        return;
      }
    }

    V2BaseLoginViewHolder target = holder;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.tvOtherWayWechat = null;
    target.tvOtherWayAlipay = null;
    target.tvProtocol = null;
    target.rlAlipay = null;
    target.rlWechat = null;
    target.tvLastLoginWechat = null;
    target.tvLastLoginAlipay = null;

    // Only the WeChat view had a listener attached, so it is the only one detached here.
    wechatView.setOnClickListener(null);
    wechatView = null;
  }
}

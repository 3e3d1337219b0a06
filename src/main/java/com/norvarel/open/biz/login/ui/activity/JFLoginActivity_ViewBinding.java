/*
 * Looks up the login screen's views in source, assigns them to JFLoginActivity's fields and routes
 * clicks on the close button and the two text links to the activity's onClick. unbind clears those
 * fields and listeners and may run only once.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.LoginViewPager;

/**
 * Binds the login screen's views and its three click targets, as ButterKnife generates it.
 */
public class JFLoginActivity_ViewBinding implements Unbinder {
  private JFLoginActivity target;

  /**
   * Kept only so unbind can remove the click listener; vpLogin gets no listener, so it has no such
   * field.
   */
  private View view_iv_close;

  private View view_tv_connect_service;

  private View view_tv_connect_skip;

  @UiThread
  public JFLoginActivity_ViewBinding(final JFLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field in the given text, when the layout lacks this id,
    // so a layout that drops a view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view_iv_close = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vpLogin = Utils.findRequiredViewAsType(source, R.id.vp_login, "field 'vpLogin'", LoginViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_connect_service, "field 'tvConnectService' and method 'onClick'");
    target.tvConnectService = Utils.castView(view, R.id.tv_connect_service, "field 'tvConnectService'", TextView.class);
    view_tv_connect_service = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect_skip, "field 'tvConnectSkip' and method 'onClick'");
    target.tvConnectSkip = Utils.castView(view, R.id.tv_connect_skip, "field 'tvConnectSkip'", TextView.class);
    view_tv_connect_skip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JFLoginActivity target = this.target;
    // A second unbind throws; target is nulled right after the check so any later call trips it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.vpLogin = null;
    target.tvConnectService = null;
    target.tvConnectSkip = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
    view_iv_close.setOnClickListener(null);
    view_iv_close = null;
    view_tv_connect_service.setOnClickListener(null);
    view_tv_connect_service = null;
    view_tv_connect_skip.setOnClickListener(null);
    view_tv_connect_skip = null;
  }
}

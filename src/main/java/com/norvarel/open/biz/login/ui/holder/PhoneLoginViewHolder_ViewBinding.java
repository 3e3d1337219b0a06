/*
 * Binds the phone-login screen's views from a layout root into a PhoneLoginViewHolder and routes
 * their focus, text and click events to holder methods; unbind undoes all of it. The constructor
 * first runs the base binding for the shared views, then looks up the phone field, captcha field,
 * three text links, the confirm button and two divider views. Each view with a listener is also
 * kept in a field of this class, so unbind can detach the exact listener objects it attached.
 * Every callback, and unbind, first offers the call to its class's static MethodTrampoline and
 * skips the normal body only when that hook reports the call handled without pass-through. The
 * binding must be constructed once and unbound once; a second unbind throws IllegalStateException.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.ClearEditText;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * Adds the phone-login views on top of the base binding, which the super constructor and
 * super.unbind handle.
 */
public class PhoneLoginViewHolder_ViewBinding extends V2BaseLoginViewHolder_ViewBinding {
  /**
   * One hook shared by every instance; while it is null, each method simply runs its own body.
   */
  public static MethodTrampoline sMethodTrampoline;

  /**
   * Set by the constructor and set to null by unbind; a null value is how unbind detects that
   * bindings were already cleared.
   */
  private PhoneLoginViewHolder holder;

  /**
   * Same object as holder.edtLoginPhone, kept here so unbind can still reach it after the holder
   * field has been set to null.
   */
  private View phoneInputView;

  /**
   * Stored because removeTextChangedListener only removes the very instance that was added.
   */
  private TextWatcher phoneTextWatcher;

  private View captchaInputView;

  private TextWatcher captchaTextWatcher;

  private View getCaptchaView;

  private View toPwdLoginView;

  private View notGetCaptchaView;

  private View confirmView;

  @UiThread
  public PhoneLoginViewHolder_ViewBinding(final PhoneLoginViewHolder holder, View source) {
    // Runs first, so the base views are bound before any phone-login view, and a missing base view
    // fails before this class's lookups begin.
    super(holder, source);

    this.holder = holder;

    View view;
    // Utils.findRequiredView fails if the id is absent from source; the description string is only
    // used to build that error message.
    view = Utils.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone', method 'focusChange', and method 'afterTextChanged'");
    // castView checks that the found view really is a ClearEditText before storing it in the
    // holder.
    holder.edtLoginPhone = Utils.castView(view, R.id.edt_login_phone, "field 'edtLoginPhone'", ClearEditText.class);
    phoneInputView = view;
    // The captcha field uses the same holder.focusChange, so the holder has to tell the two fields
    // apart by the View argument.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public static MethodTrampoline sMethodTrampoline;

      @Override
      public void onFocusChange(View v, boolean hasFocus) {

        // The static field is read once into a local, so the null check and the invoke use the
        // same hook even if the field changes between them.
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          // Each callback passes its own fixed id (3105 here), its arguments boxed into an Object
          // array, and void.class as the expected return type.
          TrampolineResult result = methodTrampoline.invoke(0x01, 3105, this, new Object[]{v, new Boolean(hasFocus)}, void.class);
          // Not handled, or handled with passThrough set, both fall through to the normal
          // forwarding below.
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        holder.focusChange(v, hasFocus);
      }
    });
    // Of the three TextWatcher callbacks, only afterTextChanged does anything beyond the hook
    // check.
    phoneTextWatcher = new TextWatcher() {
      public static MethodTrampoline sMethodTrampoline;

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3106, this, new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        // no-op
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3107, this, new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        // no-op
      }

      @Override
      public void afterTextChanged(Editable editable) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3108, this, new Object[]{editable}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        // The captcha watcher calls this same method, and the Editable alone does not say which
        // field changed.
        holder.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);

    // Bound the same way as the phone field, with hook ids 3109 to 3112.
    view = Utils.findRequiredView(source, R.id.edt_login_captcha, "field 'edtLoginCaptcha', method 'focusChange', and method 'afterTextChanged'");
    holder.edtLoginCaptcha = Utils.castView(view, R.id.edt_login_captcha, "field 'edtLoginCaptcha'", ClearEditText.class);
    captchaInputView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public static MethodTrampoline sMethodTrampoline;

      @Override
      public void onFocusChange(View v, boolean hasFocus) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3109, this, new Object[]{v, new Boolean(hasFocus)}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        holder.focusChange(v, hasFocus);
      }
    });
    // A separate watcher instance from the phone field's, so each view can have its own removed in
    // unbind.
    captchaTextWatcher = new TextWatcher() {
      public static MethodTrampoline sMethodTrampoline;

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3110, this, new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        // no-op
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3111, this, new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        // no-op
      }

      @Override
      public void afterTextChanged(Editable editable) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3112, this, new Object[]{editable}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        holder.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(captchaTextWatcher);

    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier click is
    // still being debounced, so doClick can run less often than the view is tapped.
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'getCaptcha'");
    holder.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
    getCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static MethodTrampoline sMethodTrampoline;

      @Override
      public void doClick(View v) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3113, this, new Object[]{v}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        // Takes no arguments, unlike the base binding's LoginByWechat, which receives the clicked
        // view.
        holder.getCaptcha();
      }
    });

    // Same click pattern, with hook id 3114.
    view = Utils.findRequiredView(source, R.id.tv_to_pwd_login, "field 'tvToPwdLogin' and method 'toPwdLogin'");
    holder.tvToPwdLogin = Utils.castView(view, R.id.tv_to_pwd_login, "field 'tvToPwdLogin'", TextView.class);
    toPwdLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static MethodTrampoline sMethodTrampoline;

      @Override
      public void doClick(View v) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3114, this, new Object[]{v}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        holder.toPwdLogin();
      }
    });

    // Same click pattern, with hook id 3115.
    view = Utils.findRequiredView(source, R.id.tv_not_get_captcha, "field 'tvNotGetCaptcha' and method 'showDialog'");
    holder.tvNotGetCaptcha = Utils.castView(view, R.id.tv_not_get_captcha, "field 'tvNotGetCaptcha'", TextView.class);
    notGetCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static MethodTrampoline sMethodTrampoline;

      @Override
      public void doClick(View v) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3115, this, new Object[]{v}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        holder.showDialog();
      }
    });

    // The confirm button uses the same debounced pattern, with hook id 3116.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'LoginByPhone'");
    holder.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public static MethodTrampoline sMethodTrampoline;

      @Override
      public void doClick(View v) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
          TrampolineResult result = methodTrampoline.invoke(0x01, 3116, this, new Object[]{v}, void.class);
          if (result.handled && !result.passThrough) {
            return;
          }
        }

        // Login is started only from this click; the text watchers above do not submit anything on
        // their own.
        holder.LoginByPhone();
      }
    });

    // The two divider views get no cast and no listener, so unbind only has to null them.
    holder.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    holder.viewLine2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine2'");
  }

  @Override
  public void unbind() {

    // If the hook takes over, nothing below runs: the fields, the listeners and the base bindings
    // all stay in place.
    MethodTrampoline methodTrampoline = sMethodTrampoline;
    if (methodTrampoline != null) {
      TrampolineResult result = methodTrampoline.invoke(0x01, 3104, this, new Object[0], void.class);
      if (result.handled && !result.passThrough) {
        return;
      }
    }

    PhoneLoginViewHolder target = holder;
    // Guards against a second unbind, which would otherwise fail later on the already-nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the instance counts as unbound even if a later step throws.
    holder = null;

    target.edtLoginPhone = null;
    target.edtLoginCaptcha = null;
    target.tvGetCaptcha = null;
    target.tvToPwdLogin = null;
    target.tvNotGetCaptcha = null;
    target.btnConfirm = null;
    target.viewLine1 = null;
    target.viewLine2 = null;

    // Detaching the listeners stops these views from calling into the holder after its fields have
    // been cleared.
    phoneInputView.setOnFocusChangeListener(null);
    ((TextView) phoneInputView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneInputView = null;
    captchaInputView.setOnFocusChangeListener(null);
    ((TextView) captchaInputView).removeTextChangedListener(captchaTextWatcher);
    captchaTextWatcher = null;
    captchaInputView = null;
    getCaptchaView.setOnClickListener(null);
    getCaptchaView = null;
    toPwdLoginView.setOnClickListener(null);
    toPwdLoginView = null;
    notGetCaptchaView.setOnClickListener(null);
    notGetCaptchaView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    // Runs last; it clears the base views and the WeChat click listener, and its own guard would
    // throw if the base binding had already been cleared.
    super.unbind();
  }
}

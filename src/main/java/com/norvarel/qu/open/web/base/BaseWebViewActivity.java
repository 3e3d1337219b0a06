/*
 * Activity that shows a window without a title bar, using the base web view layout, and lets
 * subclasses switch full-screen mode and insert a toolbar at the top of that layout. Each method
 * first offers its call to the static sMethodTrampoline, which can replace it entirely.
 */
package com.norvarel.qu.open.web.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norvarel.qu.open.web.R;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class BaseWebViewActivity extends Activity {

    public static MethodTrampoline sMethodTrampoline;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(4, 5378, this, new Object[]{savedInstanceState}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, since Android throws an exception
        // when a feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_base_webview);
    }

    protected void setFullScreenStatus(boolean isFullScreen) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(4, 5379, this, new Object[]{isFullScreen}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        // Nothing changes when the activity has no intent.
        if (getIntent() != null) {
            // Each branch clears the opposite flag before setting its own, so the window never
            // carries both full-screen and forced-not-full-screen at once.
            if (isFullScreen) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    protected void addCustomToolBar(Toolbar toolBar) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(4, 5380, this, new Object[]{toolBar}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        // Must run after onCreate has set the layout, and root_view must be a LinearLayout or the
        // cast throws ClassCastException.
        LinearLayout root = (LinearLayout) findViewById(R.id.root_view);
        // Index 0 places the toolbar above the existing children, at full width and its own
        // height.
        root.addView(toolBar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

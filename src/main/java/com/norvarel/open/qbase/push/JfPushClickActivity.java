/*
 * Activity opened by a push notification click. It reads the "extra" string from its launch
 * intent, passes it to the registered push receiver, records a push_click event, and finishes in
 * the same onCreate call. Both methods first defer to the static sMethodTrampoline and skip their
 * body when it intercepts without pass-through.
 */
package com.norvarel.open.qbase.push;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvarel.open.qbase.R;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class JfPushClickActivity extends Activity {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrampoline trampoline = JfPushClickActivity.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(4, 3473, this, new Object[]{savedInstanceState}, void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(R.Layout.activity_jfpush_click);

        // The extra is handled synchronously before finish(), so the receiver and the tracking
        // call get this activity as their Context.
        handlePushExtra();

        finish();
    }

    private void handlePushExtra() {
        MethodTrampoline trampoline = JfPushClickActivity.sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(2, 3474, this, new Object[0], void.class);
            if (patchResult.intercepted && !patchResult.passThrough) {
                return;
            }
        }

        // With no intent or no extras there is nothing to report, so neither the receiver nor
        // tracking is called.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        String extra = getIntent().getExtras().getString("extra");
        Logger.d("JFPush", "个推extra" + extra);

        // An empty or missing extra is only logged; if PushInitializer.initialize never ran, the
        // receiver here is the placeholder that just logs.
        if (!TextUtils.isEmpty(extra)) {
            PushReceiverHolder.getReceiver().onNotificationClicked(this, true, extra);
            PushNotificationHelper.trackPushEvent(this, "push_click", extra, "");
        }
    }
}

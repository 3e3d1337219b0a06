/*
 * Sets up the Umeng analytics SDK from a Context and reports profile sign-in and sign-off events.
 * trackProfileAsync wraps the action in a ProfileTask and submits it to the shared ThreadPool, and
 * the task's run calls trackProfile off the caller's thread.
 */
package com.norvarel.seafood.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class AnalyticsHelper {
    public static MethodTrampoline sMethodTrampoline;

    public static void init(Context context) {
        MethodBeat.i(990);
        // When a trampoline is installed and its result has b set and d clear, the method returns
        // at once and skips its body. Every exit path calls MethodBeat.o with the same id that
        // MethodBeat.i received on entry.
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8689, null,
                    new Object[]{context}, void.class);
            if (trampolineResult.b && !trampolineResult.d) {
                MethodBeat.o(990);
                return;
            }
        }
        String channel = com.norvarel.framework.core.utils.AppUtils2.getChannel(context);
        // One channel value is reported to the SDK under a different channel name.
        if (TextUtils.equals(channel, "7908")) {
            channel = "d009";
        }
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(TextUtils.equals("online","dev"));
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setCatchUncaughtExceptions(false);
        UMConfigure.setEncryptEnabled(true);
        MethodBeat.o(990);
    }

    public static void trackProfileAsync(int action) {
        MethodBeat.i(991);
        if (sMethodTrampoline != null) {
            com.norvarel.qukan.patch.TrampolineResult trampolineResult = sMethodTrampoline.invoke(9, 8690, null,
                    new Object[]{action}, void.class);
            if (trampolineResult.b && !trampolineResult.d) {
                MethodBeat.o(991);
                return;
            }
        }
        ThreadPool.getInstance().execute(new ProfileTask(action));
        MethodBeat.o(991);
    }

    /**
     * Action 1 signs the profile in under the MD5 of the logged-in user id, so the raw id is not
     * passed to the SDK. Action 2 signs off, and any other value does nothing.
     */
    static final void trackProfile(int action) {
        MethodBeat.i(992);
        if (action == 1) {
            MobclickAgent.onProfileSignIn(com.norvarel.framework.core.crypto.Md5Util.md5(LoginUtils.getUserId()));
        } else if (action == 2) {
            MobclickAgent.onProfileSignOff();
        }
        MethodBeat.o(992);
    }

}

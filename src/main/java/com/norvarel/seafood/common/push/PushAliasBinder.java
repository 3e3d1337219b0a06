/*
 * Binds the push alias for this install: the user id when logged in, otherwise an MD5 of the
 * InnoMain.loadInfo result for the application. It then logs whether binding succeeded.
 * PushNotificationHandler calls it each time a client id arrives.
 */
package com.norvarel.seafood.common.push;

import android.content.Context;
import android.util.Log;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.crypto.Md5Util;
import com.norvarel.open.qbase.push.PushInitializer;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * describe: 绑定别名
 */
public class PushAliasBinder {
    public static String TAG = "pushMessage";
    public static MethodTrampoline sMethodTrampoline;

    public static void bindAlias(Context context) {
        MethodBeat.i(765);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // When the hook is set and reports handled without callOriginal, the alias is never
            // computed. MethodBeat.o still runs on that early return, so the i/o pair stays
            // matched.
            TrampolineResult result = trampoline.invoke(9, 8389, null, new Object[]{context}, void.class);
            if (result.handled && !result.callOriginal) {
                MethodBeat.o(765);
                return;
            }
        }
        //登录后使用用户id作为别名 未登录使用本机设备信息md5
        String alias = LoginUtils.checkLoginPrompt(context, false) ? LoginUtils.getUserId() : Md5Util.md5(InnoMain.loadInfo(BaseApplication.getInstance()));
        // The alias is chosen at call time, so it reflects login state only as of this call.
        boolean success = PushInitializer.bindAlias(context, alias);
        Log.i(TAG, "绑定别名 = " + success);
        MethodBeat.o(765);
    }
}

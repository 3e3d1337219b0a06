/*
 * Contract for handlers that act on the extras passed to an activity.
 */
package com.norvarel.seafood.main.handler;

import android.app.Activity;
import android.os.Bundle;

public interface IntentHandler {
    /**
     * 处理页面传入的参数
     */
    boolean handle(Activity activity, Bundle data);
}

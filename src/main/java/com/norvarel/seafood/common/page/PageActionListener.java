/*
 * Callback that receives an Activity together with a string action.
 */
package com.norvarel.seafood.common.page;

import android.app.Activity;

public interface PageActionListener {
    void onPageAction(Activity activity,String action);
}

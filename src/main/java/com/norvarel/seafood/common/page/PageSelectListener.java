/*
 * Callback that receives an Activity together with an integer index.
 */
package com.norvarel.seafood.common.page;

import android.app.Activity;

public interface PageSelectListener {
    void onPageSelected(Activity activity,int index);
}

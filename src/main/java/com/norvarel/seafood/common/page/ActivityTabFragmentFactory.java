/*
 * Callback interface that builds a support Fragment for a given Activity.
 */
package com.norvarel.seafood.common.page;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface ActivityTabFragmentFactory {
    Fragment createFragment(Activity activity);
}

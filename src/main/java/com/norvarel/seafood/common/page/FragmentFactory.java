/*
 * Builds a main Fragment or a secondary Fragment for an Activity, each from a Bundle of arguments.
 */
package com.norvarel.seafood.common.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface FragmentFactory {
    Fragment createFragment(Bundle args,Activity activity);

    Fragment createSecondaryFragment(Bundle args,Activity activity);
}

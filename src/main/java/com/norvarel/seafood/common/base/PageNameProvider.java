/*
 * Contract for a class that reports the name of the page it currently shows; the name must not be
 * null.
 */
package com.norvarel.seafood.common.base;

import android.support.annotation.NonNull;

public interface PageNameProvider {

    @NonNull
    String getCurrentPageName();

}

package com.norvarel.seafood.common.base;

/**
 * A page told that what covered it (the start page) is gone.
 */
public interface DismissCallback {

    void onDismissed();
}

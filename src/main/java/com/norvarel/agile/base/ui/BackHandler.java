package com.norvarel.agile.base.ui;

/**
 * A page that may consume the back press: true when it did.
 */
public interface BackHandler {
    boolean onBack();
}

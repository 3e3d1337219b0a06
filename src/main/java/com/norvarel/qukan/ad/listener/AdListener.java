/*
 * Callbacks for one ad's events: error, loaded, shown, clicked, closed and skipped.
 */
package com.norvarel.qukan.ad.listener;

public interface AdListener {

    void onError(int errCode, String errMessage);

    void onLoaded();

    void onShown();

    void onClicked();

    void onClosed();

    void onSkipped();

}

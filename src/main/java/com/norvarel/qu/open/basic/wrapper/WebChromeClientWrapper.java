/*
 * WebChromeClientWrapper extends the base chrome client to forward title and progress updates to
 * one app-wide listener. Each callback first gives the static sMethodTrampoline a chance to handle
 * the call and return early. Otherwise it runs the base behaviour and then notifies the listener,
 * if one has been set.
 */
package com.norvarel.qu.open.basic.wrapper;

import android.webkit.WebView;

import com.norvarel.qu.open.basic.interfaces.IWebChromeClientListener;
import com.norvarel.qu.open.web.base.BaseWebChromeClientWrapper;
import com.norvarel.qu.open.web.base.BaseWebViewManager;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class WebChromeClientWrapper extends BaseWebChromeClientWrapper {

    /**
     * Static, so a single listener is shared by every wrapper instance. The most recent
     * setWebChromeClientListener call wins, and passing null stops the notifications.
     */
    private static IWebChromeClientListener mListener;
    public static MethodTrampoline sMethodTrampoline;

    public WebChromeClientWrapper(BaseWebViewManager webViewManager) {
        super(webViewManager);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(1, 4836, this, new Object[]{view, title}, void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        // The base class handles the title first, and only then is the listener told. The listener
        // therefore runs after whatever the base class does with the title.
        super.onReceivedTitle(view, title);
        if (mListener != null) {
            mListener.onTitleChanged(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // The int progress is boxed because invoke takes its arguments as an Object array.
            TrampolineResult patchResult = trampoline.invoke(1, 4837, this, new Object[]{view, new Integer(progress)}, void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        super.onProgressChanged(view, progress);
        if (mListener != null) {
            mListener.onProgressChanged(progress);
        }
    }

    public static void setWebChromeClientListener(IWebChromeClientListener listener) {
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // This method is static, so the trampoline is invoked with a null target instead of
            // this.
            TrampolineResult patchResult = trampoline.invoke(9, 4838, null, new Object[]{listener}, void.class);
            if (patchResult.handled && !patchResult.passThrough) {
                return;
            }
        }
        mListener = listener;
    }

}

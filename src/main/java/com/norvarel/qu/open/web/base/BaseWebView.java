/*
 * Abstract WebView that delegates page control to a BaseWebViewManager and script bridging to a
 * BaseBridgeManager, both supplied by the subclass. Construction runs initInternal, which obtains
 * and initialises the manager, wires the bridge and only then calls the subclass init; these hooks
 * run inside the superclass constructor, before any subclass field initialisers. Visibility,
 * detach and touch events are forwarded to or filtered by the manager, and recycle releases both
 * managers. Each concrete method first offers its call to the static sMethodTrampoline.
 */
package com.norvarel.qu.open.web.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.qu.open.web.HybridContext;
import com.norvarel.qu.open.web.bridge.AbstractApiHandler;
import com.norvarel.qu.open.web.bridge.BaseBridgeManager;
import com.norvarel.qu.open.web.bridge.basic.DWebView;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

/**
 * Class Note:
 * <pre>
 *    封装的 WebView 控制类.
 *    WebView 控制 和 接口通信 控制 委托于 {@link #wm},{@link #bm}.
 * </pre>
 * <p>
 */
public abstract class BaseWebView extends DWebView {

    public static MethodTrampoline sMethodTrampoline;

    /**
     * A page showing this URL is treated by canGoBack as having nothing to go back to.
     */
    public static final String ABOUT_BLANK = "about:blank";

    /**
     * Web 控制管理 {@link BaseWebViewManager}
     */
    protected BaseWebViewManager wm;
    /**
     * 接口通信控制 {@link BaseBridgeManager}
     */
    protected BaseBridgeManager bm;

    public BaseWebView(Context context) {
        super(context);
        // Both constructors end here, so the managers exist before any other method runs unless
        // the trampoline takes over initInternal.
        initInternal(context);
    }


    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInternal(context);
    }

    /**
     * 初始化内部操作
     */
    private void initInternal(Context ctx) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(2, 5366, this, new Object[]{ctx}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        // getWebManager must return a non-null manager, because the event and recycle methods
        // below use wm without a null check.
        wm = getWebManager();
        wm.init(this);

        // The bridge is given this view before it is asked to add its objects.
        bm = getBridgeManager();
        bm.setWebView(this);
        bm.addJavascriptObject();

        // init runs last, so subclass setup can rely on both wm and bm being ready.
        init(ctx);
    }

    /**
     * 快速添加接口实现类
     */
    public void addJavascriptObject(Object object) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5367, this, new Object[]{object}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        // Passes a null name to the two-argument overload, which also hands the HybridContext to
        // API handlers.
        this.addJavascriptObject(object, null);
    }

    /**
     * 后退前，判断webview当前的URL是否有效
     */
    @Override
    public boolean canGoBack() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5368, this, new Object[]{}, boolean.class);
            if (result.handled && !result.callOriginal) {
                return (Boolean) result.value;
            }
        }

        // An empty or null URL, or about:blank, reports false even when the history stack holds
        // earlier entries, so back navigation stops at a blank page.
        String webviewLoadedUrl = this.getUrl();
        if (TextUtils.isEmpty(webviewLoadedUrl) || webviewLoadedUrl.equals(ABOUT_BLANK)) {
            return false;
        } else {
            return super.canGoBack();
        }
    }

    @Override
    public void addJavascriptObject(Object object, String name) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5369, this, new Object[]{object, name}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        // Only AbstractApiHandler objects receive the HybridContext, and they get it before the
        // object reaches DWebView.
        if (object instanceof AbstractApiHandler) {
            HybridContext hybridContext = this.getHybridContext();
            ((AbstractApiHandler) object).setHybridContext(hybridContext);
        }
        super.addJavascriptObject(object, name);
    }

    /**
     * 模块初始化
     */
    public abstract void init(Context context);

    public abstract BaseBridgeManager getBridgeManager();

    public abstract BaseWebViewManager getWebManager();

    /**
     * The override narrows the return type, so a subclass must supply the wrapper client types.
     */
    @Override
    public abstract BaseWebViewClientWrapper getWebViewClient();

    @Override
    public abstract BaseWebChromeClientWrapper getWebChromeClient();

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(4, 5370, this, new Object[]{visibility}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        // The platform handling runs first, then the manager is told the same visibility value.
        super.onWindowVisibilityChanged(visibility);
        wm.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(4, 5371, this, new Object[]{changedView, visibility}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        super.onVisibilityChanged(changedView, visibility);
        wm.onVisibilityChanged(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(4, 5372, this, new Object[]{}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        super.onDetachedFromWindow();
        // The manager is told after the view has detached, and wm must still be set at this point.
        wm.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5373, this, new Object[]{ev}, boolean.class);
            if (result.handled && !result.callOriginal) {
                return (Boolean) result.value;
            }
        }

        // When the manager disables scrolling, move events are claimed here so child views never
        // see them; down and up events still pass, so taps keep working.
        if (!wm.canScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5374, this, new Object[]{ev}, boolean.class);
            if (result.handled && !result.callOriginal) {
                return (Boolean) result.value;
            }
        }

        // Returning true for moves consumes them without reaching WebView, so the page does not
        // scroll while other actions are still handled normally.
        if (!wm.canScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public String getOriginUrl() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5375, this, new Object[]{}, String.class);
            if (result.handled && !result.callOriginal) {
                return (String) result.value;
            }
        }

        // The URL comes from the manager rather than from getUrl.
        return wm.getOriginUrl();
    }

    public boolean goBackPage() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5376, this, new Object[]{}, boolean.class);
            if (result.handled && !result.callOriginal) {
                return (Boolean) result.value;
            }
        }

        return wm.goBackPage();
    }

    /**
     * WebView 和  BridgeManager 资源回收
     */
    public void recycle() {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult result = methodTrampoline.invoke(1, 5377, this, new Object[]{}, void.class);
            if (result.handled && !result.callOriginal) {
                return;
            }
        }

        // wm is used unchecked while bm is checked for null, so recycle relies on initInternal
        // having set wm.
        wm.recycle();
        if (bm != null) {
            bm.recycle();
        }
    }
}

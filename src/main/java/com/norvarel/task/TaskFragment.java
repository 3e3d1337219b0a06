/*
 * Shows a web task page inside a pull-to-refresh layout. onCreate builds url from the task_url
 * argument, a stored H5Version preference and a one-shot from value. configViews binds the views,
 * loads url, and registers this fragment as page-lifecycle and chrome-client listener through
 * static wrapper setters, which onDestroy clears. pageFinish sets pageLoaded, which gates the
 * visible and gone notifications that onResume and onPause send, while onHiddenChanged sends them
 * whenever the web view exists. Links starting with alipay or weixin are handed to an external
 * activity. Each method first offers its call to sMethodTrampoline and stops there if the
 * trampoline handles it.
 */
package com.norvarel.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvarel.agile.presenter.Presenter;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.session.LoginEvent;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.basic.interfaces.IPageLifeCycleListener;
import com.norvarel.qu.open.basic.interfaces.IWebChromeClientListener;
import com.norvarel.qu.open.basic.wrapper.WebChromeClientWrapper;
import com.norvarel.qu.open.basic.wrapper.WebClientWrapper;
import com.norvarel.qukan.ad.request.AdSdkLifecycle;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.common.base.BaseApplication;
import com.norvarel.seafood.common.base.BaseFragment;
import com.norvarel.seafood.common.base.BaseWebView;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.StatusBarUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TaskFragmentFactory builds this same route to get the fragment, passing a task_url argument in
 * the bundle.
 */
@Route("seafood://app/fragment/home/task")
public class TaskFragment extends BaseFragment<Presenter>
        implements IPageLifeCycleListener, IWebChromeClientListener {

    /**
     * When non-null, each method of the class first passes its arguments here. A result that is
     * handled and not passThrough replaces the method's own body: void methods return at once, and
     * others return the cast returnValue. The anonymous listeners in configViews declare their own
     * field of the same name, so setting this one does not reach them.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * These three fields are assigned by TaskFragment_ViewBinding when ButterKnife.bind runs in
     * configViews, and unbind sets them back to null. That is why the lifecycle and event methods
     * check taskWebView for null before using it.
     */
    @BindView(R2.id.web_task) BaseWebView taskWebView;
    @BindView(R2.id.status_bar_view) View statusBar;
    @BindView(R2.id.refresh_task) SmartRefreshLayout refreshLayout;

    /**
     * This is read by configViews and by the touch listener. When false, pull-to-refresh stays off
     * and the touch listener leaves the layout's enabled state alone.
     */
    private boolean refreshEnabled = true;
    /**
     * The address is built once in onCreate and reloaded as is by refreshPage. It stays null when
     * the fragment has no arguments bundle, because onCreate returns before assigning it.
     */
    private String url;
    /**
     * This is set by the first pageFinish and never cleared. onPause and onResume therefore notify
     * the page only after it has finished loading at least once.
     */
    private boolean pageLoaded = false;
    //是否为首次加载完成
    private boolean firstLoad = true;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        // Every exit path calls MethodBeat.o with the same id that was passed to MethodBeat.i, so
        // any new return must do the same.
        MethodBeat.i(1747);

        if (sMethodTrampoline != null) {
            TrampolineResult result =
                    sMethodTrampoline.invoke(1, 9402, this, new Object[]{savedInstanceState}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1747);
                return;
            }
        }

        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        // Without arguments, url stays null and the fragment is never registered on EventBus, so
        // onLoginEvent will not be delivered.
        if (arguments == null) {
            MethodBeat.o(1747);
            return;
        }

        String taskUrl = arguments.getString("task_url");

        // Query parameters are added only to a non-empty task_url. An empty or missing one is
        // stored in url unchanged.
        if (!TextUtils.isEmpty(taskUrl)) {
            Uri.Builder builder = Uri.parse(taskUrl).buildUpon();

            // The literal default applies only when the preference key is unset. A stored value
            // that is empty adds no H5Version parameter.
            String h5Version =
                    PreferenceUtils.getString("key_h5_url_version", "my_test_url");

            if (!TextUtils.isEmpty(h5Version)) {
                builder.appendQueryParameter("H5Version", h5Version);
            }

            // getNewsFrom removes field_news_from from the arguments, so the value is appended
            // here only once. For example, task?a=1 with H5Version v2 and from push becomes
            // task?a=1&H5Version=v2&from=push.
            String newsFrom = getNewsFrom();
            if (!TextUtils.isEmpty(newsFrom)) {
                builder.appendQueryParameter("from", newsFrom);
            }

            taskUrl = builder.build().toString();
        }

        url = taskUrl;

        // EventBus throws if a subscriber registers twice, so the check keeps a repeated onCreate
        // on the same instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MethodBeat.o(1747);
    }

    @Override public int getLayoutId() {
        MethodBeat.i(1748);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9403, this, new Object[0], Integer.TYPE);
            if (result.handled && !result.passThrough) {
                // The trampoline's returnValue is unboxed to int, so it must be a non-null
                // Integer.
                int layoutId = (Integer) result.returnValue;
                MethodBeat.o(1748);
                return layoutId;
            }
        }

        int layoutId = R.layout.layout_fragment_task;
        MethodBeat.o(1748);
        return layoutId;
    }

    /**
     * This runs after onCreate, so url is already built when it is loaded here.
     */
    @Override public void configViews() {
        MethodBeat.i(1749);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9404, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1749);
                return;
            }
        }

        // Binding has to come first, because taskWebView, statusBar and refreshLayout are null
        // until it runs.
        ButterKnife.bind(this, rootView);
        taskWebView.loadUrl(url);
        // These static registrations are paired with the null resets in onDestroy.
        WebClientWrapper.setPageLiseCycleListener(this);
        WebChromeClientWrapper.setWebChromeClientListener(this);
        // 状态栏占位高度
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(BaseApplication.getInstance());
        statusBar.setLayoutParams(layoutParams);

        refreshLayout.setEnableRefresh(refreshEnabled);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // This is the listener's own trampoline slot. The this passed to invoke below is the
            // listener, not the fragment.
            public static MethodTrampoline sMethodTrampoline;

            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                MethodBeat.i(1768);

                if (sMethodTrampoline != null) {
                    TrampolineResult result =
                            sMethodTrampoline.invoke(1, 9425, this, new Object[]{refreshLayout}, Void.TYPE);
                    if (result.handled && !result.passThrough) {
                        MethodBeat.o(1768);
                        return;
                    }
                }

                // refreshPage ends the pull indicator as soon as the reload starts, not when the
                // page finishes loading.
                refreshPage();
                MethodBeat.o(1768);
            }
        });

        taskWebView.setOnTouchListener(new View.OnTouchListener() {
            public static MethodTrampoline sMethodTrampoline;

            @Override public boolean onTouch(View v, MotionEvent event) {
                MethodBeat.i(1769);

                if (sMethodTrampoline != null) {
                    TrampolineResult result =
                            sMethodTrampoline.invoke(1, 9426, this, new Object[]{v, event}, Boolean.TYPE);
                    if (result.handled && !result.passThrough) {
                        boolean handled = (Boolean) result.returnValue;
                        MethodBeat.o(1769);
                        return handled;
                    }
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pull-to-refresh is enabled only while the page is scrolled to its very
                        // top. A downward drag inside a scrolled page therefore scrolls the page
                        // instead of refreshing it. The check repeats on every move because the
                        // scroll position changes during the gesture.
                        if (refreshEnabled) {
                            if (taskWebView.getScrollY() == 0) {
                                refreshLayout.setEnabled(true);
                            } else {
                                refreshLayout.setEnabled(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                MethodBeat.o(1769);
                // Returning false lets the web view still receive and handle the touch itself.
                return false;
            }
        });

        MethodBeat.o(1749);
    }

    @Override public void initArguments(Bundle bundle) {
        MethodBeat.i(1750);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9405, this, new Object[]{bundle}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1750);
                return;
            }
        }

        MethodBeat.o(1750);
    }

    @Override public void initData() {
        MethodBeat.i(1751);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9406, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1751);
                return;
            }
        }

        MethodBeat.o(1751);
    }

    @Override public void requestData() {
        MethodBeat.i(1752);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9407, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1752);
                return;
            }
        }

        MethodBeat.o(1752);
    }

    @Override public void pageStart(WebView view, String url, Bitmap favicon) {
        MethodBeat.i(1753);

        if (sMethodTrampoline != null) {
            TrampolineResult result =
                    sMethodTrampoline.invoke(1, 9408, this, new Object[]{view, url, favicon}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1753);
                return;
            }
        }

        MethodBeat.o(1753);
    }

    /**
     * This runs for every finished load, including reloads from refreshPage and onLoginEvent.
     */
    @Override public void pageFinish(WebView view, String url) {
        MethodBeat.i(1754);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9409, this, new Object[]{view, url}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1754);
                return;
            }
        }

        pageLoaded = true;

        //首次加载完成时通知广告模块
        if (firstLoad) {
            // firstLoad is never set back to true, so the ad service release runs at most once per
            // fragment instance.
            firstLoad = false;
            ServiceManager.get(AdSdkLifecycle.class).release(hostActivity);
        }

        MethodBeat.o(1754);
    }

    /**
     * Returning true reports the URL as handled here, and false treats it like any ordinary link.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MethodBeat.i(1755);

        if (sMethodTrampoline != null) {
            TrampolineResult result =
                    sMethodTrampoline.invoke(1, 9410, this, new Object[]{view, url}, Boolean.TYPE);
            if (result.handled && !result.passThrough) {
                boolean override = (Boolean) result.returnValue;
                MethodBeat.o(1755);
                return override;
            }
        }

        if (isExternalScheme(url)) {
            // The current load is stopped and the web view hidden before leaving for the other
            // app. onResume makes the view visible again when the fragment comes back.
            view.stopLoading();
            taskWebView.setVisibility(View.GONE);

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ex) {
                Logger.log("ActivityNotFoundException: " + ex.getLocalizedMessage());
                taskWebView.setVisibility(View.VISIBLE);
                if (url.startsWith("alipay")) {
                    Toast.makeText(getActivity(), "未检测到支付宝", Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("weixin")) {
                    Toast.makeText(getActivity(), "未检测到微信", Toast.LENGTH_SHORT).show();
                }
                MethodBeat.o(1755);
                return false;
            }

            MethodBeat.o(1755);
            return true;
        }

        MethodBeat.o(1755);
        return false;
    }

    @Override public void onProgressChanged(int newProgress) {
        MethodBeat.i(1756);

        if (sMethodTrampoline != null) {
            TrampolineResult result =
                    sMethodTrampoline.invoke(1, 9411, this, new Object[]{newProgress}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1756);
                return;
            }
        }

        MethodBeat.o(1756);
    }

    @Override public void onTitleChanged(String title) {
        MethodBeat.i(1757);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9412, this, new Object[]{title}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1757);
                return;
            }
        }

        MethodBeat.o(1757);
    }

    @Override public void onPause() {
        MethodBeat.i(1758);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9413, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1758);
                return;
            }
        }

        super.onPause();

        // The gone state is sent only after the page has loaded once, so a page still loading gets
        // no notice.
        if (pageLoaded && taskWebView != null) {
            taskWebView.notifyPageState("gone");
        }

        MethodBeat.o(1758);
    }

    @Override public void onDestroy() {
        MethodBeat.i(1759);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9415, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1759);
                return;
            }
        }

        // Teardown order is static listeners first, then the web view, then EventBus. That way no
        // callback reaches this fragment while it is being taken apart.
        super.onDestroy();
        // Drops the static references to this fragment held by WebClientWrapper and
        // WebChromeClientWrapper.
        WebClientWrapper.setPageLiseCycleListener(null);
        WebChromeClientWrapper.setWebChromeClientListener(null);

        if (taskWebView != null) {
            taskWebView.stopLoading();
            // The web view is detached from its parent before destroy() runs, so it is no longer
            // part of the view hierarchy when it is torn down.
            ViewGroup parent = (ViewGroup) taskWebView.getParent();
            if (null != parent) {
                parent.removeView(taskWebView);
                taskWebView.removeAllViews();
            }
            taskWebView.destroy();

            // This is reached only when the view was bound, because the call sits inside the null
            // check.
            clearWebViewConfigCallback();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        MethodBeat.o(1759);
    }

    /**
     * 通过反射清空 WebView 内部的静态 sConfigCallback 引用
     */
    private void clearWebViewConfigCallback() {
        // The listed reflection exceptions are caught and ignored, so where these classes or
        // fields do not exist the method changes nothing.
        MethodBeat.i(1760);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 9416, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1760);
                return;
            }
        }

        // From JELLY_BEAN on, BrowserFrame is loaded by name. On older versions its type is
        // reached by following WebView.mWebViewCore to that type's mBrowserFrame field. In both
        // cases set(null, null) writes null to the static field, and the null receiver is accepted
        // because the field is static.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame")
                        .getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (ClassNotFoundException e) {
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Field mWebViewCoreField =
                        WebView.class.getDeclaredField("mWebViewCore");
                Class<?> mWebViewCoreType = mWebViewCoreField.getType();
                Field mBrowserFrameField =
                        mWebViewCoreType.getDeclaredField("mBrowserFrame");
                Class<?> mBrowserFrameType = mBrowserFrameField.getType();
                Field sConfigCallbackField =
                        mBrowserFrameType.getDeclaredField("sConfigCallback");
                sConfigCallbackField.setAccessible(true);
                sConfigCallbackField.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        }

        MethodBeat.o(1760);
    }

    /**
     * 判断是否为支付宝或微信的 scheme
     */
    private boolean isExternalScheme(String url) {
        MethodBeat.i(1761);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 9417, this, new Object[]{url}, Boolean.TYPE);
            if (result.handled && !result.passThrough) {
                boolean external = (Boolean) result.returnValue;
                MethodBeat.o(1761);
                return external;
            }
        }

        // This is a case-sensitive prefix test with no colon required, so any URL starting with
        // these letters matches. url must be non-null.
        if (url.startsWith("alipay") || url.startsWith("weixin")) {

            MethodBeat.o(1761);
            return true;
        }

        MethodBeat.o(1761);
        return false;
    }

    /**
     * EventBus delivers this on the main thread, and only after onCreate registered the fragment.
     * Any LoginEvent reloads url.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onLoginEvent(LoginEvent event) {
        MethodBeat.i(1762);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9418, this, new Object[]{event}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1762);
                return;
            }
        }

        // Views may be unbound here, either before configViews has run or after unbind.
        if (taskWebView == null) {
            MethodBeat.o(1762);
            return;
        }

        refreshPage();

        MethodBeat.o(1762);
    }

    @Override public void onResume() {
        MethodBeat.i(1763);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9419, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1763);
                return;
            }
        }

        super.onResume();

        // The one-shot value is consumed here even when the notification below is skipped, for
        // example when the page has not loaded yet.
        String newsFrom = getNewsFrom();

        // isEffectivelyVisible comes from the base fragment. Both it and pageLoaded must hold for
        // the page to be told it is visible.
        if (pageLoaded && taskWebView != null && isEffectivelyVisible()) {
            //通知网页来源
            if (!TextUtils.isEmpty(newsFrom)) {
                taskWebView.notifyPageFrom(newsFrom);
            }

            taskWebView.notifyPageState("visible");
        }

        if (taskWebView != null) {
            // This always runs when the view exists, undoing the GONE set before an external app
            // launch. WebView.resumeTimers affects every WebView in the process, not just this
            // one.
            taskWebView.setVisibility(View.VISIBLE);
            taskWebView.onResume();
            taskWebView.resumeTimers();
        }

        MethodBeat.o(1763);
    }

    @Override public void onHiddenChanged(boolean hidden) {
        MethodBeat.i(1764);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9420, this, new Object[]{hidden}, Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1764);
                return;
            }
        }

        // Unlike onResume and onPause, this does not check pageLoaded, so a page still loading can
        // receive these notifications.
        super.onHiddenChanged(hidden);

        String newsFrom = getNewsFrom();

        if (taskWebView != null) {
            //通知网页来源
            if (!hidden && !TextUtils.isEmpty(newsFrom)) {
                taskWebView.notifyPageFrom(newsFrom);
            }

            taskWebView.notifyPageState(hidden ? "gone" : "visible");
        }

        MethodBeat.o(1764);
    }

    /**
     * This is a one-shot read: it returns field_news_from and removes it from the arguments. A
     * later call returns null while arguments exist, and an empty string when there are none.
     */
    private String getNewsFrom() {
        MethodBeat.i(1765);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 9421, this, new Object[0], String.class);
            if (result.handled && !result.passThrough) {
                String newsFrom = (String) result.returnValue;
                MethodBeat.o(1765);
                return newsFrom;
            }
        }

        Bundle arguments = getArguments();
        String newsFrom = "";

        if (arguments != null) {
            newsFrom = arguments.getString("field_news_from");
            arguments.remove("field_news_from");
        }

        MethodBeat.o(1765);
        return newsFrom;
    }

    /**
     * Callers are the refresh listener and onLoginEvent, and onLoginEvent checks taskWebView
     * first. The query parameters are not rebuilt, because url was fixed in onCreate.
     */
    public void refreshPage() {
        MethodBeat.i(1766);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9422, this, new Object[0], Void.TYPE);
            if (result.handled && !result.passThrough) {
                MethodBeat.o(1766);
                return;
            }
        }

        taskWebView.loadUrl(url);
        refreshLayout.finishRefresh();
        MethodBeat.o(1766);
    }

    @Override public String getCurrentPageName() {
        MethodBeat.i(1767);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 9424, this, new Object[0], String.class);
            if (result.handled && !result.passThrough) {
                String pageName = (String) result.returnValue;
                MethodBeat.o(1767);
                return pageName;
            }
        }

        MethodBeat.o(1767);
        // This fixed page name is returned whenever the trampoline does not supply one.
        return "home_task";
    }
}

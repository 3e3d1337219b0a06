package com.norvarel.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.session.LoginEvent;
import com.norvarel.qukan.ad.listener.AdListener;
import com.norvarel.qukan.ad.request.AdSdkLifecycle;
import com.norvarel.seafood.common.base.HostActivity;
import com.norvarel.seafood.common.page.ActivityPanelFragmentFactory;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    private static final String PAGE = "https://h5.app.example/web/inapp/taskcenter/index.html?H5Version=7&from=push";

    private final List<Activity> pagesLoaded = new ArrayList<>();
    private HostActivity host;
    private WebView web;

    @Before
    public void setUp() {
        PreferenceUtils.putString("key_h5_url_version", "7");
        // The ad module as the tab sees it (the app's start registers AdManager).
        ServiceManager.register(AdSdkLifecycle.class, new AdSdkLifecycle() {
            @Override
            public void init(Context context) {
            }

            @Override
            public void requestAd(Context context, String adUnitId, AdListener listener) {
            }

            @Override
            public void release(Context context) {
                pagesLoaded.add((Activity) context);
            }
        });

        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Fragment tab = ServiceManager.getService(ActivityPanelFragmentFactory.class).createFragment(host);
        tab.getArguments().putString("field_news_from", "push");     // as MainActivity hands on field_news_from
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        web = tab.getView().findViewById(R.id.web_task);
    }

    @Test
    public void theTabLoadsTheTaskCentreAndReloadsOnPullAndOnLogin() {
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        web.loadUrl("about:blank");
        ((SmartRefreshLayout) host.findViewById(R.id.refresh_task)).autoRefresh();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        web.loadUrl("about:blank");
        EventBus.getDefault().post(new LoginEvent(1));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theFirstFinishedPageTellsTheAdModuleOnce() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, PAGE);
        client.onPageFinished(web, PAGE);
        assertEquals(1, pagesLoaded.size());
        assertEquals(host, pagesLoaded.get(0));
    }

    @Test
    public void payLinksGoToTheOutsideAppOrToastWhenItIsMissing() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());

        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp?appId=1"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(alipay, app);
        assertTrue(client.shouldOverrideUrlLoading(web, alipay.getDataString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(alipay.getData(), shadowOf(host).getNextStartedActivity().getData());
        assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.app.example/web/inapp/taskcenter/detail.html"));
    }
}

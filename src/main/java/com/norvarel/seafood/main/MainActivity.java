/*
 * Runs the app's main screen: a start-page fragment shown over three bottom tabs, each tab backed
 * by a fragment from a service factory. Setup runs through initSimpleData (intent handlers, daily
 * refresh), configViews (start page first, then tabs) and initMultiData (idle-time tasks).
 * pageReady is the shared gate: until finishStartup removes the start page, incoming targets,
 * status values and URLs wait in pending fields and are delivered when it runs. Tab changes go
 * through switchTab, which records lastTab and lets updateTabSelection restyle the bar and swap
 * fragments. Launch and new-intent extras pass down an ordered IntentHandler chain that
 * setupIntentHandlers must fill first.
 */
package com.norvarel.seafood.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.agile.base.ui.BackHandler;
import com.norvarel.agile.presenter.Presenter;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.thread.IdleTaskScheduler;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.ToastUtils;
import com.norvarel.framework.http.dns.DnsHelper;
import com.norvarel.framework.http.interceptor.CommonInterceptor;
import com.norvarel.open.qbase.session.LoginEvent;
import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.ad.request.AdSdkLifecycle;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.ImageLoaderManager;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.abservice.FeatureStore;
import com.norvarel.seafood.common.base.BaseActivity;
import com.norvarel.seafood.common.base.DismissCallback;
import com.norvarel.seafood.common.data.TextItem;
import com.norvarel.seafood.common.data.ToggleItem;
import com.norvarel.seafood.common.page.ActivityFragmentFactory;
import com.norvarel.seafood.common.page.ActivityPanelFragmentFactory;
import com.norvarel.seafood.common.page.ActivityTabFragmentFactory;
import com.norvarel.seafood.common.page.FragmentFactory;
import com.norvarel.seafood.common.page.PageActionListener;
import com.norvarel.seafood.common.page.PageListener;
import com.norvarel.seafood.common.page.PageSelectListener;
import com.norvarel.seafood.common.push.PushAliasBinder;
import com.norvarel.seafood.common.start.ColdStartTask;
import com.norvarel.seafood.common.start.TimerConfigTask;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.upgrade.AppUpgrader;
import com.norvarel.seafood.common.utils.AnalyticsHelper;
import com.norvarel.seafood.common.utils.BarConfig;
import com.norvarel.seafood.common.utils.DateUtils;
import com.norvarel.seafood.common.utils.EventPoster;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.WebLauncher;
import com.norvarel.seafood.common.utils.deeplink.DeepLinkRouter;
import com.norvarel.seafood.main.handler.IntentHandler;
import com.norvarel.seafood.main.handler.TargetUrlHandler;
import com.norvarel.seafood.main.view.BottomView;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route("seafood://app/activity/main")
public class MainActivity extends BaseActivity<Presenter> implements View.OnClickListener {

    /**
     * Sets the starting state; a lastTab of -1 means no tab has been shown yet, and the three tab
     * index constants are fixed here.
     */
    public MainActivity() {
        // MethodBeat.i and MethodBeat.o bracket method bodies with a matching number; early
        // returns in the methods below call MethodBeat.o before leaving, so each entry is paired
        // with an exit.
        MethodBeat.i(1252);
        this.tabIdToIndex = new LinkedHashMap<Integer, Integer>();
        // Index 0, 1 and 2 serve as keys of tabTitles, as slots in tabFragments and as positions
        // in bottomViews.
        this.homeTabIndex = 0;
        this.getMoneyTabIndex = 1;
        this.myTabIndex = 2;
        this.currentTab = 0;
        // Negative so switchFragment's bounds check skips hiding a previous fragment on the very
        // first selection.
        this.lastTab = -1;
        this.bottomViews = new ArrayList();
        this.serviceInitialized = false;
        this.taskIconUrl = "https://cdn.example/app/main_bottom_task_1.png";
        this.firstResume2 = true;
        // Zero makes the first back press always fall into the toast branch, because the elapsed
        // time exceeds 2000 ms.
        this.lastBackPressTime = 0;
        this.pageReady = false;
        // A separate flag is needed because pendingStatus may legitimately be 0, so the int alone
        // cannot mark that a value is waiting.
        this.hasPendingStatus = false;
        this.pendingStatus = 0;
        this.pendingTarget = "";
        this.pendingMessage = "";
        MethodBeat.o(1252);
    }

    @Override
    public void initSimpleData(Bundle bundle) {
        MethodBeat.i(1253);
        // Each method opens with this check: when a hook is installed in sMethodTrampoline and its
        // result says it handled the call without needing the body, the method returns at once,
        // and non-void methods return the hook's result.
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8929, this, new Object[]{bundle}, Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1253);
                return;
            }
        }
        final Intent intent = this.getIntent();
        // A launcher intent reaching a non-root instance means the app is already running
        if (!this.isTaskRoot() && intent != null && intent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(intent.getAction())) {
            // Ends this extra instance before any handlers or daily tasks are set up here.
            this.finish();
            MethodBeat.o(1253);
            return;
        }

        // A root launch from the launcher clears whatever destination is stored under
        // DeepLinkRouter.destinationKey.
        if (intent != null && intent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(intent.getAction())) {
            PreferenceUtils.putString(DeepLinkRouter.destinationKey, "");
        }
        // dispatchIntentExtras iterates intentHandlers without a null check, so this must run
        // before any extras are dispatched.
        this.setupIntentHandlers();
        this.refreshDailyData();
        // This stored time is what onResume later compares with the current time to decide on a
        // new daily refresh.
        PreferenceUtils.putLong(AppConstants.KEY_LAST_DAILY_REFRESH, System.currentTimeMillis());
        MethodBeat.o(1253);
    }

    @Override
    public int getLayoutId() {
        MethodBeat.i(1254);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8930, this, new Object[0], Integer.TYPE);
            if (patch.handled && !patch.callOriginal) {
                int layoutId = (Integer) patch.result;
                MethodBeat.o(1254);
                return layoutId;
            }
        }
        MethodBeat.o(1254);
        return R.layout.layout_main_activity;
    }

    @Override
    public void configViews() {
        MethodBeat.i(1255);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8931, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1255);
                return;
            }
        }
        Logger.log("configViews->start");
        ButterKnife.bind(this);
        // Must precede setupBottomTabs, because showStartPage may set pageReady and
        // setupBottomTabs reads it.
        this.showStartPage();
        this.setupBottomTabs();
        MethodBeat.o(1255);
    }

    /**
     * Builds one BottomView and one fragment per tab from tabTitles, records view id to index in
     * tabIdToIndex, then shows the home tab.
     */
    private void setupBottomTabs() {
        MethodBeat.i(1256);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8932, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1256);
                return;
            }
        }
        this.mainTabTaskImg.setPlaceHolderAndError(R.color.trans).setImage("https://cdn.example/app/main_bottom_task_1.png");
        this.tabTitles = new LinkedHashMap<Integer, String>();
        this.tabTitles.put(this.homeTabIndex, "看视频");
        this.tabTitles.put(this.getMoneyTabIndex, "抢钱");
        this.tabTitles.put(this.myTabIndex, "我");
        this.currentTab = this.homeTabIndex;
        // Sized from the map, giving three slots that are indexed by the tab index constants.
        this.tabFragments = new Fragment[this.tabTitles.size()];
        // LinkedHashMap keeps insertion order, so views are added home, get-money, my from left to
        // right, and each view's position in bottomViews equals its tab index.
        for (final int tabIndex : this.tabTitles.keySet()) {
            final String title = this.tabTitles.get(tabIndex);
            final BottomView tabView = new BottomView(this);
            tabView.setBottomTitle(title);
            // Width 0 and height MATCH_PARENT (-1); together with weight 1 below, each of the
            // three tabs takes a third of the bar.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
            if (tabIndex == this.homeTabIndex) {
                this.tabIdToIndex.put(R.id.main_bottom_tab_home, this.homeTabIndex);
                tabView.setId(R.id.main_bottom_tab_home);
                this.tabFragments[this.homeTabIndex] = ServiceManager.getService(FragmentFactory.class).createFragment(this.getIntent().getExtras(), this);
            } else if (tabIndex == this.getMoneyTabIndex) {
                this.tabIdToIndex.put(R.id.main_bottom_tab_get_money, this.getMoneyTabIndex);
                tabView.setId(R.id.main_bottom_tab_get_money);
                // INVISIBLE (4) keeps the view's share of space in the bar; onClick also routes
                // clicks on main_tab_task_img to this same tab.
                tabView.setVisibility(4);
                this.tabFragments[this.getMoneyTabIndex] = ServiceManager.getService(ActivityPanelFragmentFactory.class).createFragment(this);
            } else if (tabIndex == this.myTabIndex) {
                this.tabIdToIndex.put(R.id.main_bottom_tab_my, this.myTabIndex);
                tabView.setId(R.id.main_bottom_tab_my);
                this.tabFragments[this.myTabIndex] = ServiceManager.getService(ActivityFragmentFactory.class).createFragment(this);
            }
            params.weight = 1f;
            this.mainBottomLayout.addView(tabView, params);
            this.bottomViews.add(tabView);
            tabView.setOnClickListener(this);
        }
        // On this first call currentTab is 0 and lastTab is -1, so the bar is styled and the home
        // fragment is added.
        this.updateTabSelection();
        // pageReady can only be true here when showStartPage obtained no start fragment; the
        // ActivityGRunner is then posted to run 500 ms later.
        if (this.pageReady) {
            this.mainBottomLayout.postDelayed(new ActivityGRunner(this), 500);
        }
        MethodBeat.o(1256);
    }

    /**
     * Package-level entry point that ends the start page through finishStartup.
     */
    final void onStartupFinished() {
        MethodBeat.i(1292);
        this.finishStartup();
        MethodBeat.o(1292);
    }

    /**
     * Adds the start fragment over the content, unless a login token exists and DeepLinkRouter
     * reports a pending destination; in that case pageReady stays false until finishStartup runs.
     */
    private void showStartPage() {
        MethodBeat.i(1257);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8933, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1257);
                return;
            }
        }
        if (!TextUtils.isEmpty(LoginUtils.getLoginToken()) && DeepLinkRouter.hasPendingDestination()) {
            MethodBeat.o(1257);
            return;
        }
        // A fragment left from an earlier call is reused instead of being created again.
        if (this.startFragment == null) {
            this.startFragment = ServiceManager.getService(ActivityTabFragmentFactory.class).createFragment(this);
        }
        if (this.startFragment != null) {
            final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_start_content, this.startFragment);
            transaction.commitAllowingStateLoss();
            // Runs the add synchronously, so the start fragment is attached before setupBottomTabs
            // builds the tabs.
            this.getSupportFragmentManager().executePendingTransactions();
        } else {
            // With no start fragment there is nothing to wait for, so pending work can be sent
            // right away.
            this.pageReady = true;
        }
        MethodBeat.o(1257);
    }

    /**
     * Can run more than once, from onStartupFinished, a login event of type 1 or a splash event;
     * later runs skip the removal because startFragment is null by then.
     */
    private void finishStartup() {
        MethodBeat.i(1258);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8934, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1258);
                return;
            }
        }
        // Set first so the send methods called below pass their own pageReady checks.
        this.pageReady = true;
        try {
            // Wrapped in the try, so any exception while hiding or removing the start page is
            // printed and pending delivery still goes ahead.
            this.startContent.setVisibility(8);
            if (this.startFragment != null && this.startContent != null && ActivityUtils.isActivityAlive(this)) {
                final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.remove(this.startFragment);
                transaction.commitAllowingStateLoss();
                this.getSupportFragmentManager().executePendingTransactions();
                this.startContent.removeAllViews();
                // Nulling it makes later finishStartup calls skip this removal block.
                this.startFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventPoster.postRefreshEvent();
        // Deliver whatever arrived while the start page was still showing
        if (!TextUtils.isEmpty(this.pendingTarget)) {
            this.sendPendingTarget(this.pendingTarget);
            // Cleared after sending so a repeated finishStartup does not send it again; the
            // target, then the status, then the URL are delivered in that order.
            this.pendingTarget = "";
        }
        if (this.hasPendingStatus) {
            this.sendPendingStatus();
            // Only the flag is reset; pendingStatus keeps its last value until setPendingStatus
            // overwrites it.
            this.hasPendingStatus = false;
        }
        if (!TextUtils.isEmpty(this.pendingMessage)) {
            WebLauncher.openUrl(this, this.pendingMessage);
            this.pendingMessage = "";
        }
        MethodBeat.o(1258);
    }

    @Override
    public boolean useEventBus() {
        MethodBeat.i(1259);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8935, this, new Object[0], Boolean.TYPE);
            if (patch.handled && !patch.callOriginal) {
                boolean useBus = (Boolean) patch.result;
                MethodBeat.o(1259);
                return useBus;
            }
        }
        MethodBeat.o(1259);
        return true;
    }

    /**
     * Sends the extras of the launch intent through the same handler chain that onNewIntent uses.
     */
    final void handleLaunchExtras() {
        MethodBeat.i(1291);
        this.dispatchIntentExtras(this.getIntent().getExtras());
        MethodBeat.o(1291);
    }

    @Override
    public void initMultiData() {
        MethodBeat.i(1260);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8936, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1260);
                return;
            }
        }
        IdleTaskScheduler.postIdle(new ActivityFRunner(this));
        IdleTaskScheduler.postIdle(new ActivityERunner(this));
        IdleTaskScheduler.postIdle(new ActivityDRunner(this));
        IdleTaskScheduler.postIdle(new ActivityCRunner(this));
        IdleTaskScheduler.postIdle(new ActivityARunner(this));
        MethodBeat.o(1260);
    }

    /**
     * Starts an upgrade check through AppUpgrader, passing false for both flags.
     */
    final void checkUpgrade() {
        MethodBeat.i(1290);
        AppUpgrader.getInstance(this).checkUpgrade(this, false, false);
        MethodBeat.o(1290);
    }

    /**
     * Gives the image loader an OkHttp builder with the shared interceptor and the DnsHelper
     * resolver, then calls PageListener.onDismiss once per activity instance.
     */
    final void initHttpClient() {
        MethodBeat.i(1289);
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(CommonInterceptor.getInstance())
                .dns(DnsHelper.getInstance(this).getDns());
        ImageLoaderManager.getInstance().setOkHttpBuilder(builder);
        // The flag blocks repeat calls from this path only; onLoginEvent calls onDismiss on its
        // own as well.
        if (!this.serviceInitialized) {
            ServiceManager.getService(PageListener.class).onDismiss();
            this.serviceInitialized = true;
        }
        MethodBeat.o(1289);
    }

    final void reloadUserState() {
        MethodBeat.i(1288);
        this.loadUserState();
        MethodBeat.o(1288);
    }

    /**
     * Runs the ActivityBRunner on the shared thread pool, off the calling thread.
     */
    final void startBackgroundTask() {
        MethodBeat.i(1286);
        ThreadPool.getInstance().execute(new ActivityBRunner(this));
        MethodBeat.o(1286);
    }

    /**
     * Hands this activity to the AdSdkLifecycle service for initialization.
     */
    final void initAdService() {
        MethodBeat.i(1287);
        ServiceManager.getService(AdSdkLifecycle.class).init(this);
        MethodBeat.o(1287);
    }

    @Override
    protected void onDestroy() {
        MethodBeat.i(1261);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(4, 8937, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1261);
                return;
            }
        }
        super.onDestroy();
        // The helper is null when onPostCreate never reached its binding, for example when a hook
        // returned early.
        if (this.threadHelper != null) {
            this.threadHelper.clear();
        }
        MethodBeat.o(1261);
    }

    @Override
    public void initPresenter() {
        MethodBeat.i(1262);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8938, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1262);
                return;
            }
        }
        MethodBeat.o(1262);
    }

    @Override
    public void requestData() {
        MethodBeat.i(1263);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8939, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1263);
                return;
            }
        }
        MethodBeat.o(1263);
    }

    @Override
    protected void onResume() {
        MethodBeat.i(1264);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(4, 8940, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1264);
                return;
            }
        }
        super.onResume();
        // Refresh the daily data once the stored time lies on an earlier day
        if (!this.firstResume2) {
            // A missing value reads as 0, the epoch, so the first comparison made without a stored
            // time counts as an earlier day.
            final long lastTime = PreferenceUtils.getLong(AppConstants.KEY_LAST_DAILY_REFRESH, 0);
            final long now = System.currentTimeMillis();
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Both times are formatted with the same pattern before DateUtils.daysBetween compares
            // them; a zero or negative count leaves both the data and the stored time unchanged.
            if (DateUtils.daysBetween(format.format(new Date(lastTime)), format.format(new Date(now))) > 0) {
                this.refreshDailyData();
                PreferenceUtils.putLong(AppConstants.KEY_LAST_DAILY_REFRESH, now);
            }
        }
        // The first resume is skipped because initSimpleData has just refreshed and stored the
        // time.
        this.firstResume2 = false;
        MethodBeat.o(1264);
    }

    /**
     * Rebuilds the chain: ActivityHandlerImpl first, then TargetUrlHandler.
     */
    private void setupIntentHandlers() {
        MethodBeat.i(1265);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8941, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1265);
                return;
            }
        }
        if (this.intentHandlers == null) {
            this.intentHandlers = new ArrayList<IntentHandler>();
        }
        // Clearing before adding keeps repeat calls from onNewIntent from stacking duplicate
        // handlers.
        this.intentHandlers.clear();
        this.intentHandlers.add(new ActivityHandlerImpl(this));
        this.intentHandlers.add(new TargetUrlHandler());
        MethodBeat.o(1265);
    }

    /**
     * Reads field_target_tab from the bundle: "video" selects home and may post a content id,
     * "task" selects the get-money tab and may pass field_news_from on to its fragment, and "mine"
     * selects the my tab.
     */
    final boolean handleTargetTab(final Activity host, final Bundle bundle) {
        MethodBeat.i(1285);
        // Bundles without the key, or with any other value, change nothing.
        if (bundle.containsKey("field_target_tab")) {
            final String targetTab = bundle.getString("field_target_tab");
            if (TextUtils.equals(targetTab, "video")) {
                // The guard avoids calling switchTab on the tab already shown, which would take
                // updateTabSelection's reselect branch instead.
                if (this.currentTab != this.homeTabIndex) {
                    this.switchTab(R.id.main_bottom_tab_home);
                }
                final String contentId = bundle.getString("field_content_id");
                if (!TextUtils.isEmpty(contentId)) {
                    // A TextItem is posted only for a non-empty content id.
                    EventBus.getDefault().post(new TextItem(contentId));
                }
            } else if (TextUtils.equals(targetTab, "task")) {
                if (this.currentTab != this.getMoneyTabIndex) {
                    this.switchTab(R.id.main_bottom_tab_get_money);
                }
                final String newsFrom = bundle.getString("field_news_from");
                final Fragment taskFragment = this.tabFragments[this.getMoneyTabIndex];
                if (taskFragment != null && !TextUtils.isEmpty(newsFrom)) {
                    // Reuses the fragment's existing arguments so that keys already in them are
                    // kept next to field_news_from.
                    final Bundle arguments = (taskFragment.getArguments() != null) ? taskFragment.getArguments() : new Bundle();
                    arguments.putString("field_news_from", newsFrom);
                    taskFragment.setArguments(arguments);
                }
            } else if (TextUtils.equals(targetTab, "mine")) {
                if (this.currentTab != this.myTabIndex) {
                    this.switchTab(R.id.main_bottom_tab_my);
                }
            }
        }
        MethodBeat.o(1285);
        // Returns false on every path.
        return false;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle bundle) {
        MethodBeat.i(1266);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(4, 8942, this, new Object[]{bundle}, Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1266);
                return;
            }
        }
        super.onPostCreate(bundle);
        this.threadHelper = IdleTaskScheduler.getInstance().bindActivity(this);
        this.getWindow().setBackgroundDrawable(null);
        Logger.log("onPostCreate->");
        MethodBeat.o(1266);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MethodBeat.i(1267);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(4, 8943, this, new Object[]{intent}, Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1267);
                return;
            }
        }
        super.onNewIntent(intent);
        this.setupIntentHandlers();
        this.dispatchIntentExtras(intent.getExtras());
        MethodBeat.o(1267);
    }

    /**
     * Offers the bundle to each IntentHandler in list order.
     */
    private void dispatchIntentExtras(final Bundle bundle) {
        MethodBeat.i(1268);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8944, this, new Object[]{bundle}, Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1268);
                return;
            }
        }
        // Intents without extras are ignored.
        if (bundle == null) {
            MethodBeat.o(1268);
            return;
        }
        // The first handler that consumes the extras stops the chain
        for (final IntentHandler handler : this.intentHandlers) {
            if (handler.handle(this, bundle)) {
                break;
            }
        }
        MethodBeat.o(1268);
    }

    /**
     * Restyles the tab bar and swaps fragments for currentTab; when the same tab is chosen again
     * it only notifies that tab's fragment.
     */
    private void updateTabSelection() {
        MethodBeat.i(1269);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8945, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1269);
                return;
            }
        }
        // An index past the last tab view is ignored; with three views any currentTab above 2
        // returns here.
        if (this.bottomViews == null || this.currentTab > this.bottomViews.size() - 1) {
            MethodBeat.o(1269);
            return;
        }
        // Reselecting happens when switchTab finds the same tab already current; the fragment is
        // told through DismissCallback.onDismissed if it implements it.
        if (this.lastTab == this.currentTab) {
            final Fragment currentFragment = this.tabFragments[this.currentTab];
            if (currentFragment instanceof DismissCallback) {
                ((DismissCallback) currentFragment).onDismissed();
            }
            MethodBeat.o(1269);
            return;
        }
        // Marks only the view at currentTab as selected; the second argument is 0 on the home tab
        // and 1 on the others, for example 1 on every view when the my tab (2) is chosen.
        for (int tabCount = this.bottomViews.size(), index = 0; index < tabCount; index++) {
            this.bottomViews.get(index)
                    .updateTabStyle(index == this.currentTab, (this.currentTab == this.homeTabIndex) ? 0 : 1);
        }
        this.switchFragment();
        final LinearLayout bottomLayout = this.mainBottomLayout;
        final Resources resources = this.getResources();
        // The bar is transparent on the home tab and white on the others, while the divider below
        // uses the divider colour only off the home tab.
        int layoutColor = R.color.white;
        if (this.currentTab == this.homeTabIndex) {
            layoutColor = R.color.trans;
        }
        bottomLayout.setBackgroundColor(resources.getColor(layoutColor));
        final View divider = this.mainBottomDivider;
        final Resources resources2 = this.getResources();
        int color = R.color.trans;
        if (this.currentTab != this.homeTabIndex) {
            color = R.color.main_divider_black_style_color;
        }
        divider.setBackgroundColor(resources2.getColor(color));
        MethodBeat.o(1269);
    }

    /**
     * Hides the previous tab's fragment and adds or shows the current one in a single transaction.
     */
    private void switchFragment() {
        MethodBeat.i(1270);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8946, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1270);
                return;
            }
        }
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // Skips the hide when lastTab is -1 or out of range of the fragment array.
        if (this.lastTab >= 0 && this.lastTab < this.tabFragments.length) {
            final Fragment lastFragment = this.tabFragments[this.lastTab];
            if (lastFragment != null && lastFragment.isAdded()) {
                transaction.hide(lastFragment);
            }
        }
        Fragment currentFragment = this.tabFragments[this.currentTab];
        // If the factory gave no fragment for this tab the transaction is never committed, so the
        // hide above is discarded too.
        if (currentFragment != null) {
            if (!currentFragment.isAdded()) {
                transaction.add(R.id.fl_home_content, currentFragment);
            } else {
                transaction.show(currentFragment);
            }
            transaction.commitAllowingStateLoss();
            // Runs the transaction synchronously, so isAdded() is up to date the next time the tab
            // switches.
            this.getSupportFragmentManager().executePendingTransactions();
        }
        MethodBeat.o(1270);
    }

    @Override
    @OnClick(2131296636)
    public void onClick(final View view) {
        MethodBeat.i(1271);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8947, this, new Object[]{view}, Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1271);
                return;
            }
        }
        final int viewId = view.getId();
        if (viewId == R.id.main_bottom_tab_home) {
            this.switchTab(R.id.main_bottom_tab_home);
            PageTracker.clickEvent(this.getCurrentPageName(), "tab_video");
        } else {
            if (viewId != R.id.main_bottom_tab_get_money && viewId != R.id.main_tab_task_img) {
                if (viewId == R.id.main_bottom_tab_my) {
                    // Starts fetching the header image before the my tab is shown.
                    ImageLoader.with(this)
                            .load("https://static-oss.example/app/bg_person_head_green.webp")
                            .preload();
                    this.switchTab(R.id.main_bottom_tab_my);
                    PageTracker.clickEvent(this.getCurrentPageName(), "tab_my");
                }
            } else {
                this.switchTab(R.id.main_bottom_tab_get_money);
                PageTracker.clickEvent(this.getCurrentPageName(), "tab_task");
            }
        }
        MethodBeat.o(1271);
    }

    @Override
    public BarConfig getStatusBarConfig() {
        MethodBeat.i(1272);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8948, this, new Object[0], BarConfig.class);
            if (patch.handled && !patch.callOriginal) {
                final BarConfig patchedConfig = (BarConfig) patch.result;
                MethodBeat.o(1272);
                return patchedConfig;
            }
        }
        BarConfig result = new BarConfig.Builder()
                .translucentStatus(false)
                .statusBarTint(false)
                .build();
        MethodBeat.o(1272);
        return result;
    }

    /**
     * Moves to the tab whose view id is given; the my tab first needs LoginUtils.checkLoginPrompt
     * to return true.
     */
    private void switchTab(final int tabId) {
        MethodBeat.i(1273);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8949, this, new Object[]{new Integer(tabId)}, Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1273);
                return;
            }
        }
        // When the login check returns false, the current tab stays as it is.
        if (tabId == R.id.main_bottom_tab_my && !LoginUtils.checkLoginPrompt(this, true)) {
            MethodBeat.o(1273);
            return;
        }
        // Unknown ids are ignored. lastTab takes currentTab even when both are equal, which sends
        // updateTabSelection down its reselect branch.
        if (this.tabIdToIndex.containsKey(tabId)) {
            this.lastTab = this.currentTab;
            this.currentTab = this.tabIdToIndex.get(tabId).intValue();
            this.updateTabSelection();
        }
        MethodBeat.o(1273);
    }

    @Override
    public void onBackPressed() {
        MethodBeat.i(1274);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8950, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1274);
                return;
            }
        }
        if (!TextUtils.isEmpty(LoginUtils.getLoginToken()) && !this.pageReady) {
            MethodBeat.o(1274);
            return;
        }
        final Fragment currentFragment = this.tabFragments[this.currentTab];
        // A fragment that implements BackHandler and returns true from onBack consumes the press.
        if (currentFragment instanceof BackHandler && ((BackHandler) currentFragment).onBack()) {
            MethodBeat.o(1274);
            return;
        }
        // Exit only on a second back press within two seconds
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            ToastUtils.showToast("再按一次退出程序");
            // Example: the first press with lastBackPressTime 0 shows the toast and stores the
            // time; a press 1500 ms later has a difference of 1500, not above 2000, and exits; a
            // press 2500 ms later would toast again and start a new window.
            this.lastBackPressTime = System.currentTimeMillis();
            MethodBeat.o(1274);
            return;
        }
        // Records the page exit, lets the base class finish the activity, then clears the
        // FeatureStore service.
        PageTracker.exitPage(this.getCurrentPageName());
        super.onBackPressed();
        ServiceManager.getService(FeatureStore.class).clear();
        MethodBeat.o(1274);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(final LoginEvent event) {
        MethodBeat.i(1275);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8951, this, new Object[]{event}, Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1275);
                return;
            }
        }
        if (event.type == 1) {
            this.refreshDailyData();
            this.loadUserState();
            // Ends the start page here, so any target, status or URL queued while waiting is
            // delivered now.
            this.finishStartup();
            ServiceManager.getService(PageListener.class).onDismiss();
            PushAliasBinder.bindAlias(this);
            AnalyticsHelper.trackProfileAsync(1);
        } else if (event.type == 2) {
            // The my tab is left only when it is the current tab.
            if (this.currentTab == this.myTabIndex) {
                this.switchTab(R.id.main_bottom_tab_home);
            }
            AnalyticsHelper.trackProfileAsync(2);
            PreferenceUtils.putString(DeepLinkRouter.destinationKey, "");
        }
        MethodBeat.o(1275);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(final ToggleItem event) {
        MethodBeat.i(1276);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8952, this, new Object[]{event}, Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1276);
                return;
            }
        }
        if (event.enabled) {
            if (this.pageReady) {
                WebLauncher.openUrl(this.context, event.label);
            } else {
                this.pendingMessage = event.label;
            }
        }
        MethodBeat.o(1276);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashEvent(final EventPoster.TaskEvent event) {
        MethodBeat.i(1277);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8953, this, new Object[]{event}, Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1277);
                return;
            }
        }
        this.finishStartup();
        MethodBeat.o(1277);
    }

    @Override
    @NonNull
    public String getCurrentPageName() {
        MethodBeat.i(1278);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(1, 8954, this, new Object[0], String.class);
            if (patch.handled && !patch.callOriginal) {
                String pageName = (String) patch.result;
                MethodBeat.o(1278);
                return pageName;
            }
        }
        MethodBeat.o(1278);
        return "home";
    }

    /**
     * Runs a ColdStartTask on the thread pool with a StartReporterImpl bound to this activity;
     * called at setup, after a day change in onResume and after a type 1 login event.
     */
    private void refreshDailyData() {
        MethodBeat.i(1279);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8955, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1279);
                return;
            }
        }
        final StartReporterImpl timers = new StartReporterImpl(this);
        ThreadPool.getInstance().execute(new ColdStartTask(timers));
        MethodBeat.o(1279);
    }

    /**
     * Preloads two images, then sends the target to PageActionListener when the page is ready, or
     * keeps it for finishStartup.
     */
    final void openTargetPage(final String target) {
        MethodBeat.i(1284);
        ImageLoader.with(this).load("https://cdn.example/app/icon_back_welcome.png").preload();
        ImageLoader.with(this).load("https://cdn.example/app/icon_back_coin.png").preload();
        if (this.pageReady) {
            this.sendPendingTarget(target);
        } else {
            // Only the latest target is kept; an earlier undelivered one is overwritten.
            this.pendingTarget = target;
        }
        MethodBeat.o(1284);
    }

    /**
     * Runs a TimerConfigTask on the thread pool with a StartStepListenerImpl bound to this
     * activity.
     */
    private void loadUserState() {
        MethodBeat.i(1280);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8957, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1280);
                return;
            }
        }
        final StartStepListenerImpl client = new StartStepListenerImpl(this);
        ThreadPool.getInstance().execute(new TimerConfigTask(client));
        MethodBeat.o(1280);
    }

    /**
     * Stores the status, then either sends it now or raises hasPendingStatus so finishStartup
     * sends it; several calls made before the page is ready deliver only the last value.
     */
    final void setPendingStatus(final int status) {
        MethodBeat.i(1283);
        this.pendingStatus = status;
        if (this.pageReady) {
            this.sendPendingStatus();
        } else {
            this.hasPendingStatus = true;
        }
        MethodBeat.o(1283);
    }

    /**
     * Sends pendingStatus to PageSelectListener, checking pageReady again so calls made too early
     * send nothing.
     */
    private void sendPendingStatus() {
        MethodBeat.i(1281);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8958, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1281);
                return;
            }
        }
        if (this.pageReady) {
            ServiceManager.getService(PageSelectListener.class).onPageSelected(this, this.pendingStatus);
        }
        MethodBeat.o(1281);
    }

    /**
     * Sends the target to PageActionListener only once pageReady is true.
     */
    private void sendPendingTarget(final String target) {
        MethodBeat.i(1282);
        if (MainActivity.sMethodTrampoline != null) {
            final TrampolineResult patch = MainActivity.sMethodTrampoline.invoke(2, 8959, this, new Object[]{target}, Void.TYPE);
            if (patch.handled && !patch.callOriginal) {
                MethodBeat.o(1282);
                return;
            }
        }
        if (this.pageReady) {
            ServiceManager.getService(PageActionListener.class).onPageAction(this, target);
        }
        MethodBeat.o(1282);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }

    /**
     * Static hook checked at the top of most methods; while it is null, every method runs its own
     * body.
     */
    public static MethodTrampoline sMethodTrampoline;
    @BindView(R.id.fl_home_content)
    FrameLayout flHomeContent;
    @BindView(R.id.main_bottom_divider)
    View mainBottomDivider;
    @BindView(R.id.main_bottom_layout)
    LinearLayout mainBottomLayout;
    @BindView(R.id.main_tab_task_img)
    NetworkImageView mainTabTaskImg;
    @BindView(R.id.fl_start_content)
    FrameLayout startContent;
    /**
     * One fragment per tab, indexed by tab index; a slot may be null if its factory returned none.
     */
    private Fragment[] tabFragments;
    private LinkedHashMap<Integer, String> tabTitles;
    private IdleTaskScheduler threadHelper;
    /**
     * Maps each tab view id to its tab index; switchTab uses it to ignore ids that belong to no
     * tab.
     */
    private LinkedHashMap<Integer, Integer> tabIdToIndex;
    private final int homeTabIndex;
    private final int getMoneyTabIndex;
    private final int myTabIndex;
    /**
     * Index of the tab being shown, while lastTab holds the one shown before it, or -1 before any
     * switch.
     */
    private int currentTab;
    private int lastTab;
    private List<BottomView> bottomViews;
    private boolean serviceInitialized;
    private final String taskIconUrl;
    private boolean firstResume2;
    private long lastBackPressTime;
    /**
     * False while the start page is showing; finishStartup sets it, or showStartPage when no start
     * fragment exists. The pending fields below wait on it.
     */
    private boolean pageReady;
    private boolean hasPendingStatus;
    private int pendingStatus;
    private String pendingTarget;
    private String pendingMessage;
    /**
     * The start-page fragment, non-null only between showStartPage adding it and finishStartup
     * removing it.
     */
    private Fragment startFragment;
    /**
     * Ordered handler chain rebuilt by setupIntentHandlers; the first handler returning true stops
     * dispatch.
     */
    private List<IntentHandler> intentHandlers;
}

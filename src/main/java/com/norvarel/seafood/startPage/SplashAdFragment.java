/*
 * Shows a splash ad image and then hands off, through goToMain, to the next step. The ad settings
 * come from a cached SplashAdModel, or from a built-in default when the cache read fails or is
 * empty. A SplashHandler drives two messages: a one-shot load timeout after downCount seconds, and
 * a once-per-second countdown that starts when the image loads. Each exit path runs goToMain:
 * countdown end, load failure or timeout, skip, and the delayed task after an ad click. Pending
 * handler work is cleared in onDestroyView.
 */
package com.norvarel.seafood.startPage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qukan.ui.imageloader.options.ImageLoadCallback;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.norvarel.qukan.ui.view.baseView.QkTextView;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.base.BaseFragment;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.EventPoster;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.norvarel.seafood.common.utils.WebLauncher;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告
 */
@Route("seafood://app/fragment/splash")
public class SplashAdFragment extends BaseFragment {

    // 广告加载超时检查
    private static final int MSG_IMG_LOADED = 0x01;
    // 倒计时
    private static final int MSG_COUNT_DOWN = 0x02;

    private NetworkImageView imgSplashAd;   // 广告图片
    private FrameLayout flAdBottoms;
    private QkTextView jumpText;    // 跳过广告

    private SplashAdModel adModel = null;
    /**
     * Created with the fragment, so messages can be posted from configViews onward; it reaches the
     * fragment only through a weak reference.
     */
    private SplashHandler handler = new SplashHandler(this);

    /**
     * Seconds to wait for the image before giving up; 2 means the timeout message fires after 2000
     * ms.
     */
    private int downCount = 2;     // 广告加载超时
    /**
     * Stays -1 unless a valid ad model is shown; then it is the countdown value that the handler
     * decrements.
     */
    private int CUT_SECONDES = -1;  // 广告倒计时
    private boolean isImgLoaded = false; // 是否加载完毕
    private boolean isClickAd = false; // 是否点击了广告
    private boolean isClickSkip = false; // 是否点击了跳过

    private boolean prefetched;
    private long adStartTime;
    private TextView subhead;
    /**
     * Time the task event was last posted, used to keep repeated goToMain calls within 600 ms from
     * posting it twice.
     */
    private long lastDoTime = 0;

    @Override
    public String getCurrentPageName() {
        return "splash_ad";
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void configViews() {
        adStartTime = System.currentTimeMillis();
        imgSplashAd = (NetworkImageView) rootView.findViewById(R.id.img_splash_ad);
        jumpText = (QkTextView) rootView.findViewById(R.id.tv_jump_splash_ad);
        flAdBottoms = (FrameLayout) rootView.findViewById(R.id.fl_splash_ad_bottom);
        subhead = (TextView) rootView.findViewById(R.id.tv_subhead);

        // 副标题
        setSubheadText();

        // A failed cache read is only logged; adModel stays null and the default model is used
        // below.
        try {
            // 读缓存
            adModel = (SplashAdModel) PreferenceUtils.getParcelable("key_splash_ad_model", SplashAdModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adModel == null) {
            adModel = createDefaultAdModel();
        }
        // The ad is shown only when the switch is 1, the URL is non-empty and both sizes are
        // positive; otherwise the fragment moves on at once.
        if (adModel != null && adModel.splashSwitch == 1 && !TextUtils.isEmpty(adModel.splashAdUrl) && adModel.adHeight > 0 && adModel.adWidth > 0) {
            // The first countdown message decrements before it updates the label, so with
            // adCutdownTime 5 the label first reads 5 and goToMain runs when the value reaches 0,
            // about 5 seconds after the load.
            CUT_SECONDES = adModel.adCutdownTime + 1; // 倒计时多一秒

            int screenWidth = ScreenUtil.getScreenWidth(hostActivity);
            int screenHeight;

            if (adModel.adType == 0) { // 全面屏
                flAdBottoms.setVisibility(View.GONE);
                screenHeight = ScreenUtil.getDisplayHeight(hostActivity);
            } else {
                // Scales the height to keep the ad's aspect ratio; 720x1080 on a 1080-wide screen
                // gives 1080*1080/720 = 1620. Multiplying before dividing keeps integer precision.
                screenHeight = adModel.adHeight * screenWidth / adModel.adWidth;

                // 广告高度
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgSplashAd.getLayoutParams();
                params.width = screenWidth;
                params.height = screenHeight;
                imgSplashAd.setLayoutParams(params);
            }

            // The listener is attached before setImage starts the load, so success or failure is
            // always seen; the target size matches the computed layout size.
            imgSplashAd.noDefaultLoadImage().setImageWidthAndHeight(screenWidth, screenHeight)
                    .setImageLoadListener(new ImageLoadCallback() {

                        @Override
                        public void onLoadSuccess() {
                            // Set before the countdown starts, so the pending timeout message
                            // finds the image loaded and does nothing.
                            isImgLoaded = true;
                            handler.sendEmptyMessage(MSG_COUNT_DOWN);

                            HashMap<String, String> params = new HashMap<>();

                            // Load time is measured from the start of configViews, in
                            // milliseconds.
                            params.put("image_loading_time", (System.currentTimeMillis() - adStartTime) + "");

                            PageTracker.showElementWithInfo(SplashAdFragment.this.getCurrentPageName(), "splash_show_success", params);
                        }

                        @Override
                        public void onLoadFailed(String localPath) {
                            // A failed load skips the ad entirely instead of waiting for the
                            // timeout.
                            goToMain();
                        }
                    }).setImage(adModel.splashAdUrl);

            // 加载超时检查
            handler.sendEmptyMessageDelayed(MSG_IMG_LOADED, downCount * 1000);

            // 广告点击
            imgSplashAd.setOnClickListener(new SplashAdPrimaryClickListener(this));
            // 取消广告
            jumpText.setOnClickListener(new SplashAdSecondaryClickListener(this));
        } else {
            // Also reached when the settings turn the ad off; the handler is never started in that
            // case.
            goToMain();
        }
    }

    /**
     * The URL opens only once the image has loaded, followed by a delayed SplashAdStartTask after
     * 800 ms; the click is tracked even when the image has not loaded.
     */
    final void onAdClick(View view) {
        isClickAd = true;
        if (isImgLoaded && adModel != null) {
            openAdUrl(adModel.adJumpUrl);
            // 延迟进入主页面
            handler.postDelayed(new SplashAdStartTask(this), 800);
        }
        PageTracker.clickEvent(getCurrentPageName(), "splash_ad_click");
    }

    /**
     * Records the skip for getPageParams before leaving.
     */
    final void onSkipClick(View view) {
        PageTracker.clickEvent(getCurrentPageName(), "skip_ad_click");
        isClickSkip = true;
        goToMain();
    }

    /**
     * Gives other classes in this package a way to run the private goToMain.
     */
    final void goToMainAfterAdClick() {
        goToMain();
    }

    private void openAdUrl(String adUrl) {
        WebLauncher.openUrl(hostActivity, adUrl);
    }

    private void updateSkipText(int downCount) {
        if (jumpText != null) {
            // 展示跳过
            jumpText.setVisibility(View.VISIBLE);
            // With 3 left, the label reads "跳过 3s".
            String text = String.format("跳过 %ds", downCount);
            jumpText.setText(text);
        }
    }

    private SplashAdModel createDefaultAdModel() {
        SplashAdModel defaultModel = new SplashAdModel();
        defaultModel.splashSwitch = 1;
        defaultModel.adType = 1;
        defaultModel.adWidth = 720;
        defaultModel.adHeight = 1080;
        defaultModel.splashAdUrl = "https://cdn.example/splash/splash_one.webp";
        defaultModel.adCutdownTime = 5;
        defaultModel.adJumpUrl = "https://ads.example/site_login_ijf.htm?app_key=YOUR_APP_KEY";
        return defaultModel;
    }

    /**
     * Can be reached several times, from timeout, countdown, click, skip or failure. The preload
     * runs once, and the event is throttled: calls at t and t+300 ms post one event, while a call
     * at t+700 ms posts a second.
     */
    private void goToMain() {
        startPreload();
        if (System.currentTimeMillis() - lastDoTime > 600) {
            lastDoTime = System.currentTimeMillis();
            EventPoster.postTaskEvent();
        }
    }

    /**
     * Shared by requestData and goToMain; the flag makes the loader run at most once per fragment
     * instance.
     */
    private void startPreload() {
        if (!prefetched) {
            prefetched = true;
            ThreadPool.getInstance().execute(new SplashAdLoader());
        }
    }

    private void setSubheadText() {
        if (subhead != null) {
            subhead.setText("纳斯达克旗下出品");
        }
    }

    /**
     * The weak reference keeps queued messages from holding the fragment; once it is collected,
     * messages are dropped.
     */
    private static class SplashHandler extends Handler {
        private final WeakReference<SplashAdFragment> fragmentRef;

        SplashHandler(SplashAdFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            final SplashAdFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == MSG_IMG_LOADED) {

                // The timeout acts only if the load has not succeeded by then.
                if (!fragment.isImgLoaded) {
                    fragment.goToMain();
                }
            } else if (msg.what == MSG_COUNT_DOWN) {
                fragment.CUT_SECONDES--;
                fragment.updateSkipText(fragment.CUT_SECONDES);

                // Stops rescheduling at 0, so the chain ends with a single goToMain call.
                if (fragment.CUT_SECONDES <= 0) {
                    fragment.goToMain();
                } else {
                    sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                }
            }
        }
    }

    @Override
    public void requestData() {
        startPreload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearHandler();
    }

    /**
     * Drops the pending timeout, countdown and delayed start task, so none of them reach a
     * fragment whose views are gone.
     */
    private void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(MSG_COUNT_DOWN);
            handler.removeMessages(MSG_IMG_LOADED);
        }
    }

    /**
     * Ad fields are added only when a model exists, so an empty map is returned otherwise. The
     * cast holds because the map is always created as a HashMap.
     */
    @Override
    protected HashMap<String, String> getPageParams() {
        Map<String, String> params = new HashMap<>();

        if (adModel != null) {
            params.put("ad_url", adModel.splashAdUrl);
            params.put("is_click_ad", isClickAd ? "1" : "0"); // 0或1，是否点击广告
            params.put("is_click_skip", isClickSkip? "1" : "0"); // 0或1，是否点击跳过
        }
        return (HashMap<String, String>) params;
    }
}

/*
 * Keeps one shared tracking state for the app: a session id, the previous and current page names
 * with their ids, cached screen size, per-key page timestamps and the data provider. init builds
 * the single instance and must run before get, which otherwise throws. The constructor registers
 * an activity lifecycle adapter on the Application context. Its callbacks count started
 * activities, trigger a DataTracker post on the first start and whenever the UI is hidden, and
 * renew the session when the app returns after more than 30 seconds. Each method first offers the
 * call to sMethodTrampoline and returns that result instead when it intercepts without asking for
 * the original body.
 */
package com.norvarel.platform.datatracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.DeviceUtils;
import com.norvarel.platform.datatracker.lifecycle.ActivityLifecycleCallbacksAdapter;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.util.Map;
import java.util.UUID;

/**
 * *********************************************************************
 *
 * @file DetailedDescription 配置，如referrof、session等
 * *********************************************************************
 */
public class TrackerConfig {
    /**
     * Optional static hook checked at the top of each method; while it is null, every method runs
     * its own body.
     */
    public static MethodTrampoline sMethodTrampoline;

    private static final String REFERER_DEFAULT_PAGE_NAME = "default_page";
    private static final String TAG = "TrackerConfig";
    /**
     * Single instance created by init; stays null until then, so get throws before init.
     */
    private static TrackerConfig mInstance;

    /**
     * Returns the provider passed to init, or lazily creates a DefaultDataTrackerProvider when
     * that was null; the second null check inside the lock keeps two racing threads from each
     * creating one.
     */
    public IDataTrackerProvider getProvider() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4394, this, new Object[0], IDataTrackerProvider.class);
            if (result.intercepted && !result.callOriginal) {
                return (IDataTrackerProvider) result.returnValue;
            }
        }
        if (dataTrackerProvider == null) {
            synchronized (DataTracker.class) {
                if (dataTrackerProvider == null) {
                    dataTrackerProvider = new DefaultDataTrackerProvider();
                }
            }
        }
        return dataTrackerProvider;
    }

    private IDataTrackerProvider dataTrackerProvider;
    private String mSessionId;
    /**
     * Activities started minus activities stopped, kept up to date by the lifecycle adapter.
     */
    private int mCount = 0;
    /**
     * Set on the first start so onAppBoot runs once per instance, even if mCount later drops back
     * to 0 and rises again.
     */
    private boolean mBooted;
    private Context mContext;
    private String mScreenWith;
    private String mScreenHeight;
    /**
     * mNext and mNextId hold the current page; mReferer and mRefererId hold the one before it,
     * shifted by setReferer.
     */
    private String mNext;
    private String mNextId;
    private String mReferer;
    private String mRefererId;
    /**
     * Time the UI was last hidden, compared in enterForeground to decide whether to start a new
     * session.
     */
    private long enterBackTimestamp;
    private boolean isEnterBackground;
    /**
     * Start times keyed by caller-chosen page keys; each entry is consumed by getPageTimestamp.
     */
    private Map<String, Long> pageStayTime;
    private ActivityLifecycleCallbacksAdapter activityLifecycleCallbacksAdapter;


    private TrackerConfig(Context context, IDataTrackerProvider iDataTrackerProvider) {
        mNext = REFERER_DEFAULT_PAGE_NAME;
        mCount = 0;
        pageStayTime = new ArrayMap<>();
        this.mContext = context;
        this.dataTrackerProvider = iDataTrackerProvider;
        // The adapter must exist before setContext registers it on the Application, so this call
        // has to come first.
        initActivityLifecycleCallback();
        setContext(mContext);
        // Gives the instance a session id from the start, so getSessionId does not have to create
        // one.
        generateNewSessionId();
    }

    /**
     * Throws IllegalArgumentException until init has run; it never creates the instance itself.
     */
    public static synchronized TrackerConfig get() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(41, 4392, null, new Object[0], TrackerConfig.class);
            if (result.intercepted && !result.callOriginal) {
                return (TrackerConfig) result.returnValue;
            }
        }
        if (mInstance == null) {
            throw new IllegalArgumentException("TrackerConfig mInstance is null.");
        }
        return mInstance;
    }

    /**
     * 进行初始化操作
     */
    public static void init(Context context, IDataTrackerProvider iDataTrackerProvider) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(9, 4393, null, new Object[]{context, iDataTrackerProvider}, void.class);
            if (result.intercepted && !result.callOriginal) {
                return;
            }
        }
        // Later calls are ignored, so the context and provider from the first call are kept.
        if (mInstance != null) {
            return;
        }
        mInstance = new TrackerConfig(context, iDataTrackerProvider);
        // Shifts the chain once: mReferer becomes default_page and mNext becomes null, so the
        // first real page set afterwards is compared against null.
        mInstance.setReferer(null, null);
    }

    public void setContext(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4395, this, new Object[]{context}, void.class);
            if (result.intercepted && !result.callOriginal) {
                return;
            }
        }
        if (context == null) {
            return;
        }
        // Prefers the application context so the stored context outlives any single activity, and
        // falls back to the given context when that is null.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            this.mContext = appContext;
        } else if (context != null) {
            this.mContext = context;
        }
        // Lifecycle tracking starts only when the stored context is an Application; otherwise this
        // method registers nothing.
        if (mContext != null && mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(activityLifecycleCallbacksAdapter);
        }

    }

    public Context getContext() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4396, this, new Object[0], Context.class);
            if (result.intercepted && !result.callOriginal) {
                return (Context) result.returnValue;
            }
        }
        return mContext;
    }

    /**
     * Both screen values stay null until the first activity start fills them.
     */
    public String getScreenWith() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4397, this, new Object[0], String.class);
            if (result.intercepted && !result.callOriginal) {
                return (String) result.returnValue;
            }
        }
        return mScreenWith;
    }

    public String getScreenHeight() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4398, this, new Object[0], String.class);
            if (result.intercepted && !result.callOriginal) {
                return (String) result.returnValue;
            }
        }
        return mScreenHeight;
    }

    /**
     * @paramname 设置next
     */
    public void setReferer(final String referer, final String rfid) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4399, this, new Object[]{referer, rfid}, void.class);
            if (result.intercepted && !result.callOriginal) {
                return;
            }
        }
        // Only a change of page name shifts the chain; the same name with a new id is ignored.
        // Example: after init, setReferer("home","h1") gives referer null and next home; then
        // setReferer("detail","d2") gives referer home with id h1 and next detail.
        if (!TextUtils.equals(mNext, referer)) {
            mReferer = mNext;
            mRefererId = mNextId;
            mNext = referer;
            mNextId = rfid;
        }
    }

    /**
     * @return referrer
     */
    public String getReferer() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4400, this, new Object[0], String.class);
            if (result.intercepted && !result.callOriginal) {
                return (String) result.returnValue;
            }
        }
        // A null or empty previous page reads as default_page, as happens right after the first
        // setReferer that follows init.
        return TextUtils.isEmpty(mReferer) ? REFERER_DEFAULT_PAGE_NAME : mReferer;
    }

    public String getRefererId() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4401, this, new Object[0], String.class);
            if (result.intercepted && !result.callOriginal) {
                return (String) result.returnValue;
            }
        }
        return mRefererId;
    }

    public String getSessionId() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4402, this, new Object[0], String.class);
            if (result.intercepted && !result.callOriginal) {
                return (String) result.returnValue;
            }
        }
        // Regenerates when the id is empty, so the method's own body always returns a non-empty
        // id.
        return TextUtils.isEmpty(mSessionId) ? generateNewSessionId() : mSessionId;
    }

    public void addPageTimestamp(String key) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4403, this, new Object[]{key}, void.class);
            if (result.intercepted && !result.callOriginal) {
                return;
            }
        }
        if (pageStayTime == null) {
            pageStayTime = new ArrayMap<>();
        }
        // A repeated key overwrites the earlier start time.
        pageStayTime.put(key, System.currentTimeMillis());
    }

    public long getPageTimestamp(String key) {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 4404, this, new Object[]{key}, long.class);
            if (result.intercepted && !result.callOriginal) {
                return (Long) result.returnValue;
            }
        }
        if (pageStayTime == null) {
            pageStayTime = new ArrayMap<>();
        }
        // Reads and removes the entry, so a second call with the same key, or a key never added,
        // returns 0.
        Long ts = pageStayTime.get(key);
        pageStayTime.remove(key);
        return ts != null ? ts : 0L;
    }

    private void initActivityLifecycleCallback() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 4405, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                return;
            }
        }
        // Built once; the callbacks read and write this instance's fields directly.
        if (activityLifecycleCallbacksAdapter == null) {
            activityLifecycleCallbacksAdapter = new ActivityLifecycleCallbacksAdapter() {
                @Override
                public void onActivityStarted(Activity activity) {
                    if (sMethodTrampoline != null) {
                        TrampolineResult result = sMethodTrampoline.invoke(1, 4410, this, new Object[]{activity}, void.class);
                        if (result.intercepted && !result.callOriginal) {
                            return;
                        }
                    }
                    super.onActivityStarted(activity);
                    // Screen size is taken from the first started activity and refreshed only if
                    // the value is still empty.
                    if (TextUtils.isEmpty(mScreenWith)) {
                        mScreenWith = DeviceUtils.getScreenWidth(activity);
                    }
                    if (TextUtils.isEmpty(mScreenHeight)) {
                        mScreenHeight = DeviceUtils.getScreenHeight(activity);
                    }
                    // 启动
                    if (mCount == 0 && !mBooted) {
                        // A start with no running activities marks boot only once, because mBooted
                        // stays true for the life of the instance.
                        mBooted = true;
                        onAppBoot();
                    }
                    mCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (sMethodTrampoline != null) {
                        TrampolineResult result = sMethodTrampoline.invoke(1, 4411, this, new Object[]{activity}, void.class);
                        if (result.intercepted && !result.callOriginal) {
                            return;
                        }
                    }
                    super.onActivityResumed(activity);
                    // Only a resume that follows onUIHidden runs enterForeground; ordinary
                    // switches between activities skip it.
                    if (isEnterBackground) {
                        isEnterBackground = false;
                        enterForeground();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (sMethodTrampoline != null) {
                        TrampolineResult result = sMethodTrampoline.invoke(1, 4412, this, new Object[]{activity}, void.class);
                        if (result.intercepted && !result.callOriginal) {
                            return;
                        }
                    }
                    super.onActivityStopped(activity);
                    // The count is decremented before the foreground check runs.
                    mCount--;
                    // Whenever lookForeground returns anything other than 100, the app is treated
                    // as hidden: the flag arms enterForeground for the next resume, and onUIHidden
                    // records the time and posts.
                    if (lookForeground(activity) != 100) {
                        isEnterBackground = true;
                        onUIHidden();
                    }
                }
            };
        }

    }

    private void onAppBoot() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 4406, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                return;
            }
        }
        // Exceptions from DataTracker are caught here so they do not propagate out of the
        // lifecycle callback.
        try {
            DataTracker.get().post();
        } catch (Exception e) {
        }
    }

    private void enterForeground() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 4407, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                return;
            }
        }
        // Worked example: hidden at 1,000,000 ms and resumed at 1,020,000 ms keeps the session
        // (20,000 ms); resumed at 1,040,000 ms (40,000 ms) starts a new one. A gap of exactly
        // 30,000 ms keeps it.
        if (System.currentTimeMillis() - enterBackTimestamp > 30000) {
            generateNewSessionId();
        }
    }

    private void onUIHidden() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(2, 4408, this, new Object[0], void.class);
            if (result.intercepted && !result.callOriginal) {
                return;
            }
        }
        // The timestamp is recorded before posting, so the interval measured in enterForeground
        // starts at the moment the UI is hidden.
        enterBackTimestamp = System.currentTimeMillis();
        try {
            DataTracker.get().post();
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized so that calls from getSessionId and enterForeground do not interleave the write
     * and the return.
     */
    private synchronized String generateNewSessionId() {
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(34, 4409, this, new Object[0], String.class);
            if (result.intercepted && !result.callOriginal) {
                return (String) result.returnValue;
            }
        }
        // A random UUID with its hyphens removed, giving a 32-character hex string.
        mSessionId = UUID.randomUUID().toString().replace("-", "");
        return mSessionId;
    }
}

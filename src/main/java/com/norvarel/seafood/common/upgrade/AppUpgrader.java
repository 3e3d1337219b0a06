/*
 * Checks a remote endpoint for a newer app build and drives the dialogs, download, retry and stats
 * reporting that follow. checkUpgrade builds an UpdateBuilder from the server URL, a token header,
 * query parameters and a download directory, attaches an UpgradeListener and starts the check. The
 * listener's callbacks then decide whether to show a dialog, post a sticky state, retry a download
 * or hand stats maps to statsCallback. The static fields pendingItem, taskId, pathHolder and
 * statsCallback are shared by all instances and calls, so a later check sees the item and task id
 * left by an earlier one. Most methods first offer the call to sMethodTrampoline, and MethodBeat.i
 * and MethodBeat.o bracket each method body, with o called before every return.
 */
package com.norvarel.seafood.common.upgrade;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ToastUtils;
import com.norvarel.framework.core.utils.UriUtils;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.core.utils.Preconditions;
import com.norvarel.framework.update.UpdateBuilder;
import com.norvarel.framework.update.basic.UpdateInitializer;
import com.norvarel.framework.update.callback.UpdateCallback;
import com.norvarel.framework.update.exception.DownloadFileMd5CheckException;
import com.norvarel.framework.update.update.model.UpdateDataItem;
import com.norvarel.open.qbase.session.UserSession;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.pop.PopupManager;
import com.norvarel.seafood.common.R;
import com.norvarel.seafood.common.ServerUrls;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * An instance keeps only the builder of its most recent check; all other upgrade state lives in
 * static fields.
 */
public class AppUpgrader {

    private static final String TAG = "a";

    /**
     * Replaced on each checkUpgrade call that gets past the parameter check. Listeners read this
     * field through their outer instance, so a listener from an older check retries and sets
     * versions on the newest builder.
     */
    private UpdateBuilder updateBuilder;

    /**
     * When this is null, the stats maps are still built in each callback but are not delivered
     * anywhere.
     */
    private static UpgradeStatsCallback statsCallback;

    /**
     * Only automatic (non-manual) checks replace this holder, so a manual check leaves the holder
     * from the last automatic check in place.
     */
    private static PathHolder pathHolder;

    /**
     * Holds the last item returned with needUpgrade true and non-null data. It is stored before
     * the network gate, so it is kept even when an automatic check stops there, and a later
     * no-wifi callback reopens a dialog for it.
     */
    private static UpdateDataItem pendingItem;

    /**
     * Set from the item id only after the network gate passes; buildQueryParams sends it as
     * sTaskId on later checks.
     */
    private static String taskId;

    /**
     * When non-null, each guarded method first passes its arguments to invoke. A result that is
     * handled without callOriginal replaces the method body and, where the method returns a value,
     * supplies it.
     */
    public static MethodTrampoline sMethodTrampoline;

    static {
        MethodBeat.i(838);
        MethodBeat.o(838);
    }

    /**
     * Creates a new AppUpgrader on every call instead of caching one, so every call runs
     * UpdateInitializer.init again unless the trampoline supplies the instance.
     */
    public static AppUpgrader getInstance(Context context) {
        MethodBeat.i(832);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult perform = methodTrampoline.invoke(9, 8455, null, new Object[]{context}, AppUpgrader.class);
            if (perform.handled && !perform.callOriginal) {
                AppUpgrader appUpgrader = (AppUpgrader) perform.result;
                MethodBeat.o(832);
                return appUpgrader;
            }
        }
        AppUpgrader instance = new AppUpgrader(context);
        MethodBeat.o(832);
        return instance;
    }

    public AppUpgrader(Context context) {
        MethodBeat.i(833);
        // A null context fails here, before UpdateInitializer.init runs.
        Preconditions.checkNotNull(context, "App upgrade init context is NULL!!!");
        UpdateInitializer.init(context);
        MethodBeat.o(833);
    }

    /**
     * manual marks a user-started check: it skips the network gate, always shows the upgrade
     * dialog and gives "newest version" or error feedback when there is nothing to install.
     * redPoint only reaches the query string, as "1" or "0".
     */
    public void checkUpgrade(Activity activity, boolean manual, boolean redPoint) {
        MethodBeat.i(834);

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult perform = methodTrampoline.invoke(1, 8456, this, new Object[]{activity, manual, redPoint}, void.class);
            if (perform.handled && !perform.callOriginal) {
                MethodBeat.o(834);
                return;
            }
        }
        String url = ServerUrls.updateUrl;
        HashMap<String, String> headers = new HashMap<>();
        // The token header is built before the validity check below, so it is read even when the
        // method returns early.
        headers.put("Token", UserSession.getToken());

        // A null activity or an invalid URL returns before a builder is made, which leaves the
        // previous updateBuilder and pathHolder unchanged.
        if (activity == null || !UriUtils.isValidUri(url)) {
            Log.e(TAG, "checkUpgrade: invalid param activity is null");
            MethodBeat.o(834);
            return;
        }

        Preconditions.checkNotNull(activity, "App upgrade activity is NULL!!!");
        HashMap<String, String> query = buildQueryParams(activity, manual, redPoint);
        if (query == null) {
            Log.e(TAG, "checkUpgrade: invalid query params");
        }
        File destPath = getUpgradeDir(activity);
        if (destPath == null) {
            Log.e(TAG, "checkUpgrade: invalid destDir");
        }
        // The builder gets the application context, while the listener keeps the activity only
        // weakly, so a pending check does not hold the activity alive.
        updateBuilder = new UpdateBuilder(activity.getApplicationContext())
                .setUrl(url)
                .setQueryParams(query)
                .setHeaders(headers)
                .setDestDir(destPath.getAbsolutePath())
                .setNotificationIcon(R.drawable.ic_launcher)
                .setListener(new UpgradeListener(activity, manual));
        // The holder must wrap the new builder before checkUpdate runs, so that callbacks from
        // this check update the matching holder.
        if (!manual) {
            pathHolder = new PathHolder(updateBuilder);
        }
        updateBuilder.checkUpdate();

        MethodBeat.o(834);
    }

    protected File getUpgradeDir(Activity activity) {
        MethodBeat.i(835);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult perform = methodTrampoline.invoke(4, 8457, this, new Object[]{activity}, File.class);
            if (perform.handled && !perform.callOriginal) {
                File file = (File) perform.result;
                MethodBeat.o(835);
                return file;
            }
        }
        // Points at an "upgrade" subdirectory of the app's private files directory; this method
        // does not create it.
        File destDir = new File(activity.getApplicationContext().getFilesDir(), "upgrade");
        MethodBeat.o(835);
        return destDir;
    }

    protected HashMap<String, String> buildQueryParams(Activity activity, boolean manual, boolean redPoint) {
        MethodBeat.i(836);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult perform = methodTrampoline.invoke(4, 8458, this, new Object[]{activity, manual, redPoint}, HashMap.class);
            if (perform.handled && !perform.callOriginal) {
                HashMap<String, String> stringStringHashMap = (HashMap) perform.result;
                MethodBeat.o(836);
                return stringStringHashMap;
            }
        }
        // Flags are sent as strings. For example, manual=true with redPoint=false gives manual=1
        // and redPoint=0, alongside the fixed platform=1.
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", "1");
        map.put("manual", (manual ? 1 : 0) + "");
        map.put("redPoint", (redPoint ? 1 : 0) + "");
        map.put("tk", InnoMain.loadInfo(activity.getApplicationContext()));
        map.put("tuid", InnoMain.loadTuid(activity.getApplicationContext()));
        map.put("member_id", LoginUtils.getUserId());
        // sTaskId is sent only after an earlier result has set taskId; a null or empty value omits
        // the key.
        if (!TextUtils.isEmpty(taskId)) {
            map.put("sTaskId", taskId);
        }
        MethodBeat.o(836);
        return map;
    }

    /**
     * Returns false for a null context. For example, wifi=1 on network type 2 gives false, while
     * wifi=0 gives true on any network.
     */
    protected boolean isUpgradeAllowed(Context context, int wifi) {
        MethodBeat.i(837);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult perform = methodTrampoline.invoke(4, 8460, this, new Object[]{context, wifi}, boolean.class);
            if (perform.handled && !perform.callOriginal) {
                boolean booleanValue = (boolean) perform.result;
                MethodBeat.o(837);
                return booleanValue;
            }
        }
        if (context == null) {
            MethodBeat.o(837);
            return false;
        }
        // When the item requires wifi (wifi == 1), only allow it on network type 1
        boolean result = !(1 == wifi && NetworkUtil.getNetworkTypeValue(context) != 1);
        MethodBeat.o(837);
        return result;
    }

    /**
     * Weakly holds the builder from the last automatic check. The path field receives smallVersion, or an
     * empty string when no sticky state is posted.
     */
    private static class PathHolder {
        public static MethodTrampoline sMethodTrampoline;

        private String filePath;
        /**
         * The builder is held weakly, so this static holder does not keep an old builder alive
         * after it is replaced.
         */
        private WeakReference<UpdateBuilder> updateBuilder;

        public PathHolder(UpdateBuilder updateBuilder) {
            this.updateBuilder = new WeakReference<>(updateBuilder);
        }

        public void setFilePath(String filePath) {
            MethodBeat.i(848);
            MethodTrampoline methodTrampoline = sMethodTrampoline;
            if (methodTrampoline != null) {
                TrampolineResult perform = methodTrampoline.invoke(1, 8469, this, new Object[]{filePath}, void.class);
                if (perform.handled && !perform.callOriginal) {
                    MethodBeat.o(848);
                    return;
                }
            }
            this.filePath = filePath;
            MethodBeat.o(848);
        }
    }

    /**
     * A non-static inner class, so it reads the outer updateBuilder field and calls the outer
     * isUpgradeAllowed.
     */
    class UpgradeListener implements UpdateCallback {

        /**
         * Every callback that shows UI checks that this activity is still alive before using it.
         */
        private WeakReference<Activity> activityRef;
        /**
         * The dialog most recently shown by this listener. Progress, download success, error and
         * retry all act on it, and nothing is done with it while it is null.
         */
        private UpgradeCheckDialog updateDialog;
        private DownloadErrorDialog promptDialog;
        private boolean manual;

        public UpgradeListener(Activity activity, boolean manual) {
            MethodBeat.i(839);
            this.activityRef = new WeakReference<>(activity);
            this.manual = manual;
            MethodBeat.o(839);
        }

        public static MethodTrampoline sMethodTrampoline;

        @Override
        public void onUpdateResult(boolean needUpgrade, boolean force, UpdateDataItem updateData, String error, boolean isNoWifi) {
            MethodBeat.i(840);
            MethodTrampoline methodTrampoline = sMethodTrampoline;
            if (methodTrampoline != null) {
                TrampolineResult perform = methodTrampoline.invoke(1, 8461, this, new Object[]{needUpgrade, force, updateData, error, isNoWifi}, void.class);
                if (perform.handled && !perform.callOriginal) {
                    MethodBeat.o(840);
                    return;
                }
            }

            Activity activity = activityRef.get();
            if (!ActivityUtils.isActivityAlive(activity)) {
                MethodBeat.o(840);
                return;
            }

            // This branch ignores updateData and reopens a downloading-state dialog for the item
            // stored by an earlier result. It does nothing when no item has been stored yet.
            if (isNoWifi) {
                if (pendingItem != null) {
                    UpdateDataItem pi = pendingItem;
                    UpgradeCheckDialog updateDialog = createUpgradeDialog(pi, activity);
                    updateDialog.setNoPackage(true);
                    updateDialog.setDownloading(true);
                    PopupManager.showDialog(activity, updateDialog);
                    this.updateDialog = updateDialog;

                    applyDisplayMode(pi);
                }
                MethodBeat.o(840);
                return;
            }

            if (!needUpgrade) {
                // Automatic checks with no upgrade stay silent. A manual check shows the
                // newest-version dialog when error is empty, and otherwise shows the error text as
                // a toast.
                if (manual) {
                    if (TextUtils.isEmpty(error)) {
                        PopupManager.showDialog(activity, new NewestVersionDialog(activity));
                    } else {
                        ToastUtils.showToast(error);
                    }
                }
                MethodBeat.o(840);
                return;
            }

            if (updateData == null) {
                MethodBeat.o(840);
                return;
            }

            pendingItem = updateData;

            // Manual checks bypass the network rule. Automatic checks that fail it keep
            // pendingItem but leave taskId and the UI unchanged.
            if (!manual && !AppUpgrader.this.isUpgradeAllowed(activity.getApplicationContext(), updateData.wifi)) {
                MethodBeat.o(840);
                return;
            }
            taskId = updateData.id + "";

            // For example, an automatic result with displayMode 1 shows no dialog but still posts
            // sticky state true below. displayMode 3 shows the dialog and also posts sticky state
            // true.
            if (manual || updateData.displayMode == 2 || updateData.displayMode == 3) {
                UpgradeCheckDialog updateDialog = createUpgradeDialog(updateData, activity);
                // The force flag from the callback drives setNoPackage here, while setForced
                // inside createUpgradeDialog reads updateData.force.
                updateDialog.setNoPackage(force);
                PopupManager.showDialog(activity, updateDialog);
                this.updateDialog = updateDialog;
            }
            applyDisplayMode(updateData);
            MethodBeat.o(840);
        }

        /**
         * For example, automatic with displayMode 1 or 3 posts true and stores smallVersion in the
         * holder. Automatic with displayMode 2 posts false and stores "". A manual check first
         * passes smallVersion to the builder, then posts false and stores "".
         */
        private void applyDisplayMode(UpdateDataItem updateData) {
            MethodBeat.i(841);
            MethodTrampoline methodTrampoline = sMethodTrampoline;
            if (methodTrampoline != null) {
                TrampolineResult perform = methodTrampoline.invoke(2, 8462, this, new Object[]{updateData}, void.class);
                if (perform.handled && !perform.callOriginal) {
                    MethodBeat.o(841);
                    return;
                }
            }
            if (!manual && (updateData.displayMode == 1 || updateData.displayMode == 3)) {
                UpgradeStickyEvents.postStickyState(true);
                if (pathHolder != null) {
                    pathHolder.setFilePath(updateData.smallVersion);
                }
            } else {
                if (manual) {
                    updateBuilder.setSmallVersion(updateData.smallVersion);
                }
                UpgradeStickyEvents.postStickyState(false);
                if (pathHolder != null) {
                    pathHolder.setFilePath("");
                }
            }
            MethodBeat.o(841);
        }

        @NonNull
        private UpgradeCheckDialog createUpgradeDialog(UpdateDataItem updateData, Activity activity) {
            MethodBeat.i(842);
            MethodTrampoline methodTrampoline = sMethodTrampoline;
            if (methodTrampoline != null) {
                TrampolineResult perform = methodTrampoline.invoke(2, 8463, this, new Object[]{updateData, activity}, UpgradeCheckDialog.class);
                if (perform.handled && !perform.callOriginal) {
                    UpgradeCheckDialog updateCheckDialog = (UpgradeCheckDialog) perform.result;
                    MethodBeat.o(842);
                    return updateCheckDialog;
                }
            }
            UpgradeCheckDialog updateDialog = new UpgradeCheckDialog(activity, updateBuilder,
                    manual, pendingItem.id);
            updateDialog.setTitleText(updateData.title);
            updateDialog.setPkgInfo(updateData.version, updateData.size);
            updateDialog.setDesc(updateData.desc);
            // Only force == 1 counts as forced; any other value gives an optional dialog.
            updateDialog.setForced(updateData.force == 1);
            updateDialog.setState(65538);
            MethodBeat.o(842);
            return updateDialog;
        }

        @Override
        public void onDownloadSuccess(String path) {
            MethodBeat.i(843);
            MethodTrampoline methodTrampoline = sMethodTrampoline;
            if (methodTrampoline != null) {
                TrampolineResult perform = methodTrampoline.invoke(1, 8464, this, new Object[]{path}, void.class);
                if (perform.handled && !perform.callOriginal) {
                    MethodBeat.o(843);
                    return;
                }
            }
            // A null pendingItem is treated as not forced.
            boolean forceUpgrade = pendingItem != null && pendingItem.force == 1;
            if (updateDialog != null) {
                if (!forceUpgrade) {
                    updateDialog.dismiss();
                } else {
                    updateDialog.setNoPackage(false);
                    updateDialog.setDownloading(false);
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("channel", "download");
            data.put("status", manual ? 1 : 0);
            data.put("selectedId", pendingItem.id);
            if (statsCallback != null) {
                statsCallback.onDownloadSuccess(data);
            }
            MethodBeat.o(843);
        }

        @Override
        public void onDownloadError(Throwable ex, boolean resumed, boolean userAction) {
            MethodBeat.i(844);
            MethodTrampoline methodTrampoline = sMethodTrampoline;
            if (methodTrampoline != null) {
                TrampolineResult perform = methodTrampoline.invoke(1, 8465, this, new Object[]{ex, resumed, userAction}, void.class);
                if (perform.handled && !perform.callOriginal) {
                    MethodBeat.o(844);
                    return;
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("channel", "download");
            data.put("status", manual ? 1 : 0);
            data.put("selectedId", pendingItem.id);
            if (ex != null) {
                ex.getMessage();
            }
            // An MD5 verification failure is reported with type "md5"; every other error,
            // including a null one, is reported with type "download".
            if (ex != null && ex instanceof DownloadFileMd5CheckException) {
                data.put("type", "md5");
            } else {
                data.put("type", "download");
            }
            if (statsCallback != null) {
                statsCallback.onDownloadFailed(data);
            }
            Activity activity = activityRef.get();
            if (!ActivityUtils.isActivityAlive(activity)) {
                MethodBeat.o(844);
                return;
            }
            if (resumed && !userAction) {
                MethodBeat.o(844);
                return;
            }

            if (promptDialog != null && promptDialog.isShowing()) {
                MethodBeat.o(844);
                return;
            }

            // Retry acts only when the update dialog exists and is hidden, which is the state left
            // by the cancel below. It restarts the download, rebinds the dialog to the activity,
            // shows it in downloading state and closes this prompt.
            promptDialog = new DownloadErrorDialog(activity, new DownloadErrorDialog.RetryListener() {
                public static MethodTrampoline sMethodTrampoline;

                @Override
                public void onRetry() {
                    MethodBeat.i(847);
                    MethodTrampoline methodTrampoline = sMethodTrampoline;
                    if (methodTrampoline != null) {
                        TrampolineResult perform = methodTrampoline.invoke(1, 8468, this, new Object[0], void.class);
                        if (perform.handled && !perform.callOriginal) {
                            MethodBeat.o(847);
                            return;
                        }
                    }
                    if (updateDialog != null && !updateDialog.isShowing()) {
                        updateBuilder.retryDownload();
                        updateDialog = (UpgradeCheckDialog) updateDialog.withActivity(activity);
                        updateDialog.setState(1048577);
                        updateDialog.setDownloading(true);
                        PopupManager.showDialog(activity, updateDialog);

                        if (promptDialog != null && promptDialog.isShowing()) {
                            promptDialog.cancel();
                        }
                    }
                    MethodBeat.o(847);
                }
            });
            // The error prompt mirrors the item's forced flag; when no item is stored, setForced
            // is not called.
            if (pendingItem != null) {
                promptDialog.setForced(pendingItem.force == 1);
            }
            PopupManager.showDialog(activity, promptDialog);

            // The update dialog is cancelled after the prompt is shown, so only the prompt stays
            // visible and onRetry later finds the update dialog hidden.
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.cancel();
            }
            MethodBeat.o(844);
        }

        @Override
        public void onProgress(ProgressUpdateEvent progressEvent) {
            MethodBeat.i(845);
            MethodTrampoline methodTrampoline = sMethodTrampoline;
            if (methodTrampoline != null) {
                TrampolineResult perform = methodTrampoline.invoke(1, 8466, this, new Object[]{progressEvent}, void.class);
                if (perform.handled && !perform.callOriginal) {
                    MethodBeat.o(845);
                    return;
                }
            }
            if (updateDialog != null) {
                updateDialog.updateProgress(progressEvent.bytes, progressEvent.total);
            }
            MethodBeat.o(845);
        }

        @Override
        public void onInstallStart() {
            MethodBeat.i(846);
            MethodTrampoline methodTrampoline = sMethodTrampoline;
            if (methodTrampoline != null) {
                TrampolineResult perform = methodTrampoline.invoke(1, 8467, this, new Object[0], void.class);
                if (perform.handled && !perform.callOriginal) {
                    MethodBeat.o(846);
                    return;
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("channel", "install");
            data.put("status", manual ? 1 : 0);
            data.put("selectedId", pendingItem.id);
            if (statsCallback != null) {
                statsCallback.onInstallStart(data);
            }
            MethodBeat.o(846);
        }
    }

    /**
     * @Description: 升级统计回调
     */
    public interface UpgradeStatsCallback {
        /**
         * Receives channel "download", status 1 for manual or 0 for automatic, and selectedId set
         * to the item id.
         */
        void onDownloadSuccess(Map<String, Object> data);

        /**
         * Receives the same keys as onDownloadSuccess, plus type "md5" or "download".
         */
        void onDownloadFailed(Map<String, Object> data);

        /**
         * Receives channel "install" with the same status and selectedId keys.
         */
        void onInstallStart(Map<String, Object> data);
    }
}

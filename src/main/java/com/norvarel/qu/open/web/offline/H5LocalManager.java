/*
 * Keeps offline H5 packages under the app cache directory in step with a server package list. A
 * check first fetches a checksum response; only when it is non-empty and differs from the stored
 * one is the full list fetched. The list is then compared on a worker thread with the previously
 * saved list, and the code deletes packages no longer listed and queues downloads for missing or
 * changed ones. The last checksum response and list live in preferences, and isBusy stops a second
 * check from starting while one runs. init must run before get, which otherwise throws.
 */
package com.norvarel.qu.open.web.offline;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtils;
import com.norvarel.framework.core.utils.ThreadUtils;
import com.norvarel.framework.http.okhttp.OkHttpUtils;
import com.norvarel.framework.http.okhttp.callback.ResponseCallback;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.web.offline.model.PackItemBean;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * 管理h5离线包的manager类
 */
public class H5LocalManager {

    /**
     * Folder under the cache dir holding every package; it is the root for clearing and for path
     * containment checks.
     */
    private static final String DOWNLOAD_PATH = "h5_local_cache";

    private static final String SP_KEY_H5_OFFLINE_PACK_LIST = "sp_key_h5_offline_pack_list";
    /**
     * Holds the whole checksum response body passed from checkH5Offline, not just its md5 field.
     */
    private static final String SP_KEY_H5_OFFLINE_PACK_MD5 = "sp_key_h5_offline_pack_md5";
    private static final String TAG = "H5Local";

    private volatile static boolean mInitialized;
    private IH5LocalConfig mConfig;
    private static H5LocalManager sInstance;
    /**
     * Set in checkPackListMd5; cleared on no change, on list fetch error, or after
     * syncCheckPackList finishes.
     */
    private volatile boolean isBusy;   //标志检查任务的运行状态
    private Context mContext = null;

    private H5LocalManager(Context context,IH5LocalConfig config) {
        mConfig = config;
        this.mContext = context;
    }

    /**
     * 获取 instance
     */
    public static H5LocalManager get() {
        // Throws until init has created the instance.
        if (sInstance == null) {
            throw new IllegalArgumentException("H5LocalManager instance is null.");
        }
        return sInstance;
    }

    /**
     * 标记是否 已经初始化
     */
    private static boolean isInitialized() {
        return mInitialized && sInstance != null;
    }

    /**
     * 初始化
     *
     * @param config 初始化
     */
    public static synchronized void init(Context context, IH5LocalConfig config) {
        // Later calls keep the first context and config; synchronized so concurrent calls build
        // one instance.
        if (isInitialized()) {
            return;
        }
        sInstance = new H5LocalManager(context, config);

        // Set only after sInstance is assigned, so isInitialized sees both.
        mInitialized = true;
    }

    /**
     * 获取h5相对应的离线包的md5
     * 1.如果md5没有改变,跳过
     * 2.如果有改变,查询离线包列表
     */
    public void checkH5Offline() {

        String packageListMd5Url = mConfig.getPackageListMd5Url();
        OkHttpUtils.get()
                .url(packageListMd5Url)
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.d(TAG, "check package list md5:" + e.toString());
                        // An empty value counts as unchanged but also overwrites the stored value,
                        // so the next good response is treated as changed.
                        checkPackListMd5("");
                    }

                    @Override
                    public void onResponse(String jsonStr, int i) {
                        PackMd5Model packMd5Model = JSONUtils.fromJson(jsonStr, PackMd5Model.class);

                        // Unparsable body or missing md5 is handled like a network error.
                        if (packMd5Model == null || TextUtils.isEmpty(packMd5Model.md5)) {
                            checkPackListMd5("");
                            return;
                        }
                        // The full response text is compared, so any change in the body triggers a
                        // list fetch.
                        checkPackListMd5(jsonStr);
                    }
                });
    }

    /**
     * 注册定时任务,每隔5分钟检查离线包
     */
    public void scheduleCheckTask() {
        ScheduledExecutorService scheduledExecutor = ThreadUtils.getInstance().getScheduledExecutor(1);
        // First run comes 5 minutes after scheduling, then every 5 minutes.
        scheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "schedule: checkH5Offline");
                checkH5Offline();
            }
        }, 5, 5, TimeUnit.MINUTES);
    }

    /**
     * 比较本地为止和服务器md5是否一致
     *
     * @param md5
     */
    private void checkPackListMd5(String md5) {
        // Read before the stored value is overwritten below.
        String savedMd5 = PreferenceUtils.getString(mContext, SP_KEY_H5_OFFLINE_PACK_MD5, "");

        // A check already in flight makes this call return without storing the new value.
        if (isBusy) {
            Logger.info(TAG, "get package list json: isBusy");
            return;
        }

        isBusy = true;

        // Example: saved "A", new "" stores "" with changed false; a later "A" then compares
        // against "" and counts as changed.
        PreferenceUtils.putString(mContext, SP_KEY_H5_OFFLINE_PACK_MD5, md5);
        boolean changed = !TextUtils.isEmpty(md5) && !savedMd5.equals(md5);
        Logger.info(TAG, "check package list md5, changed = " + changed);
        if (!changed) {
            isBusy = false;
            return;
        }
        String packageListUrl = mConfig.getPackageListUrl();
        OkHttpUtils.get()
                .url(packageListUrl)
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.d(TAG, "check package list: " + e.toString());
                        // Clearing the stored value makes the next non-empty response count as
                        // changed, so the list is retried.
                        PreferenceUtils.putString(mContext, SP_KEY_H5_OFFLINE_PACK_MD5, "");
                        isBusy = false;
                    }

                    @Override
                    public void onResponse(String jsonStr, int i) {
                        // List parsing, deletes and download queuing run off the callback; isBusy
                        // stays true until they end.
                        ThreadUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                syncCheckPackList(jsonStr);
                            }
                        });
                    }
                });
    }

    /**
     * 同步检测包列表,更新离线包
     */
    private void syncCheckPackList(String jsonStr) {
        checkPackList(jsonStr);
        isBusy = false;
    }

    /**
     * 存储新的包文件
     */
    private static void savePackList(String jsonStr, Context context) {
        PreferenceUtils.putString(context, SP_KEY_H5_OFFLINE_PACK_LIST, jsonStr);
    }

    /**
     * 检测本地的包列表
     */
    private void checkPackList(String jsonStr) {
        long begin = System.currentTimeMillis();
        PackListModel newModel = JSONUtils.fromJson(jsonStr, PackListModel.class);

        // Old list is read before savePackList replaces it.
        String oldJsonStr = PreferenceUtils.getString(mContext, SP_KEY_H5_OFFLINE_PACK_LIST, "");
        PackListModel oldModel = JSONUtils.fromJson(oldJsonStr, PackListModel.class);
        savePackList(jsonStr, mContext); //将新的jsonStr 写入本地sp

        // An empty or unparsable list clears the cache root.
        if (newModel == null
                || newModel.module == null
                || newModel.module.isEmpty()) {
            FileUtil.deleteDir(getRootPath(mContext), false); //删除文件夹
            return;
        }
        Logger.info(TAG, "check package list");
        // Maps each old packPath to its md5 for the download decision below.
        final HashMap<String, String> oldMd5Map = new HashMap<>(16);

        if (oldModel != null && oldModel.module != null) {
            for (PackItemBean packItemBean : oldModel.module) {
                oldMd5Map.put(packItemBean.packPath, packItemBean.md5);
                // 删除已废弃的资源包
                if (newModel.module != null && !newModel.module.contains(packItemBean)) {
                    String oldSavePath = getSavePath(mContext, packItemBean.packPath);
                    // Entries resolving outside the root, such as a packPath of "../x", are never
                    // deleted.
                    if (!isInRootPath(mContext, oldSavePath)) {
                        Logger.info(TAG, "invalid package path: " + packItemBean.packPath);
                        continue;
                    }
                    FileUtil.deleteDir(oldSavePath, true);
                    Logger.info(TAG, "old package deleted: path = " + oldSavePath);
                }

            }
        }

        for (PackItemBean packItemBean : newModel.module) {

            if (!isInRootPath(mContext, getSavePath(mContext, packItemBean.packPath))) {
                Logger.info(TAG, "invalid package path: " + packItemBean.packPath);
                continue;
            }
            // Null for a pack new to the list; then it downloads only if its folder is missing.
            String oldMd5 = oldMd5Map.get(packItemBean.packPath);
            //文件夹不存在 或者,md5不一样
            boolean needDownload = !isExist(newModel.projectName, packItemBean.packPath)
                    || (oldMd5 != null && !oldMd5.equals(packItemBean.md5));
            if (needDownload) {
                H5LocalDownloadTask downloadTask = getPackItemTask(newModel, packItemBean);
                // Clears the target folder before downloading into it.
                FileUtil.deleteDir(downloadTask.savePath, false);
                H5LocalDownloader.get().download(downloadTask);
            } else {
                Logger.info(TAG, "package exist: path = " + packItemBean.packPath);
            }

        }
        Logger.info(TAG, "checkPackList consume: " + (System.currentTimeMillis() - begin) + "ms");
    }

    /**
     * Canonical paths resolve "." and ".." segments; appending the separator stops a sibling like
     * "h5_local_cache2" from passing as inside the root. An IOException counts as outside.
     */
    private static boolean isInRootPath(Context context, String path) {
        try {
            String root = new File(getRootPath(context)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(root) || target.startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A folder counts as present only with two or more entries; empty or single-entry folders are
     * downloaded again.
     */
    private boolean isExist(String projectName, String projectPath) {

        String path = getSavePath(mContext, projectPath);
        Logger.d("isExist ==> ", path);
        File file = new File(path);
        return file.exists() && file.isDirectory() && file.listFiles() != null && file.listFiles().length > 1;
    }


    private H5LocalDownloadTask getPackItemTask(PackListModel packListModel, PackItemBean packItemBean) {
        H5LocalDownloadTask task = new H5LocalDownloadTask();

        String url = new StringBuilder("https://")
                .append(getStandardUrl(packListModel.domainName, "/"))
                .append(getStandardUrl(packListModel.env, "/"))
                .append(getStandardUrl(packListModel.projectName, "/"))
                .append(getStandardUrl(packItemBean.packPath, "/"))
                .append(packItemBean.md5)
                .append(".")
                .append(packListModel.suffix)
                .toString();

        task.url = url;
        task.savePath = getSavePath(mContext, packItemBean.packPath);
        Logger.d("download savePath ==> ", task.savePath);
        Logger.d("download url ==> ", task.url);
        // The zip is named after its md5.
        task.zipFileName = packItemBean.md5;

        return task;
    }

    /**
     * Null or empty returns ""; otherwise one leading flag is stripped and a trailing one ensured,
     * e.g. "/a/b" becomes "a/b/" and "//a" becomes "/a/".
     */
    private static String getStandardUrl(String str, String splitFlag) {

        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String lastPath = str;
        if (lastPath.startsWith(splitFlag)) {
            lastPath = lastPath.substring(1);
        }

        if (!lastPath.endsWith(splitFlag)) {
            lastPath = lastPath + splitFlag;
        }

        return lastPath;
    }

    public static String getRootPath(Context context) {
        return new StringBuilder().append(context.getCacheDir())
                .append(File.separator)
                .append(DOWNLOAD_PATH)
                .toString();
    }

    /**
     * Result ends with a separator, e.g. packPath "home" gives <cache>/h5_local_cache/home/; an
     * empty packPath gives the root itself.
     */
    public static String getSavePath(Context context, String packItemPath) {
        return new StringBuilder().append(context.getCacheDir())
                .append(File.separator)
                .append(DOWNLOAD_PATH)
                .append(File.separator)
                .append(getStandardUrl(packItemPath, File.separator))
                .toString();
    }


}

/*
 * Creates home-screen shortcuts from an SCModel and gates them behind a stored click-permission
 * flag. addShortcut builds the VIEW intent. When an icon URL is set, the icon is loaded on the
 * ThreadPool (IconLoadTask) and the work returns to the main thread (ShortcutCreateTask) before
 * createPinnedShortcut runs; without one, createPinnedShortcut is called directly. The SCModel is
 * shared along this path: clickIntent, iconBitmap, shortCutId and shortcutInfo are written on it
 * and read later. The permission flag is a preference that the buttons of the type-1 permission
 * dialog set.
 */
package com.norvarel.seafood.common.utils.shortcut;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.ThreadUtils;
import com.norvarel.qukan.dialog.callback.DialogActionCallback;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.seafood.common.AppConstants;
import com.norvarel.seafood.common.R;
import com.norvarel.seafood.common.utils.LoginUtils;
import com.norvarel.seafood.common.utils.PreferenceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

/**
 * <p>
 * 快捷方式帮助类
 *
 */
public class ShortcutHelper {
    /**
     * Static hook checked first by the methods here that test it; when it reports a patched result
     * that must not call the original, the method returns that result without running its own
     * body.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * context must be an Activity, because it is cast for the dialog and for createPinnedShortcut.
     * Without the click permission, this call shows the type-1 dialog and returns, so no shortcut
     * is created by this call even if the user then presses a button.
     */
    public static void addShortcut(final Context context, final SCModel model, final boolean firstCreate) {
        MethodBeat.i(1035);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(9, 8731, null, new Object[]{context, model, new Boolean(firstCreate)}, void.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                MethodBeat.o(1035);
                return;
            }
        }
        if (!hasClickPermission()) {
            showPermissionDialog((Activity) context, 1, model.label);
            MethodBeat.o(1035);
            return;
        }
        // When firstCreate is false, a type-2 dialog is also shown, and shortcut creation carries
        // on regardless of it.
        if (!firstCreate) {
            showPermissionDialog((Activity) context, 2, model.label);
        }

        Uri uri = Uri.parse(model.uri);
        // The launch intent opens model.uri with ACTION_VIEW and carries the model's report event
        // as an extra. It is stored on the model because createPinnedShortcut reads it from there
        // and returns early when it is null.
        Intent it = new Intent().setData(uri)
                .setAction(Intent.ACTION_VIEW)
                .putExtra(AppConstants.desktopShortcutKey, model.getShortCutReportEvent());
        model.clickIntent = it;

        // 有图标地址时先在后台线程加载图标，再创建快捷方式
        if (!TextUtils.isEmpty(model.iconUrl)) {
            // The icon load runs off the main thread, and the task chain finishes with
            // createPinnedShortcut on the main thread after this method has already returned.
            IconLoadTask iconLoadTask = new IconLoadTask(context, model, firstCreate);
            ThreadPool.getInstance().execute(iconLoadTask);
        } else {
            // Without an icon URL, the shortcut uses iconResId, or ic_launcher when iconResId is
            // 0.
            createPinnedShortcut((Activity) context, model, firstCreate);
        }
        MethodBeat.o(1035);
    }

    // 放入一个异步的线程中
    static final void loadIconThenCreate(Context context, SCModel model, boolean firstCreate) {
        // Runs on a ThreadPool worker and fetches the bitmap synchronously; a null bitmap is
        // stored as it is, and createPinnedShortcut then falls back to the resource icon.
        MethodBeat.i(1039);
        // 加载图片
        Bitmap bitmap = ImageLoader.with(context)
                .load(model.iconUrl)
                .getBitmap();
        model.iconBitmap = bitmap;
        // Creation is posted back to the main thread because it uses the Activity and may show a
        // permission dialog.
        ThreadUtils.runOnMainThread(new ShortcutCreateTask(context, model, firstCreate));
        MethodBeat.o(1039);
    }

    /**
     * Goes straight to createPinnedShortcut without checking the trampoline itself; context must
     * be an Activity.
     */
    static final void createShortcutNow(Context context, SCModel model, boolean firstCreate) {
        MethodBeat.i(1040);
        createPinnedShortcut((Activity) context, model, firstCreate);
        MethodBeat.o(1040);
    }

    /**
     * The permission is checked again because this method is also public. It returns without doing
     * anything when clickIntent is unset, so callers must set clickIntent first, as addShortcut
     * does.
     */
    public static void createPinnedShortcut(Activity mActivity, SCModel model, boolean firstCreate) {
        MethodBeat.i(1036);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(9, 8732, null, new Object[]{mActivity, model, new Boolean(firstCreate)}, void.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                MethodBeat.o(1036);
                return;
            }
        }
        if (!hasClickPermission()) {
            showPermissionDialog(mActivity, 1, model.label);
            MethodBeat.o(1036);
            return;
        }
        if (model == null || model.clickIntent == null) {
            MethodBeat.o(1036);
            return;
        }
        // A shortCutId of "-1" is replaced by the label, so label "Deals" gives the id "Deals".
        // Models with equal labels then share one id, and the pinned-shortcut check below treats
        // them as the same shortcut.
        if (TextUtils.equals("-1", model.shortCutId)) {
            model.shortCutId = model.label;
        }
        Intent it = model.clickIntent;
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutInfo shortcutInfo;
            // A ShortcutInfo is built once and then cached on the model, so later changes to
            // iconBitmap or label do not reach a repeated request.
            if (model.shortcutInfo != null) {
                shortcutInfo = model.shortcutInfo;
            } else {
                Icon icon;
                if (model.iconBitmap != null) {
                    icon = Icon.createWithBitmap(model.iconBitmap);
                } else {
                    icon = Icon.createWithResource(mActivity, model.iconResId == 0 ? R.drawable.ic_launcher : model.iconResId);
                }
                shortcutInfo
                        = new ShortcutInfo.Builder(mActivity.getApplicationContext(), model.shortCutId)
                        .setIntent(it)
                        .setIcon(icon)
                        .setShortLabel(model.label)
                        .setLongLabel(model.label)
                        .build();
                model.shortcutInfo = shortcutInfo;
            }
            ShortcutManager shortcutManager = mActivity.getSystemService(ShortcutManager.class);
            // If a pinned shortcut with this id already exists, the method returns before
            // requesting, so pinning the same id twice does nothing.
            List<ShortcutInfo> shortcutInfos = shortcutManager.getPinnedShortcuts();
            for (int i = 0; i < shortcutInfos.size(); i++) {
                ShortcutInfo info = shortcutInfos.get(i);
                if (info.getId().equals(model.shortCutId)) {
                    MethodBeat.o(1036);
                    return;
                }
            }
            // 固定快捷方式
            PendingIntent shortcutCallbackIntent
                    = PendingIntent.getBroadcast(mActivity,
                    (int) (Math.random() * 1000),
                    new Intent(mActivity, ShortcutReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(shortcutInfo, shortcutCallbackIntent.getIntentSender());
        } else {
            // Below API 26 the legacy launcher broadcast is sent instead; sendBroadcast gives no
            // result, so the launcher decides alone whether the shortcut appears.
            Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 不允许重复创建
            shortcutintent.putExtra("duplicate", false);
            // 快捷方式的标题
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, model.label);

            // A recycled bitmap cannot be sent, so it falls back to the resource icon, where an
            // iconResId of 0 means ic_launcher.
            if (model.iconBitmap != null && !model.iconBitmap.isRecycled()) {
                // 快捷方式的图标
                shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, model.iconBitmap);
            } else {
                Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource
                        .fromContext(mActivity, model.iconResId == 0 ? R.drawable.ic_launcher : model.iconResId);
                shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);
            }

            // 快捷方式的动作
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
            mActivity.sendBroadcast(shortcutintent);

            // Sets this flag to 1 the first time a shortcut is requested through the pre-26 path;
            // the API 26 path never sets it.
            if (PreferenceUtils.getInt("key_not_first_click_shortcut", 0) == 0) {
                PreferenceUtils.putInt("key_not_first_click_shortcut", 1);
            }
        }
        MethodBeat.o(1036);
    }

    /**
     * Type 1 is shown only when the click permission is missing, and either of its buttons stores
     * the permission as true. Type 2 is dropped unless the permission is already set, and its
     * buttons change nothing.
     */
    private static void showPermissionDialog(Activity context, int type, String name) {
        MethodBeat.i(1038);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(10, 8734, null, new Object[]{context, new Integer(type), name}, void.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                MethodBeat.o(1038);
                return;
            }
        }
        if (type == 2 && !hasClickPermission()) {
            MethodBeat.o(1038);
            return;
        }
        SHortCutDialog builder = new SHortCutDialog(context, type, name);
        builder.setActionCallback(new DialogActionCallback() {
            public static MethodTrampoline sMethodTrampoline;

            @Override
            public void onConfirm() {
                MethodBeat.i(1043);
                MethodTrampoline methodTrampoline = sMethodTrampoline;
                if (methodTrampoline != null) {
                    TrampolineResult patchResult = methodTrampoline.invoke(1, 8738, this, new Object[0], void.class);
                    if (patchResult.patched && !patchResult.callOriginal) {
                        MethodBeat.o(1043);
                        return;
                    }
                }
                // type is captured from the enclosing call, so each dialog's callback acts on the
                // type it was created with.
                if (type == 1) {
                    PreferenceUtils.putBoolean("key_click_permission", true);
                }
                MethodBeat.o(1043);
            }

            @Override
            public void onCancel() {
                MethodBeat.i(1044);
                MethodTrampoline methodTrampoline = sMethodTrampoline;
                if (methodTrampoline != null) {
                    TrampolineResult patchResult = methodTrampoline.invoke(1, 8739, this, new Object[0], void.class);
                    if (patchResult.patched && !patchResult.callOriginal) {
                        MethodBeat.o(1044);
                        return;
                    }
                }
                // Cancelling a type-1 dialog grants the permission just as confirming does, so
                // either button stops that dialog from appearing again.
                if (type == 1) {
                    PreferenceUtils.putBoolean("key_click_permission", true);
                }
                MethodBeat.o(1044);
            }
        });

        com.norvarel.qukan.pop.PopupManager.showDialog(context, builder);
        MethodBeat.o(1038);
    }

    /**
     * Reads key_click_permission, which defaults to false until a type-1 dialog button is pressed.
     * A trampoline result is unboxed from Boolean instead.
     */
    public static boolean hasClickPermission() {
        MethodBeat.i(1034);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(9, 8730, null, new Object[0], boolean.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                boolean booleanValue = (Boolean) patchResult.value;
                MethodBeat.o(1034);
                return booleanValue;
            }
        }
        boolean result = PreferenceUtils.getBoolean("key_click_permission", false);
        MethodBeat.o(1034);
        return result;
    }

    /**
     * The count is stored per user and per label under "<userId>_shortcut_<label>". For example,
     * user 42 and label "Deals" read key "42_shortcut_Deals", which is 0 when absent, so the
     * method stores and returns 1.
     */
    public static int incrementShortcutCount(String label) {
        MethodBeat.i(1033);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(9, 8729, null, new Object[]{label}, int.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                int intValue = (Integer) patchResult.value;
                MethodBeat.o(1033);
                return intValue;
            }
        }
        int count = PreferenceUtils.getInt(LoginUtils.getUserId() + "_shortcut_" + label, 0);
        count++;
        PreferenceUtils.putInt(LoginUtils.getUserId() + "_shortcut_" + label, count);
        MethodBeat.o(1033);
        return count;
    }

    /**
     * Shows only the type-2 dialog, and only when the permission is already set; without the
     * permission it does nothing.
     */
    public static void showClickDialog(Activity context, String name) {
        MethodBeat.i(1037);
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult patchResult = methodTrampoline.invoke(9, 8733, null, new Object[]{context, name}, void.class);
            if (patchResult.patched && !patchResult.callOriginal) {
                MethodBeat.o(1037);
                return;
            }
        }
        if (hasClickPermission()) {
            showPermissionDialog(context, 2, name);
        }
        MethodBeat.o(1037);
    }
}

/*
 * Shows a dialog telling the user where in their phone's system settings to allow shortcut
 * creation, and offers to open that screen. Construction inflates the layout, picks the title and
 * message from permissionType, fills eventParams and installs show and dismiss listeners. Showing,
 * dismissing and each button press report to PageTracker under the same page name. The confirm
 * path checks RomUtils for Huawei, MIUI, Oppo and Vivo in the same order as buildSettingsPath and
 * launches the matching vendor screen; the generic app-details page covers other devices and
 * failed launches. Either button then notifies the inherited dialogListener, and the dialog
 * dismisses itself.
 */
package com.norvarel.seafood.common.utils.shortcut;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.pop.PopItem;
import com.norvarel.qukan.pop.condition.PopCondition;
import com.norvarel.seafood.common.R;
import com.norvarel.seafood.common.tracking.PageTracker;
import com.norvarel.seafood.common.utils.ResourceUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class SHortCutDialog extends BaseDialog {
    public static MethodTrampoline sMethodTrampoline;

    @BindView(R.id.btn_cancel_permission)
    TextView btnCancel;
    @BindView(R.id.btn_sure_permission)
    TextView btnSure;

    /**
     * Only the value 1 selects the permission-request title and message; every other value,
     * including 0, selects the shortcut-creation wording.
     */
    private int permissionType;
    private String permissionName = "";
    /**
     * Cast to Activity when the confirm button is pressed, so a dialog that can be confirmed must
     * be built with an Activity context, or the cast throws.
     */
    private Context context;
    @BindView(R.id.tv_title_permission)
    TextView tvTitle;

    @BindView(R.id.tv_message_permission)
    TextView tvPermissionMsg;
    /**
     * Filled once in initView and reused unchanged by the show, dismiss and click reports, so all
     * of them carry the same title and permission name.
     */
    HashMap<String, String> eventParams;

    public SHortCutDialog(@NonNull Context context, int permissionType, String permissionName) {
        super(context, R.style.AlphaDialog);
        MethodBeat.i(1009);
        this.context = context;
        this.permissionType = permissionType;
        this.permissionName = permissionName;
        // Runs last because initView reads permissionType, and its report parameters read
        // permissionName, so both fields must already be set.
        initView();
        MethodBeat.o(1009);
    }

    private void initView() {
        MethodBeat.i(1010);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(2, 8707, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.passThrough) {
                MethodBeat.o(1010);
                return;
            }
        }
        setContentView(R.layout.dialog_request_dialog);
        // Binding must follow setContentView; the bound TextViews only exist once the layout is
        // inflated, and they are used immediately below.
        ButterKnife.bind(this);
        // Only the buttons close the dialog by a touch, so every user decision goes through
        // onViewClicked and its click report.
        setCanceledOnTouchOutside(false);
        if (permissionType == 1) {
            tvTitle.setText(ResourceUtils.getStringRes(R.string.apply_permission));
            // Both messages embed the vendor-specific path. For example, on MIUI the message reads
            // the MIUI path ending with the app name, followed by the fixed closing phrase.
            tvPermissionMsg.setText("在" + buildSettingsPath() + "，以正常使用相关功能");
        } else {
            tvTitle.setText(ResourceUtils.getStringRes(R.string.create_short_cut));
            tvPermissionMsg.setText("若添加失败，请前往" + buildSettingsPath() + "，以正常使用相关功能");
        }
        //初始化弹窗上报参数
        eventParams = new HashMap<>();
        // Read back from the view after the branch above, so the report records whichever title
        // was actually chosen.
        eventParams.put("title_name", tvTitle.getText().toString());
        eventParams.put("permission_name", permissionName);
        // Both listener objects are built with this dialog, and reportShow and reportDismiss take
        // a DialogInterface, matching the show and dismiss callback shape.
        setOnShowListener(new DialogShowListener(this));
        setOnDismissListener(new DialogDismissListener(this));
        MethodBeat.o(1010);
    }

    /**
     * 弹窗展示事件上报
     */
    final void reportShow(DialogInterface dialog) {
        // Uses the same page name as reportDismiss and the click events, so show, clicks and
        // dismiss for one dialog share a tracking key.
        MethodBeat.i(1025);
        PageTracker.showPageWithInfo("dialog_short_cut_permission", eventParams);
        MethodBeat.o(1025);
    }

    /**
     * 弹窗消失事件上报
     */
    final void reportDismiss(DialogInterface dialog) {
        MethodBeat.i(1026);
        PageTracker.leavePageWithInfo("dialog_short_cut_permission", eventParams);
        MethodBeat.o(1026);
    }

    @Override
    public void show() {
        MethodBeat.i(1011);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8708, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.passThrough) {
                MethodBeat.o(1011);
                return;
            }
        }
        // A handled trampoline call returns before this, so the dialog is not shown and the show
        // listener does not fire.
        super.show();
        MethodBeat.o(1011);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(1012);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8709, this, new Object[0], Void.TYPE);
            if (patch.handled && !patch.passThrough) {
                MethodBeat.o(1012);
                return;
            }
        }
        super.dismiss();
        MethodBeat.o(1012);
    }

    @Override
    public boolean canShow(PopCondition condition) {
        MethodBeat.i(1013);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8710, this, new Object[]{condition}, Boolean.TYPE);
            if (patch.handled && !patch.passThrough) {
                boolean booleanValue = ((Boolean) patch.value).booleanValue();
                MethodBeat.o(1013);
                return booleanValue;
            }
        }
        // Without a trampoline the condition is ignored and the dialog is always allowed to show.
        MethodBeat.o(1013);
        return true;
    }

    @Override
    public int getPriority() {
        MethodBeat.i(1014);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8711, this, new Object[0], Integer.TYPE);
            if (patch.handled && !patch.passThrough) {
                int intValue = ((Integer) patch.value).intValue();
                MethodBeat.o(1014);
                return intValue;
            }
        }
        MethodBeat.o(1014);
        // Fixed values for the pop framework: priority 6 here, pop type 2 and a comparison result
        // of 2 below, none of which depend on state.
        return 6;
    }

    @Override
    public int getPopType() {
        MethodBeat.i(1015);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8712, this, new Object[0], Integer.TYPE);
            if (patch.handled && !patch.passThrough) {
                int intValue = ((Integer) patch.value).intValue();
                MethodBeat.o(1015);
                return intValue;
            }
        }
        MethodBeat.o(1015);
        return 2;
    }

    @Override
    public int comparePriority(PopItem host) {
        MethodBeat.i(1016);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8713, this, new Object[]{host}, Integer.TYPE);
            if (patch.handled && !patch.passThrough) {
                int intValue = ((Integer) patch.value).intValue();
                MethodBeat.o(1016);
                return intValue;
            }
        }
        MethodBeat.o(1016);
        return 2;
    }

    @OnClick({R.id.btn_cancel_permission, R.id.btn_sure_permission})
    public void onViewClicked(View view) {
        MethodBeat.i(1017);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(1, 8716, this, new Object[]{view}, Void.TYPE);
            if (patch.handled && !patch.passThrough) {
                MethodBeat.o(1017);
                return;
            }
        }
        // The cancel branch only reports and notifies; it opens no settings screen.
        if (view.getId() == R.id.btn_cancel_permission) {
            PageTracker.clickEventWithInfo("dialog_short_cut_permission", "cancel", eventParams);
            if (dialogListener != null) {
                dialogListener.onCancel();
            }
        } else if (view.getId() == R.id.btn_sure_permission) {
            PageTracker.clickEventWithInfo("dialog_short_cut_permission", "continue", eventParams);
            // These checks follow the same order as buildSettingsPath, so the screen opened
            // matches the path the message told the user about.
            if (com.norvarel.seafood.common.utils.RomUtils.isHuawei()) {
                openHuaweiManager((Activity) context);
            } else if (com.norvarel.seafood.common.utils.RomUtils.isMiui()) {
                openMiuiPermissionEditor((Activity) context);
            } else if (com.norvarel.seafood.common.utils.RomUtils.isOppo()) {
                openOppoSettings((Activity) context);
            } else if (com.norvarel.seafood.common.utils.RomUtils.isVivo()) {
                openBbkPermission((Activity) context);
            } else {
                openAppSettings((Activity) context);
            }
            // The listener is told about confirmation after the settings activity has been
            // started, or after the launch failure was swallowed by the fallback helpers.
            if (dialogListener != null) {
                dialogListener.onConfirm();
            }
        }
        // Reached for either button, and for any other view id. The dismiss listener then sends
        // the leave report.
        dismiss();
        MethodBeat.o(1017);
    }

    /**
     * Returns a Chinese settings path for the detected vendor, with the app name inserted through
     * %s. The four vendor formats end with the app name. The generic one places it before the
     * final shortcut step, because the user must first pick the app and then the permission.
     */
    private String buildSettingsPath() {
        MethodBeat.i(1018);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(2, 8717, this, new Object[0], String.class);
            if (patch.handled && !patch.passThrough) {
                String patchedPath = (String) patch.value;
                MethodBeat.o(1018);
                return patchedPath;
            }
        }
        String path = "";
        if (com.norvarel.seafood.common.utils.RomUtils.isHuawei()) {
            path = String.format("设置—应用和通知—权限管理—权限—创建桌面快捷方式—%s", ResourceUtils.getStringRes(R.string.app_name));
        } else if (com.norvarel.seafood.common.utils.RomUtils.isMiui()) {
            path = String.format("设置—授权管理—应用权限管理—权限管理—桌面快捷方式—%s", ResourceUtils.getStringRes(R.string.app_name));
        } else if (com.norvarel.seafood.common.utils.RomUtils.isOppo()) {
            path = String.format("设置—安全—应用权限—权限—创建桌面快捷方式—%s", ResourceUtils.getStringRes(R.string.app_name));
        } else if (com.norvarel.seafood.common.utils.RomUtils.isVivo()) {
            path = String.format("设置—更多设置—权限管理—权限—创建桌面快捷方式—%s", ResourceUtils.getStringRes(R.string.app_name));
        } else {
            path = String.format("设置—应用—权限管理—%s—创建桌面快捷方式", ResourceUtils.getStringRes(R.string.app_name));
        }

        String str = path;
        MethodBeat.o(1018);
        return str;
    }

    /**
     * Final fallback used by every vendor helper. It opens the system application-details page for
     * this package through a package: URI. A launch failure is only printed, so nothing further is
     * tried.
     */
    private static void openAppSettings(Activity activity) {
        MethodBeat.i(1019);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(10, 8718, null, new Object[]{activity}, Void.TYPE);
            if (patch.handled && !patch.passThrough) {
                MethodBeat.o(1019);
                return;
            }
        }
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(1019);
    }

    /**
     * On any exception, including a missing Huawei system manager activity, it falls back to the
     * generic app-details page.
     */
    private static void openHuaweiManager(Activity activity) {
        MethodBeat.i(1020);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(10, 8719, null, new Object[]{activity}, Void.TYPE);
            if (patch.handled && !patch.passThrough) {
                MethodBeat.o(1020);
                return;
            }
        }
        try {
            Intent intent = new Intent(activity.getPackageName());
            // The value is FLAG_ACTIVITY_NEW_TASK, so the external permission activity starts in
            // its own task.
            intent.setFlags(268435456);
            ComponentName component = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(component);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettings(activity);
        }
        MethodBeat.o(1020);
    }

    private static void openMiuiPermissionEditor(Activity activity) {
        MethodBeat.i(1021);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(10, 8720, null, new Object[]{activity}, Void.TYPE);
            if (patch.handled && !patch.passThrough) {
                MethodBeat.o(1021);
                return;
            }
        }
        // May return null, and null matches none of the version checks below, so it leads to the
        // generic settings page.
        String version = getMiuiVersion();
        Intent intent = new Intent();
        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
        try {
            // The result depends on the exact version string. For example, "V7" opens
            // AppPermissionsEditorActivity, "V9" reaches the else branch with
            // PermissionsEditorActivity, and "V11" or null takes the fallback in the middle
            // branch.
            if ("V6".equals(version) || "V7".equals(version)) {
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(intent);
            } else if (!"V8".equals(version) && !"V9".equals(version) && !"V10".equals(version)) {
                openAppSettings(activity);
            } else {
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // Unlike the other helpers, this one does not print the exception before falling back.
            openAppSettings(activity);
        }
        MethodBeat.o(1021);
    }

    private static String getMiuiVersion() {
        MethodBeat.i(1022);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(10, 8721, null, new Object[0], String.class);
            if (patch.handled && !patch.passThrough) {
                String patchedVersion = (String) patch.value;
                MethodBeat.o(1022);
                return patchedVersion;
            }
        }
        //通过 getprop 读取 MIUI 版本号
        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command for the MIUI version property and reads only the
            // first line of its output. That line is returned as is, or null if the stream is
            // empty.
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = input.readLine();
            // Closing here and again in finally is harmless, because closing an already closed
            // reader has no effect. The finally close covers the case where readLine throws.
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on an I/O failure. The finally block still runs first, so MethodBeat.o
            // is called on this path as well.
            return null;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            MethodBeat.o(1022);
        }

        return line;
    }

    private static void openOppoSettings(Context context) {
        MethodBeat.i(1023);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(10, 8722, null, new Object[]{context}, Void.TYPE);
            if (patch.handled && !patch.passThrough) {
                MethodBeat.o(1023);
                return;
            }
        }
        try {
            Intent intent = new Intent();
            // SDK_INT above 22 (Android 6.0 and later) targets the launcher's shortcut settings;
            // older releases target the ColorOS safe center permission manager.
            intent.setComponent(Build.VERSION.SDK_INT > 22 ? new ComponentName("com.oppo.launcher", "com.oppo.launcher.shortcut.ShortcutSettingsActivity") : new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback casts the context to Activity, matching the cast already done by
            // onViewClicked.
            openAppSettings((Activity) context);
        }
        MethodBeat.o(1023);
    }

    private static void openBbkPermission(Context context) {
        MethodBeat.i(1024);
        if (sMethodTrampoline != null) {
            TrampolineResult patch = sMethodTrampoline.invoke(10, 8723, null, new Object[]{context}, Void.TYPE);
            if (patch.handled && !patch.passThrough) {
                MethodBeat.o(1024);
                return;
            }
        }
        try {
            Intent intent = new Intent();
            // Opens the Vivo launcher's shortcut permission activity directly. If it is missing,
            // the exception leads to the generic app-details page.
            intent.setComponent(new ComponentName("com.bbk.launcher2", "com.bbk.launcher2.installshortcut.PurviewActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppSettings((Activity) context);
        }
        MethodBeat.o(1024);
    }

}

package com.norvarel.seafood.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;

/**
 * apk 安装工具
 *
 */
public class ApkInstaller {

    /**
     * Used both to start activities and to build the dialog. Each intent carries
     * FLAG_ACTIVITY_NEW_TASK, so starting them does not depend on this being an Activity.
     */
    private Context context;
    private String apkPath;
    /**
     * Must name a FileProvider whose configured paths cover apkPath, or getUriForFile throws and
     * install() only prints the stack trace.
     */
    private String authority;
    public static int installRequestCode = 2018;
    public static MethodTrampoline sMethodTrampoline;

    public ApkInstaller(Context context, String path, String authority) {
        this.context = context;
        this.apkPath = path;
        this.authority = authority;
    }

    public void install() {
        MethodBeat.i(915);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            // Only the handled-and-not-pass-through case skips the body; any other result falls
            // through to the normal install logic.
            TrampolineResult tr = trampoline.invoke(1, 8556, this, new Object[0], void.class);
            if (tr.handled && !tr.passThrough) {
                MethodBeat.o(915);
                return;
            }
        }

        try {
            // O is tested before N because every O device also satisfies the N check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                installWithPermissionCheck();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installWithFileProvider();
            } else {
                installFromFileUri();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MethodBeat.o(915);
    }

    private void installFromFileUri() throws Exception {
        MethodBeat.i(916);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(2, 8557, this, new Object[0], void.class);
            if (tr.handled && !tr.passThrough) {
                MethodBeat.o(916);
                return;
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri dataUri = Uri.parse("file://" + apkPath);
        intent.setDataAndType(dataUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        MethodBeat.o(916);
    }

    private void installWithFileProvider() throws Exception {
        MethodBeat.i(917);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(2, 8558, this, new Object[0], void.class);
            if (tr.handled && !tr.passThrough) {
                MethodBeat.o(917);
                return;
            }
        }

        Uri dataUri = FileProvider.getUriForFile(context, authority, new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces any earlier flags; the next line then adds the read grant, without
        // which the installer cannot open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(dataUri, "application/vnd.android.package-archive");
        context.startActivity(intent);

        MethodBeat.o(917);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void installWithPermissionCheck() throws Exception {
        MethodBeat.i(918);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(2, 8559, this, new Object[0], void.class);
            if (tr.handled && !tr.passThrough) {
                MethodBeat.o(918);
                return;
            }
        }

        // Read before the installer is launched, and the installer is started whether or not
        // installs are allowed; the dialog is only added on top when they are not.
        boolean installAllowed = context.getPackageManager().canRequestPackageInstalls();
        installWithFileProvider();

        if (!installAllowed) {
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("安装应用需要打开未知来源权限，请去设置中开启权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        // The listener's own trampoline field, separate from the outer class's
                        // sMethodTrampoline.
                        public static MethodTrampoline sMethodTrampoline;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MethodBeat.i(919);

                            MethodTrampoline trampoline = sMethodTrampoline;
                            if (trampoline != null) {
                                TrampolineResult tr = trampoline.invoke(1, 8562, this, new Object[]{dialog, which}, void.class);
                                if (tr.handled && !tr.passThrough) {
                                    MethodBeat.o(919);
                                    return;
                                }
                            }

                            // The "package:" URI scopes the unknown-sources settings screen to
                            // this app.
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            context.startActivity(intent);

                            MethodBeat.o(919);
                        }
                    })
                    .show();
        }

        MethodBeat.o(918);
    }
}

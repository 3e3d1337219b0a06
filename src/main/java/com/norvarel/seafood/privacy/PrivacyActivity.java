/*
 * Gates entry to MainActivity behind the privacy agreement. onCreate reads the stored flag. If the
 * dialog is due, a WebDialog offers agree or disagree; agreeing, or finding the flag already
 * cleared, stores false, starts MainActivity and finishes this activity. Disagreeing opens a
 * second dialog whose buttons either reopen the agreement dialog or finish the activity, so the
 * user can move between the two dialogs until choosing a way out. onCreate also requests the
 * global config, and when its privacy version differs from a stored non-empty one it sets the flag
 * again, then stores the new version. Every method, listeners included, first lets its class's
 * static MethodTrampoline answer and skips its body when the result is handled without
 * callOriginal.
 */
package com.norvarel.seafood.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.ui.dialog.AlertDialogBuilder;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.seafood.R;
import com.norvarel.seafood.common.dialog.WebDialog;
import com.norvarel.seafood.common.network2.RetrofitClient;
import com.norvarel.seafood.common.network2.SeafoodApi;
import com.norvarel.seafood.common.start.model.PrivacyVersionModel;
import com.norvarel.seafood.common.start.model.ResponseUnwrapper;
import com.norvarel.seafood.common.utils.RxSchedulers;
import com.norvarel.seafood.main.MainActivity;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class PrivacyActivity extends AppCompatActivity {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * Used as the Context for the dialogs, for the color lookup and for starting MainActivity;
     * without a trampoline result it is this activity.
     */
    private Context getHostContext() {
        MethodBeat.i(1312);
        MethodTrampoline sMethodTrampoline = PrivacyActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8980, this, new Object[0], Context.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                Context context = (Context) patchResult.result;
                MethodBeat.o(1312);
                return context;
            }
        }
        MethodBeat.o(1312);
        return this;
    }

    /**
     * Address of the privacy page that the agreement WebDialog loads.
     */
    private String getPrivacyUrl() {
        MethodBeat.i(1313);
        MethodTrampoline sMethodTrampoline = PrivacyActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8981, this, new Object[0], String.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                String url = (String) patchResult.result;
                MethodBeat.o(1313);
                return url;
            }
        }
        MethodBeat.o(1313);
        return "http://app-pages.example/web/inapp/taskcenter/privacy.html";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(1314);
        MethodTrampoline sMethodTrampoline = PrivacyActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(4, 8982, this, new Object[]{savedInstanceState}, void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1314);
                return;
            }
        }
        // The layout is set before checkPrivacyState, which may show dialogs or finish the
        // activity at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        checkPrivacyState();
        // Runs after checkPrivacyState, so a flag that it sets does not change this launch's
        // decision, only a later check.
        observePrivacyStatus();
        MethodBeat.o(1314);
    }

    private void checkPrivacyState() {
        MethodBeat.i(1315);
        MethodTrampoline sMethodTrampoline = PrivacyActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8983, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1315);
                return;
            }
        }
        // The flag is true by default when nothing is stored, so a first launch shows the
        // agreement dialog.
        if (PrivacyStorage.isNeedShowPrivacy()) {
            showAgreementDialog();
        } else {
            // With the flag already false, the dialog is skipped and the activity goes straight to
            // MainActivity through the same path as agreeing.
            onPrivacyDeclined();
        }
        MethodBeat.o(1315);
    }

    private void showAgreementDialog() {
        MethodBeat.i(1316);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(2, 8984, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1316);
                return;
            }
        }
        PrivacyReporter.reportPolicyShown();
        // Built with setCancelable(false); the positive and negative buttons below are the paths
        // this dialog handles.
        new WebDialog(getHostContext(), getPrivacyUrl())
                .setHighlightColor(getPrimaryColor())
                .setPositiveButtonBackground(R.drawable.seafood_dialog_positive_btn_bg)
                .setNegativeButtonBackground(R.drawable.seafood_dialog_negative_btn_bg)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MethodBeat.i(1328);
                        // Here sMethodTrampoline is this listener's own static field, which
                        // shadows the activity's field, so each listener has a separate hook.
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 8992, this, new Object[]{dialog, new Integer(which)}, void.class);
                            if (patchResult.handled && !patchResult.callOriginal) {
                                MethodBeat.o(1328);
                                return;
                            }
                        }
                        // Agreeing reports the confirmation, then onPrivacyDeclined clears the
                        // flag, opens MainActivity and finishes this activity.
                        PrivacyReporter.reportPolicyConfirm();
                        onPrivacyDeclined();
                        MethodBeat.o(1328);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MethodBeat.i(1327);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 8991, this, new Object[]{dialog, new Integer(which)}, void.class);
                            if (patchResult.handled && !patchResult.callOriginal) {
                                MethodBeat.o(1327);
                                return;
                            }
                        }
                        // Disagreeing does not leave; it shows the reject dialog, which can lead
                        // back to the agreement dialog.
                        PrivacyReporter.reportPolicyCancel();
                        showRejectDialog();
                        MethodBeat.o(1327);
                    }
                })
                .setCancelable(false)
                .show();
        MethodBeat.o(1316);
    }

    private void showRejectDialog() {
        MethodBeat.i(1317);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(2, 8985, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1317);
                return;
            }
        }
        // The report is made on every display, so a user who refuses twice is counted twice.
        PrivacyReporter.reportDoubleCheckShown();
        new AlertDialogBuilder(getHostContext())
                .setTitle("同意隐私协议方可继续")
                .setMessage("您需要同意隐私协议，我们才能继续为您提供服务。")
                .setPositiveButtonBackground(R.drawable.seafood_dialog_positive_btn_bg)
                .setNegativeButtonBackground(R.drawable.seafood_dialog_negative_btn_bg)
                .setHighlightColor(getPrimaryColor())
                .setPositiveButton("再次查看", new DialogInterface.OnClickListener() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MethodBeat.i(1330);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 8994, this, new Object[]{dialog, new Integer(which)}, void.class);
                            if (patchResult.handled && !patchResult.callOriginal) {
                                MethodBeat.o(1330);
                                return;
                            }
                        }
                        PrivacyReporter.reportDoubleCheckConfirm();
                        // Builds and shows a new agreement dialog, so reportPolicyShown fires
                        // again each time the user comes back.
                        showAgreementDialog();
                        MethodBeat.o(1330);
                    }
                })
                .setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MethodBeat.i(1329);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 8993, this, new Object[]{dialog, new Integer(which)}, void.class);
                            if (patchResult.handled && !patchResult.callOriginal) {
                                MethodBeat.o(1329);
                                return;
                            }
                        }
                        PrivacyReporter.reportDoubleCheckCancel();
                        // Finishes without clearing the flag and without starting MainActivity, so
                        // the next launch asks again.
                        finish();
                        MethodBeat.o(1329);
                    }
                })
                .setCancelable(false)
                .show();
        MethodBeat.o(1317);
    }

    private void observePrivacyStatus() {
        MethodBeat.i(1318);
        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult patchResult = trampoline.invoke(2, 8986, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1318);
                return;
            }
        }
        // Requests the global config through the IO scheduler transformer, unwraps the response
        // and passes the result to handleVersion.
        RetrofitClient.getInstance()
                .getService(SeafoodApi.class)
                .getGlobalConfig()
                .compose(RxSchedulers.getIoSchedulerTransformer())
                .map(ResponseUnwrapper.unwrapper())
                .subscribe(new SilentErrorObserver() {
                    public static MethodTrampoline sMethodTrampoline;

                    @Override
                    public void onNext(@NonNull Object o) {
                        MethodBeat.i(1332);
                        // The unwrapped value arrives as Object and is cast to
                        // PrivacyVersionModel.
                        handleVersion((PrivacyVersionModel) o);
                        MethodBeat.o(1332);
                    }

                    public void handleVersion(@NonNull PrivacyVersionModel model) {
                        MethodBeat.i(1331);
                        MethodTrampoline trampoline = sMethodTrampoline;
                        if (trampoline != null) {
                            TrampolineResult patchResult = trampoline.invoke(1, 8995, this, new Object[]{model}, void.class);
                            if (patchResult.handled && !patchResult.callOriginal) {
                                MethodBeat.o(1331);
                                return;
                            }
                        }
                        // An empty or missing server version changes nothing: neither the flag nor
                        // the stored version is written.
                        if (TextUtils.isEmpty(model.getPrivacyVersion())) {
                            MethodBeat.o(1331);
                            return;
                        }
                        // Example: stored 1 and server 2 set the flag to true, while stored empty
                        // and server 2 leave the flag as it is; in both cases 2 is stored next.
                        if (isVersionChanged(model)) {
                            PrivacyStorage.setNeedShowPrivacy(true);
                        }
                        // The server version is stored even when it is unchanged, so the next
                        // comparison uses it.
                        PrivacyStorage.setPrivacyVersion(model.getPrivacyVersion());
                        MethodBeat.o(1331);
                    }
                });
        MethodBeat.o(1318);
    }

    /**
     * True only when a version was stored before and differs from the model's; a first fetch with
     * nothing stored does not count as a change.
     */
    private boolean isVersionChanged(@NonNull PrivacyVersionModel model) {
        MethodBeat.i(1319);
        MethodTrampoline sMethodTrampoline = PrivacyActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8987, this, new Object[]{model}, boolean.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                boolean booleanValue = (Boolean) patchResult.result;
                MethodBeat.o(1319);
                return booleanValue;
            }
        }
        String version = PrivacyStorage.getPrivacyVersion();

        // TextUtils.equals treats two nulls as equal, but the isEmpty check already rules out a
        // null or empty stored value.
        boolean changed = !TextUtils.isEmpty(version)
                && !TextUtils.equals(version, model.getPrivacyVersion());
        MethodBeat.o(1319);
        return changed;
    }


    /**
     * Shared exit for agreeing and for a cleared flag: it stores false so later launches skip the
     * dialog, starts MainActivity, then finishes so that back does not return to this activity.
     */
    private void onPrivacyDeclined() {
        MethodBeat.i(1320);
        MethodTrampoline sMethodTrampoline = PrivacyActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8988, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1320);
                return;
            }
        }
        PrivacyStorage.setNeedShowPrivacy(false);
        openMainActivity();
        finish();
        MethodBeat.o(1320);
    }

    private void openMainActivity() {
        MethodBeat.i(1321);
        MethodTrampoline sMethodTrampoline = PrivacyActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8989, this, new Object[0], void.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(1321);
                return;
            }
        }
        ActivityUtils.startActivity(getHostContext(), MainActivity.class);
        MethodBeat.o(1321);
    }

    /**
     * Highlight color for both dialogs, read from main_color_green through the host context.
     */
    @ColorInt
    private int getPrimaryColor() {
        MethodBeat.i(1322);
        MethodTrampoline sMethodTrampoline = PrivacyActivity.sMethodTrampoline;
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8990, this, new Object[0], int.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                int intValue = (Integer) patchResult.result;
                MethodBeat.o(1322);
                return intValue;
            }
        }
        Context context = getHostContext();
        int color = ContextCompat.getColor(context, R.color.main_color_green);
        MethodBeat.o(1322);
        return color;
    }

    /**
     * Forwards each focus change to MethodBeat.at together with this activity, after the
     * superclass has handled it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}

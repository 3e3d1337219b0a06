/*
 * Shows the upgrade prompt and implements the PopupTask hooks for copying, labels, level and
 * conflict handling against other popups. Callers fill the title, package line and description,
 * then set noPackage and forced; these flags pick the button labels and decide what confirm and
 * cancel do. With noPackage, confirm starts a download through the Updater and turns the dialog
 * into a progress view fed by updateProgress. Otherwise confirm installs. The click handlers read
 * state, forced, noPackage and downloading as plain fields, so the setters should run before the
 * user can click.
 */
package com.norvarel.seafood.common.upgrade;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.qukan.dialog.PopupDialog;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.norvarel.qukan.pop.PopupTask;
import com.norvarel.seafood.common.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeCheckDialog extends PopupDialog implements View.OnClickListener {

    private static final String TAG = "b";

    public static MethodTrampoline sMethodTrampoline;

    /**
     * One span object is shared by every instance to colour the package name; the colour string is
     * parsed once when the class loads.
     */
    private static final ForegroundColorSpan highlightSpan;
    static {
        MethodBeat.i(871);
        highlightSpan = new ForegroundColorSpan(Color.parseColor("#FF48C371"));
        MethodBeat.o(871);
    }

    /**
     * These are kept so copyFor can rebuild an equal dialog; updater also drives the download and
     * install, and it may be null.
     */
    private final com.norvarel.framework.update.Updater updater;
    private final boolean autoCheck;
    private final long pkgId;

    @Override
    public PopupTask copyFor(Context context) {
        MethodBeat.i(849);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8471, this, new Object[]{context}, PopupTask.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                PopupTask popupTask = (PopupTask) patchResult.value;
                MethodBeat.o(849);
                return popupTask;
            }
        }
        // The copy gets the same Updater, autoCheck and pkgId, then the visible texts and the
        // forced and noPackage flags. State and downloading are not carried over, so the copy
        // starts at state 0 and out of the progress view.
        final UpgradeCheckDialog d = new UpgradeCheckDialog(context, updater, autoCheck, pkgId);
        d.setTitleText(titleView.getText());
        // Text is read back from the view, so a highlighted line from setPkgInfo is passed on with
        // its span through setPkgName.
        d.setPkgName(pkgView.getText());
        d.setDesc(descView.getText());
        d.setForced(forced);
        d.setNoPackage(noPackage);
        // The copy has the same class, so this marks it with conflict result 3; the returned value
        // is not used.
        resolveConflict(d);
        MethodBeat.o(849);
        return d;
    }

    @Override
    protected List<String> getLabels() {
        MethodBeat.i(850);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(4, 8472, this, new Object[0], List.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                List list = (List) patchResult.value;
                MethodBeat.o(850);
                return list;
            }
        }
        // A new list is made on each call, so a caller that changes it does not affect later
        // calls.
        List<String> labels = new ArrayList<>();
        labels.add("global");
        MethodBeat.o(850);
        return labels;
    }

    @Override
    public int getState() {
        MethodBeat.i(851);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8473, this, new Object[0], Integer.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                int intValue = ((Integer) patchResult.value).intValue();
                MethodBeat.o(851);
                return intValue;
            }
        }
        // Returns whatever setState last stored, which is 0 if it was never called.
        int currentState = this.state;
        MethodBeat.o(851);
        return currentState;
    }

    @Override
    public int getLevel() {
        MethodBeat.i(852);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8474, this, new Object[0], Integer.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                int intValue = ((Integer) patchResult.value).intValue();
                MethodBeat.o(852);
                return intValue;
            }
        }
        MethodBeat.o(852);
        // The level is fixed at 5, independent of state.
        return 5;
    }

    // Decides, by the other popup's level, how it is shown next to this dialog.
    @Override
    public int resolveConflict(PopupTask other) {
        MethodBeat.i(853);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8475, this, new Object[]{other}, Integer.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                int intValue = ((Integer) patchResult.value).intValue();
                MethodBeat.o(853);
                return intValue;
            }
        }
        // The class check comes first, so two upgrade dialogs resolve to result 3 for the other
        // and 2 returned, whatever their levels.
        if (other.getClass().equals(getClass())) {
            other.setConflictResult(3);
            MethodBeat.o(853);
            return 2;
        }
        // 65538 is the only state value that changes the outcome here, and only when the other
        // popup reports level 4 or 5.
        boolean userManual = this.state == 65538;
        int level = other.getLevel();
        // Integer.MAX_VALUE skips the switch and goes to the final branch, where other gets 2 and
        // 1 is returned.
        if (level != Integer.MAX_VALUE) {
            // Level 1 or 2 gives other 3 and returns 2. Level 3 gives other 1 and returns 2. Level
            // 4 or 5 with state 65538 gives other 1 and returns 2; with any other state it breaks
            // out to the final branch, so other gets 2 and 1 is returned.
            switch (level) {
                case 1:
                case 2:
                    other.setConflictResult(3);
                    MethodBeat.o(853);
                    return 2;
                case 3:
                    other.setConflictResult(1);
                    MethodBeat.o(853);
                    return 2;
                case 4:
                case 5:
                    if (userManual) {
                        other.setConflictResult(1);
                        MethodBeat.o(853);
                        return 2;
                    }
                    break;
                // Any other level, for example 0 or 6, returns 2 without setting a result on the
                // other popup.
                default:
                    MethodBeat.o(853);
                    return 2;
            }
        }
        other.setConflictResult(2);
        MethodBeat.o(853);
        return 1;
    }

    /**
     * updater may be null; the click handlers check it through hasUpdater before any call on it.
     */
    public UpgradeCheckDialog(@NonNull Context context, com.norvarel.framework.update.Updater updater, boolean isAutoCheck, long pkgId) {
        super(context, R.style.UpgradeDialog);
        MethodBeat.i(854);
        requestWindowFeature(1);
        setContentView(R.layout.dialog_upgrade_check);
        setCanceledOnTouchOutside(false);
        this.updater = updater;
        this.autoCheck = isAutoCheck;
        this.pkgId = pkgId;
        titleView = findViewById(R.id.tv_title);
        pkgView = findViewById(R.id.tv_pkg);
        descView = findViewById(R.id.tv_desc);
        confirmButton = findViewById(R.id.btn_upgrade);
        cancelView = findViewById(R.id.tv_upgrade_cancel);
        progressBar = findViewById(R.id.upb_progress);
        dividerView = findViewById(R.id.v_divider);
        // All view fields are final and assigned above, so every setter can be called right after
        // construction.
        bindClickListeners(confirmButton, cancelView);
        MethodBeat.o(854);
    }

    private int state;

    /**
     * The value is read by getState and compared with 65538 in resolveConflict; it has no effect
     * on the views.
     */
    public void setState(int state) {
        MethodBeat.i(855);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8476, this, new Object[]{Integer.valueOf(state)}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(855);
                return;
            }
        }
        this.state = state;
        MethodBeat.o(855);
    }

    private final TextView titleView;

    public void setTitleText(CharSequence title) {
        MethodBeat.i(856);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8477, this, new Object[]{title}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(856);
                return;
            }
        }
        // Null or empty text hides the view instead of leaving an empty line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        MethodBeat.o(856);
    }

    private final TextView pkgView;

    public void setPkgName(CharSequence pkgName) {
        MethodBeat.i(857);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8478, this, new Object[]{pkgName}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(857);
                return;
            }
        }
        // This follows the same hide-on-empty rule; plain text here replaces any highlighted line
        // set by setPkgInfo.
        if (TextUtils.isEmpty(pkgName)) {
            pkgView.setVisibility(View.GONE);
        } else {
            pkgView.setVisibility(View.VISIBLE);
            pkgView.setText(pkgName);
        }
        MethodBeat.o(857);
    }

    public void setPkgInfo(String pkgName, String pkgSize) {
        MethodBeat.i(858);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8479, this, new Object[]{pkgName, pkgSize}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(858);
                return;
            }
        }
        // Both parts are required; if either is null or empty the line is hidden rather than
        // formatted with a blank part.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(pkgSize)) {
            pkgView.setVisibility(View.GONE);
        } else {
            pkgView.setVisibility(View.VISIBLE);
            pkgView.setText(formatPkgInfo(pkgName, pkgSize));
        }
        MethodBeat.o(858);
    }

    @NonNull
    private SpannableString formatPkgInfo(String pkgName, String pkgSize) {
        MethodBeat.i(859);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8480, this, new Object[]{pkgName, pkgSize}, SpannableString.class);
            if (patchResult.handled && !patchResult.callOriginal) {
                SpannableString spannableString = (SpannableString) patchResult.value;
                MethodBeat.o(859);
                return spannableString;
            }
        }
        Context context = getContext();
        // getString needs a Context, so without one the line becomes empty text.
        if (context == null) {
            SpannableString emptyString = new SpannableString("");
            MethodBeat.o(859);
            return emptyString;
        }
        // The format resource receives the name first and the size second.
        String string = context.getString(R.string.upgrade_pkg_info_format, pkgName, pkgSize);
        SpannableString pkgInfo = new SpannableString(string);
        // The highlight covers the first place the name appears in the formatted text. For
        // example, a 6-character name found at index 4 gets a span over [4, 10), exclusive at both
        // edges.
        int start = string.indexOf(pkgName.toString());
        int end = start + pkgName.length();
        pkgInfo.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MethodBeat.o(859);
        return pkgInfo;
    }

    public void updateProgress(long current, long total) {
        MethodBeat.i(860);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8481, this, new Object[]{Long.valueOf(current), Long.valueOf(total)}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(860);
                return;
            }
        }
        // A zero or negative total would give an infinite or NaN ratio, so such updates are
        // dropped and the bar keeps its last value.
        if (total <= 0) {
            MethodBeat.o(860);
            return;
        }
        // The bar takes a fraction, not a percentage; current 512 with total 2048 gives 0.25.
        progressBar.setProgress(((double) current) / ((double) total));
        MethodBeat.o(860);
    }

    private final TextView descView;

    public void setDesc(CharSequence desc) {
        MethodBeat.i(861);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8482, this, new Object[]{desc}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(861);
                return;
            }
        }
        // Uses the same hide-on-empty rule as the title.
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
        }
        MethodBeat.o(861);
    }

    private final Button confirmButton;
    private final TextView cancelView;

    private void bindClickListeners(Button confirmBtn, TextView cancelBtn) {
        MethodBeat.i(862);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8483, this, new Object[]{confirmBtn, cancelBtn}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(862);
                return;
            }
        }
        // Both views share this dialog as their listener, and onClick tells them apart by view id.
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        MethodBeat.o(862);
    }

    private boolean forced;

    public void setForced(boolean forced) {
        MethodBeat.i(863);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8484, this, new Object[]{Boolean.valueOf(forced)}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(863);
                return;
            }
        }
        this.forced = forced;
        // Only true changes the view; false records the flag but does not show a cancel text that
        // was already hidden.
        if (forced) {
            cancelView.setVisibility(View.GONE);
        }
        MethodBeat.o(863);
    }

    private boolean noPackage;

    public void setNoPackage(boolean noPackage) {
        MethodBeat.i(864);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8485, this, new Object[]{Boolean.valueOf(noPackage)}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(864);
                return;
            }
        }
        this.noPackage = noPackage;
        // The labels depend on whether a download is still needed; setDownloading later swaps the
        // cancel label and restores one of these two when downloading ends.
        if (noPackage) {
            confirmButton.setText(R.string.upgrade_no_pkg_confirm);
            cancelView.setText(R.string.upgrade_no_pkg_delay);
        } else {
            confirmButton.setText(R.string.upgrade_has_pkg_confirm);
            cancelView.setText(R.string.upgrade_has_pkg_delay);
        }
        MethodBeat.o(864);
    }

    @Override
    public void onBackPressed() {
        MethodBeat.i(865);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8486, this, new Object[0], Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(865);
                return;
            }
        }
        // A forced prompt ignores the back key, just as it hides the cancel text.
        if (!forced) {
            super.onBackPressed();
        }
        MethodBeat.o(865);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(866);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8487, this, new Object[]{v}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(866);
                return;
            }
        }
        // Clicks from any other id fall through and do nothing.
        int vId = v.getId();
        // The click parameters are built here but not passed on.
        if (vId == R.id.btn_upgrade) {
            onConfirmClick(v);
            Map map = new HashMap();
            map.put("channel", "check");
            map.put("status", this.autoCheck ? 1 : 0);
            map.put("selectedId", this.pkgId);
        } else if (vId == R.id.tv_upgrade_cancel) {
            onCancelClick(v);
            Map map = new HashMap();
            map.put("channel", "check");
            map.put("status", this.autoCheck ? 1 : 0);
            map.put("selectedId", this.pkgId);
        }
        MethodBeat.o(866);
    }

    private void onCancelClick(View view) {
        MethodBeat.i(867);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8488, this, new Object[]{view}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(867);
                return;
            }
        }
        final com.norvarel.framework.update.Updater updater = this.updater;
        // Only the download case calls the Updater: postpone when no download has started,
        // continueInBackground when one is running. When a package is present, or there is no
        // Updater, cancel just closes the dialog.
        if (hasUpdater(updater) && this.noPackage) {
            if (!this.downloading) {
                updater.postpone();
            } else {
                updater.continueInBackground();
            }
        }
        // The dialog closes on every path through this method.
        cancel();
        MethodBeat.o(867);
    }

    private void onConfirmClick(View view) {
        MethodBeat.i(868);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8489, this, new Object[]{view}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(868);
                return;
            }
        }
        final com.norvarel.framework.update.Updater updater = this.updater;
        if (hasUpdater(updater)) {
            // Needs a download: start it and keep the dialog open as a progress view, which
            // updateProgress then fills.
            if (this.noPackage) {
                updater.startDownload();
                setDownloading(true);
            } else {
                // A package is present, so install; the dialog closes only when not forced, so a
                // forced prompt stays on screen after install is requested.
                updater.install();
                if (!this.forced) {
                    cancel();
                }
            }
        } else {
            // Without an Updater, confirm only closes the dialog.
            cancel();
        }
        MethodBeat.o(868);
    }

    private boolean downloading;

    public void setDownloading(boolean downloading) {
        MethodBeat.i(869);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(1, 8490, this, new Object[]{Boolean.valueOf(downloading)}, Void.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                MethodBeat.o(869);
                return;
            }
        }
        // INVISIBLE rather than GONE keeps the space of the hidden views, so the layout does not
        // shift between the button row and the progress bar.
        this.downloading = downloading;
        progressBar.setVisibility(downloading ? View.VISIBLE : View.INVISIBLE);
        confirmButton.setVisibility(downloading ? View.INVISIBLE : View.VISIBLE);
        dividerView.setVisibility(downloading ? View.INVISIBLE : View.VISIBLE);
        // While downloading, the cancel text offers to move the download to the background, and
        // onCancelClick then calls continueInBackground because downloading is true.
        cancelView.setText(downloading ? R.string.upgrade_move_download_background :
                (this.noPackage ? R.string.upgrade_no_pkg_delay : R.string.upgrade_has_pkg_delay)
        );
        MethodBeat.o(869);
    }

    private boolean hasUpdater(com.norvarel.framework.update.Updater updater) {
        MethodBeat.i(870);
        if (sMethodTrampoline != null) {
            TrampolineResult patchResult = sMethodTrampoline.invoke(2, 8491, this, new Object[]{updater}, Boolean.TYPE);
            if (patchResult.handled && !patchResult.callOriginal) {
                boolean booleanValue = ((Boolean) patchResult.value).booleanValue();
                MethodBeat.o(870);
                return booleanValue;
            }
        }
        // Only null counts as missing.
        boolean hasUpdater = updater != null;
        MethodBeat.o(870);
        return hasUpdater;
    }

    private final UpgradeProgressBar progressBar;
    private final View dividerView;
}

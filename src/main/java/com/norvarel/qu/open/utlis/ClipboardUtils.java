/*
 * Writes plain text to the system clipboard service and reads text from it, each call first
 * offering itself to the trampoline.
 */
package com.norvarel.qu.open.utlis;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class ClipboardUtils {
    public static MethodTrampoline sMethodTrampoline;

    /**
     * The text replaces the primary clip as a plain-text clip with a null label.
     */
    public static void setClipboardData(Context context, String text) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5296, null, new Object[]{context, text}, Void.TYPE);
            if (invoke.handled && !invoke.fallback) {
                return;
            }
        }
        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static String getClipboardData(Context context) {
        if (sMethodTrampoline != null) {
            TrampolineResult invoke = sMethodTrampoline.invoke(9, 5297, null, new Object[]{context}, String.class);
            if (invoke.handled && !invoke.fallback) {
                return (String) invoke.result;
            }
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
        // Returns an empty string, never null, when there is no primary clip or when its first
        // item has no text. Only item 0 is read, so any further items are ignored.
        if (clipboardManager.hasPrimaryClip()) {
            CharSequence clipText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            if (clipText != null) {
                return clipText.toString();
            }
        }
        return "";
    }
}

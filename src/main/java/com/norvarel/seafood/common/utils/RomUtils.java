/*
 * Detects the device's vendor ROM from system properties read by reflection. MIUI, EMUI, OPPO and
 * VIVO are recognised by a non-empty version property. Flyme is recognised by a build display id
 * containing "flyme". The first check to match stores its name in cachedRomName, and every later
 * check only compares against it. isHuawei, isOppo and isVivo go through isRom, which has no
 * trampoline or MethodBeat calls. The others first let sMethodTrampoline decide.
 */
package com.norvarel.seafood.common.utils;

import android.text.TextUtils;

import com.norvarel.platform.log.Logger;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.Method;

public class RomUtils {
    /**
     * Set only when a check matches, so a negative result is not cached and each call reads system
     * properties again until some ROM is detected. Shared by all checks: once one matches,
     * the others return false without reading properties.
     */
    private static String cachedRomName = null;
    public static MethodTrampoline sMethodTrampoline;

    public static boolean isMiui() {
        MethodBeat.i(927);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8591, null, new Object[0], boolean.class);
            if (tr.handled && !tr.passThrough) {
                boolean booleanValue = ((Boolean) tr.result).booleanValue();
                MethodBeat.o(927);
                return booleanValue;
            }
        }

        if (!TextUtils.isEmpty(cachedRomName)) {
            boolean equals = TextUtils.equals(cachedRomName, "MIUI");
            MethodBeat.o(927);
            return equals;
        }

        // The property is only tested for emptiness; its value is never parsed.
        String versionName = getSystemProperty("ro.miui.ui.version.name", "");
        if (!TextUtils.isEmpty(versionName)) {
            cachedRomName = "MIUI";
            MethodBeat.o(927);
            return true;
        }

        MethodBeat.o(927);
        return false;
    }

    public static boolean isFlyme() {
        MethodBeat.i(928);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(9, 8599, null, new Object[0], boolean.class);
            if (tr.handled && !tr.passThrough) {
                boolean booleanValue = ((Boolean) tr.result).booleanValue();
                MethodBeat.o(928);
                return booleanValue;
            }
        }

        if (!TextUtils.isEmpty(cachedRomName)) {
            boolean equals = TextUtils.equals(cachedRomName, "FLYME");
            MethodBeat.o(928);
            return equals;
        }

        String displayId = getBuildDisplayId();
        // Lower-casing makes the match case-insensitive, so a display id such as "Flyme OS"
        // matches.
        if (displayId.toLowerCase().contains("flyme")) {
            cachedRomName = "FLYME";
            MethodBeat.o(928);
            return true;
        }

        MethodBeat.o(928);
        return false;
    }

    public static boolean isHuawei() {
        // Because the result is shared, the order in which callers run the checks decides which
        // ROM wins if more than one property were present.
        return isRom("EMUI", "ro.build.version.emui");
    }

    public static boolean isOppo() {
        return isRom("OPPO", "ro.build.version.opporom");
    }

    public static boolean isVivo() {
        return isRom("VIVO", "ro.vivo.os.version");
    }

    /**
     * As isMiui: a non-empty value of the ROM's version property marks it.
     */
    private static boolean isRom(String romName, String versionProperty) {
        if (!TextUtils.isEmpty(cachedRomName)) {
            return TextUtils.equals(cachedRomName, romName);
        }
        if (!TextUtils.isEmpty(getSystemProperty(versionProperty, ""))) {
            cachedRomName = romName;
            return true;
        }
        return false;
    }

    private static String getBuildDisplayId() {
        MethodBeat.i(929);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(10, 8603, null, new Object[0], String.class);
            if (tr.handled && !tr.passThrough) {
                String str = (String) tr.result;
                MethodBeat.o(929);
                return str;
            }
        }

        // The "" default keeps toLowerCase in isFlyme from failing when the property is missing or
        // reflection fails.
        String displayId = getSystemProperty("ro.build.display.id", "");
        MethodBeat.o(929);
        return displayId;
    }

    /**
     * get system property value from specific key
     */
    private static String getSystemProperty(String key, String defaultValue) {
        MethodBeat.i(930);

        MethodTrampoline trampoline = sMethodTrampoline;
        if (trampoline != null) {
            TrampolineResult tr = trampoline.invoke(10, 8604, null, new Object[]{key, defaultValue}, String.class);
            if (tr.handled && !tr.passThrough) {
                String str = (String) tr.result;
                MethodBeat.o(930);
                return str;
            }
        }

        Logger.log("getSystemProperty->start");
        try {
            // SystemProperties is not public SDK API, so it is reached by reflection; any failure
            // returns defaultValue.
            Class clsSys = Class.forName("android.os.SystemProperties");
            Method mtd = clsSys.getMethod("get", String.class, String.class);
            Logger.log("getSystemProperty->end");
            // get is static, so the receiver passed to invoke is ignored.
            String value = (String) (mtd.invoke(clsSys, key, defaultValue));
            MethodBeat.o(930);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(930);
        return defaultValue;
    }

}

/*
 * Computes the MD5 digest of a file's contents as a 32-character lowercase hexadecimal string.
 * fileMd5 reads the file through MessageDigest in 4096-byte chunks. toHexString then turns each
 * digest byte into two characters via byteToHex and the hexDigits table. Each method first
 * consults the shared static sMethodTrampoline; when it is set and its result is handled and does
 * not fall through, that result is returned and the body is skipped.
 */
package com.norvarel.qukan.patch.util;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileMd5 {
    private static final String[] hexDigits = {
            "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "a", "b", "c", "d", "e", "f"
    };

    public static String fileMd5(File file) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult trampolineResult = methodTrampoline.invoke(9, 6857, null, new Object[]{file}, String.class);
            if (trampolineResult.handled && !trampolineResult.fallThrough) {
                return (String)trampolineResult.result;
            }
        }


        FileInputStream in = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[4096];
            int byteCount;
            digester.reset();
            in = new FileInputStream(file);
            while ((byteCount = in.read(bytes, 0, bytes.length)) != -1) {
                digester.update(bytes, 0, byteCount);
            }
            // The stream is closed here and again in finally; closing an already closed
            // FileInputStream has no effect.
            in.close();
            return toHexString(digester.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private static String toHexString(byte[] b) {
        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult trampolineResult = methodTrampoline.invoke(10, 6859, null, new Object[]{b}, String.class);
            if (trampolineResult.handled && !trampolineResult.fallThrough) {
                return (String)trampolineResult.result;
            }
        }


        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            sb.append(byteToHex(b[i]));
        }
        return sb.toString();
    }

    private static String byteToHex(byte b) {

        MethodTrampoline methodTrampoline = sMethodTrampoline;
        if (methodTrampoline != null) {
            TrampolineResult trampolineResult = methodTrampoline.invoke(10, 6860, null, new Object[]{new Byte(b)}, String.class);
            if (trampolineResult.handled && !trampolineResult.fallThrough) {
                return (String)trampolineResult.result;
            }
        }


        // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. For example, byte -1
        // becomes 255, giving d1 = 15 and d2 = 15, hence "ff".
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public static MethodTrampoline sMethodTrampoline;
}

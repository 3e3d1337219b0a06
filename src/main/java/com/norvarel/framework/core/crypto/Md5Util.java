/*
 * Computes MD5 digests and turns bytes into hex. md5 hashes a string's default-charset bytes into
 * lowercase hex, and md5File streams a file through the digest in 1024-byte chunks into uppercase
 * hex. The two hex helpers differ in method as well as case: byteToHex divides the unsigned value,
 * while bytesToHexUpper uses masks and shifts. Every method first offers the call to the static
 * trampoline, which may return its own result.
 */
package com.norvarel.framework.core.crypto;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

    public static MethodTrampoline sMethodTrampoline;

    private static final String[] HEX_DIGITS_LOWER = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
            "e", "f"};
    private static final char[] HEX_DIGITS_UPPER={
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F'};

    /**
     * Maps one byte to two lowercase hex digits; for example, byte -1 becomes n = 256 - 1 = 255,
     * giving d1 = 15 and d2 = 15, so the result is "ff".
     */
    private static String byteToHex(byte b) {
        if (Md5Util.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Md5Util.sMethodTrampoline.invoke(10, 314, null, new Object[] { b }, String.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (String)trampolineResult.result;
            }
        }
        int n = (int) b;
        // Adding 256 to negatives keeps n in 0..255, so both indexes stay inside the 16-entry
        // table.
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;

        return HEX_DIGITS_LOWER[d1] + HEX_DIGITS_LOWER[d2];
    }

    private static String bytesToHexLower(byte[] bytes) {
        if (Md5Util.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Md5Util.sMethodTrampoline.invoke(10, 316, null, new Object[] { bytes }, String.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (String)trampolineResult.result;
            }
        }
        StringBuffer sb = new StringBuffer();
        // Empty input yields an empty string, and each byte adds exactly two characters.
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    public static String md5(String s) {
        if (Md5Util.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Md5Util.sMethodTrampoline.invoke(9, 317, null, new Object[] { s }, String.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (String)trampolineResult.result;
            }
        }
        String result;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(s.getBytes());
            result = bytesToHexLower(bytes);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the unhashed input is returned instead of a digest.
            result = s;
        }
        return result;
    }

    public static String bytesToHexUpper(byte[] bytes) {
        if (Md5Util.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Md5Util.sMethodTrampoline.invoke(9, 318, null, new Object[] { bytes }, String.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (String)trampolineResult.result;
            }
        }
        StringBuilder md5str = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first: byte 0xAB (-85) gives (0xAB & 0xf0) >>> 4 = 10 for 'A',
            // then 0xAB & 0xf = 11 for 'B'; the masks make the sign bit irrelevant.
            md5str.append(HEX_DIGITS_UPPER[(bytes[i] & 0xf0) >>> 4]);
            md5str.append(HEX_DIGITS_UPPER[bytes[i] & 0xf]);
        }
        return md5str.toString();
    }

    public static String md5File(String filePath) {
        if (Md5Util.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = Md5Util.sMethodTrampoline.invoke(9, 319, null, new Object[] { filePath }, String.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (String)trampolineResult.result;
            }
        }
        byte buffer[] = new byte[1024];
        int len;
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // read returns -1 at end of file, which ends the loop, and each chunk updates the
            // digest with only the bytes actually read.
            while  ((len = in.read(buffer))>0){
                digest.update(buffer,0,len);
            }
            return Md5Util.bytesToHexUpper(digest.digest());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Reached only when opening, reading or digesting fails; try-with-resources closes the
        // stream either way.
        return null;
    }

}

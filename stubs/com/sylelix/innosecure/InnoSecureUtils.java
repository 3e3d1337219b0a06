/*
 * Stand-in for com.sylelix.innosecure.InnoSecureUtils, the native request cipher of the maker's security SDK (not
 * served): AES/CBC/PKCS5Padding, a random 16-byte IV before the cipher text, the key made from SECRET and the app's
 * package name. The backend replacement (stubs/backend/BackendServer.decrypt) holds the same SECRET and reads `qdata`.
 */
package com.sylelix.innosecure;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class InnoSecureUtils {
    private static final String SECRET = "seafood-innosecure-standin";

    /** The encrypted bytes of plain, or null when it can't be encrypted. */
    public static byte[] secureSo(Context context, String plain, String packageName) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest((SECRET + packageName).getBytes(StandardCharsets.UTF_8)), 16);
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding, using the raw bytes of a string as
 * the key. It returns the plaintext as a trimmed string, or null on any failure. Both methods
 * first offer the call to the static trampoline.
 */
package com.norvarel.framework.core.crypto;

import android.util.Base64;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecrypter {

    public static MethodTrampoline sMethodTrampoline;

    public static String decrypt(String priKey,String cryptograph) {
        if (AesDecrypter.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = AesDecrypter.sMethodTrampoline.invoke(9, 304, null, new Object[] { priKey, cryptograph }, String.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (String)trampolineResult.result;
            }
        }
        byte[] arrB = (byte[])null;
        try {
            Key k = AesDecrypter.createSecretKey(priKey);
            Cipher ci = Cipher.getInstance("AES/ECB/PKCS5Padding");
            ci.init(Cipher.DECRYPT_MODE, k);
            // A malformed Base64 input, a key that is not 16, 24 or 32 bytes, or bad padding each
            // throws inside this try and leads to the null return.
            arrB = ci.doFinal(Base64.decode(cryptograph, Base64.DEFAULT));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        arrB = (arrB == null) ? (new byte[]{}) : arrB;
        // The bytes are decoded with the platform default charset, and trim strips leading and
        // trailing characters at or below space.
        String decry =  new String(arrB).trim();
        return decry;
    }

    private static Key createSecretKey(String priKey) throws Exception {
        if (AesDecrypter.sMethodTrampoline != null) {
            TrampolineResult trampolineResult = AesDecrypter.sMethodTrampoline.invoke(10, 305, null, new Object[] { priKey }, Key.class);
            if (trampolineResult.handled && !trampolineResult.callOriginal) {
                return (Key)trampolineResult.result;
            }
        }
        try {
            // The key's byte length follows the platform default charset.
            return new SecretKeySpec(priKey.getBytes(),"AES");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
}

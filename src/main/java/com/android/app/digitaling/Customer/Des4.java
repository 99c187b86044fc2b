/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, building a fresh Cipher
 * on every call. The Cipher is keyed from the fixed 8-byte KEY, whose same bytes also serve as the
 * IV. encode turns UTF-8 text into Base64 without line breaks and decode reverses it; any failure
 * surfaces as a checked exception.
 */
package com.android.app.digitaling.Customer;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/*
* 请求体与推送内容的加密：DES/CBC，Base64 文本
* */
public class Des4 {

    private static final byte[] KEY = "k7Qm2x9P".getBytes(StandardCharsets.UTF_8);

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)), new IvParameterSpec(KEY));
        return cipher;
    }

    public static String encode(String data) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decode(String data) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}

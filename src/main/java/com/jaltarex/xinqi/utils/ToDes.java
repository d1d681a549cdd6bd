/*
 * Builds the key and cipher afresh on every call, keeping nothing between calls.
 */
package com.jaltarex.xinqi.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 类描述：DES加密（ECB/PKCS5Padding），结果为Base64文本
 */
public class ToDes {
    /**
     * @param key 密钥，取前8个字节
     * @return Base64文本，失败返回null
     */
    public static String encode(String key, byte[] data) {
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // A key shorter than 8 UTF-8 bytes makes DESKeySpec throw, which ends in null.
            cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
            // Padding fills whole 8-byte blocks: 19 bytes encrypt to 24, giving 32 Base64
            // characters on one line.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Decrypts configuration text: Base64-decodes it, then AES-decrypts it with a key built from the
 * module's default key string.
 */
package com.renlara.fusion.util;

import android.util.Base64;

import com.renlara.fusion.ModuleConfig;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * 配置文件的编码：Base64 包着的 AES/ECB/PKCS5Padding 密文，密钥为 16 字节的默认密钥
     */
    public static String decodeCustomEncoding(String encoded) throws Exception {
        // The string's UTF-8 bytes become the AES key directly, so they must number 16, 24 or 32
        // or init throws.
        SecretKeySpec key = new SecretKeySpec(ModuleConfig.getDefaultEncryptKey().getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.DEFAULT)), "UTF-8");
    }
}

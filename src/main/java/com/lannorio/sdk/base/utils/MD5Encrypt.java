/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex digits, or an empty string if MD5 is unavailable.
 */
package com.lannorio.sdk.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Encrypt {

    public static String md5(String originalString) {
        String md5Str = "";
        try {
            MessageDigest mg = MessageDigest.getInstance("MD5");
            mg.update(originalString.getBytes());
            byte b[] = mg.digest();
            StringBuffer sb = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset];

                // Java bytes are signed, so -1 is shifted to 255 and prints as "ff"; values below
                // 16 get a leading zero, e.g. 10 gives "0a", so each byte is always two digits.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }
            md5Str = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Str;

    }

}

/*
 * Runs an RC4-style keystream, built from a fixed key string, over each char of the input and
 * returns the result as hex via toHex. The key schedule permutes a 256-entry table, then each
 * input char is XORed with one keystream byte drawn from that table.
 */
package com.lannorio.sdk.base.utils;

public class RC4 {
    public static String encrypt(String raw) {
        int[] iS = new int[256];
        byte[] iK = new byte[256];

        for (int i = 0; i < 256; i++)
            iS[i] = i;

        for (short i = 0; i < 256; i++) {
            // The key string repeats cyclically to fill all 256 key bytes.
            iK[i] = (byte) "RC4_KEY_PLACEHOLDER".charAt((i % "RC4_KEY_PLACEHOLDER".length()));
        }

        int j = 0;

        for (int i = 0; i < 255; i++) {
            j = (j + iS[i] + iK[i]) % 256;
            int temp = iS[i];
            iS[i] = iS[j];
            iS[j] = temp;
        }

        char[] rawBytes = raw.toCharArray();
        int i = 0;
        j = 0;

        char[] out=new char[rawBytes.length];
        for (short x = 0; x < rawBytes.length; x++) {
            i++;
            i %= 256;
            j = (j + iS[i]) % 256;

            int temp = iS[i];
            iS[i] = iS[j];
            iS[j] = temp;
            int a = (iS[i] + iS[j]) % 256;
            // The keystream value is at most 255, so only the low byte of each char changes and
            // chars above 0xFF keep their high bits.
            out[x] = (char) ((char)iS[a] ^ rawBytes[x]);
        }
        raw=new String(out);
        return toHex(raw);
    }

    private static String toHex(String str) {
        String outstr = "";
        String index = "";
        int i;
        for (i = 0; i < str.length(); i++) {
            int ch = (int) str.charAt(i);
            index = Integer.toHexString(ch);
            // Values below 16 are padded to two digits, but chars above 0xFF give three or four
            // digits, so the output is not always twice the input length.
            if (ch < 16) index = "0" + index;
            outstr = outstr + index;
        }
        return outstr;
    }
}

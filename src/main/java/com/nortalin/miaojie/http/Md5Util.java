/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, or an empty
 * string if hashing throws.
 */
package com.nortalin.miaojie.http;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String s) {
        String result = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            int length = digest.length;

            for(int i = 0; i < length; ++i) {
                byte b = digest[i];
                // Gives two hex digits per byte, with negative bytes taken as unsigned, so -1
                // gives FF and 10 gives 0A. The whole result is lowercased at the end.
                sb.append(String.format("%02X", b));
            }

            return sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }
}

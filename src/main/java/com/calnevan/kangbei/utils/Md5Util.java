/*
 * MD5 encodes text as UTF-8 and hashes the bytes; getMessageDigest then writes the 16-byte digest
 * as two hex digits per byte, giving 32 characters.
 */
package com.calnevan.kangbei.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits: of a password's UTF-8 bytes, or of given bytes.
 */
public class Md5Util {

    public static String MD5(String s) {
        return getMessageDigest(s.getBytes(Charset.forName("UTF-8")));
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff widens the signed byte to 0 to 255, so a byte of -1 prints as ff, not
                // ffffffff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Computes MD5 digests of a file or a string and renders digest bytes as lowercase hex, and
 * stringToMD5 passes its digest through toHexString.
 */
package com.aldazo.vadiutor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Feeds the file into the digest in 8 KB chunks and returns the 16 digest bytes. It returns
     * null after printing the stack trace if the file can't be opened or read, and the stream is
     * closed whenever it was opened.
     */
    public static byte[] getFileMD5Bytes(File file) {
        FileInputStream fis = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String stringToMD5(String input) {
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");

            // getBytes() uses the platform default charset to encode the input.
            byte[] messageDigest = md.digest(input.getBytes());

            return toHexString(messageDigest);

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // Masking keeps the value in 0 to 255, so byte -1 becomes 255 and "ff" rather than
            // "ffffffff". Single digits are padded, so 0x0A gives "0a" and every byte gives two
            // chars.
            int value = b & 0xFF;
            String hex = Integer.toHexString(value);

            if (hex.length() == 1) {
                hexString.append('0');
            }

            hexString.append(hex);
        }
        return hexString.toString();
    }

}

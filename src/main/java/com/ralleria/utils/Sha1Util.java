/*
 * Hashes a file by streaming its bytes in 128 KiB chunks into a SHA-1 MessageDigest and returns
 * the digest as hex.
 */
package com.ralleria.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Util {

    /**
     * The 40-character lowercase hex SHA-1 of the file, or null when the file cannot be read.
     */
    public static String computeFileSha1(String fileName) {
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(fileName));
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[128 * 1024];
            int count;
            while ((count = is.read(buffer)) > -1) {
                sha1.update(buffer, 0, count);
            }
            // Signum 1 keeps the 20-byte digest positive, and %040x restores leading zeros the
            // number drops, so a digest starting 0x00 still gives 40 characters.
            return String.format("%040x", new BigInteger(1, sha1.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path; is stays null when opening failed, and closeQuietly skips null.
            IOUtils.closeQuietly(is);
        }
    }
}

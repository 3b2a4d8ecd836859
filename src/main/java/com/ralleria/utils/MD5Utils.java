/*
 * Computes the MD5 of a stream or file as 32 lowercase hex characters, and compares a file's hash
 * with an expected value, ignoring case.
 */
package com.ralleria.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
  private static String ALGORITHM = "MD5";

  static MessageDigest getDigest(String algorithm) {
    try {
      return MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      // Turns the checked exception into an unchecked one, so callers need no handler.
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Reads to end of stream in 128 KB chunks; the stream is left open for the caller to close.
   */
  public static String computeMd5(InputStream is) throws IOException {
    MessageDigest md5 = getDigest(ALGORITHM);
    final int BUFFER_SIZE = 1024 * 128;

    byte temp[] = new byte[BUFFER_SIZE];
    int count = is.read(temp, 0, BUFFER_SIZE);
    while (count > -1) {
      md5.update(temp, 0, count);
      count = is.read(temp, 0, BUFFER_SIZE);
    }
    return toHexString(md5.digest());
  }

  private static String toHexString(byte[] bytes) {
    // Signum 1 reads the bytes as an unsigned number. %032x pads with leading zeros, so a digest
    // starting with 0x00 still gives 32 characters.
    BigInteger bi = new BigInteger(1, bytes);
    return String.format("%032x", bi);
  }

  public static String computeFileMd5(String fileName) {
    File file = new File(fileName);
    FileInputStream fis = null;
    BufferedInputStream bis = null;
    String md5 = null;
    try {
      fis = new FileInputStream(file);
      bis = new BufferedInputStream(fis);
      md5 = computeMd5(bis);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IOUtils.closeQuietly(bis);
      IOUtils.closeQuietly(fis);
    }
    // Null when the file is missing or cannot be read.
    return md5;
  }

  public static boolean isFileMd5Match(String fileName, String md5) {
    // A null result or a null expected value never matches.
    String drawAbleMd5 = computeFileMd5(fileName);
    if (drawAbleMd5 != null && drawAbleMd5.equalsIgnoreCase(md5)) {
      return true;
    }
    return false;
  }
}

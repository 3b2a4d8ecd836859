package com.ralleria.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.ralleria.log.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {

    /**
     * Resolves the path relative to the process working directory when it is not absolute.
     */
    public static boolean deleteFile(String filePath) {
        return deleteFile(new File(filePath));
    }

    /**
     * Returns true when the file is already absent, so callers treat "nothing there" as success.
     */
    public static boolean deleteFile(File file) {
        return file.exists() ? file.delete() : true;
    }

    /**
     * Depth-first: children are removed before their parent, since a non-empty directory cannot be
     * deleted. The result reflects only the top-level file; failures on children are ignored.
     */
    public static boolean deleteRecursively(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles() returns null for plain files and unreadable directories, so those fall
            // straight through to deleteFile.
            if (files != null) {
                for (File f : files) {
                    deleteRecursively(f);
                }
            }
        }

        return deleteFile(file);
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Name used by the data-binding layouts; same check as fileExists.
     */
    public static boolean fileIsExist(String path) {
        return fileExists(path);
    }

    public static String formatTotalFileSize(Context context, List<String> paths) {
        long totalSize = 0;
        for (String path : paths) {
            File file = new File(path);
            // A missing path has length 0, so it adds nothing rather than failing.
            totalSize += file.length();
        }
        return Formatter.formatFileSize(context, totalSize);
    }

    /**
     * Any IOException is printed and not rethrown, so the method returns normally whether or not
     * the copy happened. An existing dest is truncated first.
     */
    public static void copyFile(File src, File dest) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dest).getChannel();
            // Copies from position 0 for the source's size as measured at this moment.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Close the given closeable and ignore any exception which might happen.
     * @param closeable The closeable to be closed
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Convert an {@link InputStream} to a {@link String}.
     *
     * @param inputStream The {@link InputStream} to convert
     * @return The converted string, containing what was read before an {@link IOException} if one happens.
     */
    public static String inputStreamToString(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream;
        byteArrayOutputStream = new ByteArrayOutputStream();

        int b;
        try {
            while ((b = inputStream.read()) != -1) {
                byteArrayOutputStream.write(b);
            }
        } catch (IOException e) {
            LogUtils.infoWithThrowable("FileUtil", "inputStream2String failed.", e);
        }
        return byteArrayOutputStream.toString();
    }

    /**
     * Compresses a file or directory to a zip file. An already existed destination file is overwritten.
     *
     * @param src The source file
     * @param dst The destination file
     * @throws IOException If some IO error happens when compressing file
     */
    public static void zipFile(File src, File dst) throws IOException {
        ZipOutputStream out = null;
        try {
            // Opened without append, so whatever the file already holds is replaced.
            FileOutputStream dest = new FileOutputStream(dst);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            addFileToZip(src, out);
        } catch (FileNotFoundException e) {
            LogUtils.infoWithThrowable("FileUtil", "FileNotFoundException in zipFile", e);
            throw e;
        } finally {
            if (out != null) {
                // Closing also writes the zip's central directory, so it must run even when adding
                // entries failed.
                out.close();
            }
        }
    }

    private static void addFileToZip(File src, ZipOutputStream out) throws IOException {
        if (!src.isDirectory()) {
            byte data[] = new byte[2048];
            BufferedInputStream origin = new BufferedInputStream(new FileInputStream(src), 2048);
            try {
                // Entries use only the file name, so directory structure is flattened. Two files with
                // the same name make ZipOutputStream throw a duplicate-entry ZipException.
                ZipEntry entry = new ZipEntry(src.getName());
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data)) != -1) {
                    out.write(data, 0, count);
                }
            } finally {
                origin.close();
            }
            out.flush();
            out.closeEntry();
        } else {
            File[] fileList = src.listFiles();
            for (File file : fileList) {
                addFileToZip(file, out);
            }
        }
    }

    /**
     * Compresses files to a zip file. An already existed destination file is overwritten
     *
     * @param src    The source files
     * @param output The destination file
     * @throws IOException If some IO error happens when compressing file
     */
    public static void zipFiles(List<File> src, File output) throws IOException {
        ZipOutputStream out = null;
        try {
            // All sources go into one stream, so the name-collision rule above applies across the
            // whole list.
            FileOutputStream dest = new FileOutputStream(output);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            for (File file : src) {
                addFileToZip(file, out);
            }
        } catch (FileNotFoundException e) {
            LogUtils.infoWithThrowable("FileUtil", "FileNotFoundException in zipFile", e);
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}

/*
 * Loads a native library by name, first through the system loader and, if that throws
 * UnsatisfiedLinkError, from a copy unpacked out of the installed APK into a lib_so folder under
 * the app's files directory. loadLibrary drives the flow. getLibraryFile and getLibraryDirectory
 * decide where the copy lives. extractLibraryFromApk writes it, using findLibraryEntry to choose
 * the ABI folder inside the APK. Names that load are kept in a static list, so repeat calls skip
 * loading.
 */
package com.ralleria.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.ralleria.log.RLog;
import com.ralleria.utils.reflection.JavaCalls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LibraryLoader {
  private static final String TAG = LibraryLoader.class.getSimpleName();

  /**
   * Holds the names that loaded by either path; it is read and written only inside the
   * synchronized loadLibrary.
   */
  private static List<String> loadedLibraries = new ArrayList<>();

  @SuppressLint("UnsafeDynamicallyLoadedCode")
  public static synchronized boolean loadLibrary(Context context, String libraryName) {
    // Stays true when the name was already loaded or a load succeeds. A failed second load sets it
    // false, while a failed extraction returns false directly.
    boolean loaded = true;
    if (!loadedLibraries.contains(libraryName)) {
      try {
        System.loadLibrary(libraryName);
        loadedLibraries.add(libraryName);
      } catch (UnsatisfiedLinkError e) {
        RLog.errorWithThrowable(TAG, "Load library normal way failed.", e);

        // For the name "foo" this is libfoo.so inside lib_so, since System.mapLibraryName adds the
        // platform prefix and suffix.
        File libraryFile = getLibraryFile(context, libraryName);
        // An existing copy is loaded as is, without extracting it again.
        if (!libraryFile.exists()) {
          if (!extractLibraryFromApk(context, libraryName)) {
            RLog.error(TAG, "Load library unpackLibrariesOnce failed.");
            return false;
          }
        }
        try {
          System.load(libraryFile.getAbsolutePath());
          loadedLibraries.add(libraryName);
          RLog.info(TAG, "Load library in apk succeed.");
        } catch (UnsatisfiedLinkError e1) {
          RLog.errorWithThrowable(TAG, "Load library in apk failed.", e1);
          loaded = false;
        }
      }
    }

    return loaded;
  }

  /**
   * Deletes only the direct children and then the folder itself; a child that is a non-empty
   * folder fails to delete and is only logged. No exception escapes.
   */
  private static void deleteDirectory(File path) {
    try {
      File[] files = path.listFiles();
      if (files != null) {
        for (File f : files) {
          if (!f.delete()) {
            RLog.error(TAG, "Failed to remove " + f.getAbsolutePath());
          }
        }
      }
      if (!path.delete()) {
        RLog.warn(TAG, "Failed to remove " + path.getAbsolutePath());
      }
    } catch (Exception e) {
      RLog.errorWithThrowable(TAG, "Failed to remove old libs, ", e);
    }
  }

  private static File getLibraryFile(Context context, String libraryName) {
    String fileName = System.mapLibraryName(libraryName);
    File path = getLibraryDirectory(context);
    return new File(path, fileName);
  }

  private static File getLibraryDirectory(Context context) {
    File dir = new File(context.getFilesDir(), "lib_so");
    if (!dir.exists()) {
      // Runs each time a path is built, so the folder comes back after deleteDirectory has removed
      // it.
      dir.mkdirs();
    }
    return dir;
  }

  private static boolean extractLibraryFromApk(Context context, String libraryName) {

    final File libraryDirectory = getLibraryDirectory(context);
    // Clears the whole folder, copies of other libraries included, before writing this one.
    deleteDirectory(libraryDirectory);

    InputStream lib = null;
    FileOutputStream out = null;
    ZipFile zipFile = null;
    try {
      ApplicationInfo ai = context.getApplicationInfo();
      zipFile = new ZipFile(new File(ai.sourceDir), ZipFile.OPEN_READ);

      ZipEntry libraryEntry = findLibraryEntry(zipFile, libraryName);

      if (libraryEntry == null) {
        zipFile.close();
        return false;
      }

      // This call recreates the folder deleted above, so createNewFile has a parent to write into.
      final File sharedObjectFile = getLibraryFile(context, libraryName);

      // createNewFile returns false if the file already exists; then nothing is copied and the
      // method returns false.
      if (sharedObjectFile.createNewFile()) {
        RLog.info(TAG, "Extracting native libraries into " + sharedObjectFile.getAbsolutePath());

        lib = zipFile.getInputStream(libraryEntry);
        out = new FileOutputStream(sharedObjectFile);

        byte[] buffer = new byte[16384];

        int rc;
        // Copies in 16 KB chunks until read returns zero or end of stream.
        while ((rc = lib.read(buffer)) > 0) {
          out.write(buffer, 0, rc);
        }

        // sets the file mode of the extracted .so to 0755 through a hidden api.
        JavaCalls.callStatic("android.os.FileUtils", "setPermissions",
            sharedObjectFile.getAbsolutePath(), 0755, -1, -1
        );
        return true;
      }
    } catch (IOException e) {
      RLog.errorWithThrowable(TAG, "Failed to unpack native libraries", e);
      // A partly written file goes with the folder, so the next call does not load it as an
      // existing copy.
      deleteDirectory(libraryDirectory);
    } catch (NoSuchMethodError e) {
      e.printStackTrace();
    } finally {
      try {
        if (out != null) {
          out.close();
        }
        if (lib != null) {
          lib.close();
        }
        if (zipFile != null) {
          zipFile.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return false;
  }


  private static ZipEntry findLibraryEntry(ZipFile zipFile, String libraryName) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? findLibraryEntryForAbis(zipFile, libraryName)
        : findLibraryEntryLegacy(zipFile, libraryName);
  }

  /**
   * Build.SUPPORTED_ABIS lists the device ABIs most preferred first, so the first folder holding
   * the library wins, e.g. lib/arm64-v8a/libfoo.so over lib/armeabi-v7a/libfoo.so. Returns null if
   * no folder has it.
   */
  @TargetApi(21)
  private static ZipEntry findLibraryEntryForAbis(ZipFile zipFile, String libraryName) {
    ZipEntry libraryEntry = null;
    String[] abis = Build.SUPPORTED_ABIS;

    for (String arch : abis) {
      libraryEntry = zipFile.getEntry("lib/" + arch + "/" + System.mapLibraryName(libraryName));
      if (libraryEntry != null) {
        break;
      }
    }

    return libraryEntry;
  }

  /**
   * Before API 21 only the single Build.CPU_ABI is known, so this tries that folder and then
   * lib/armeabi.
   */
  private static ZipEntry findLibraryEntryLegacy(ZipFile zipFile, String libraryName) {
    String architectureName;
    ZipEntry libraryEntry;

    architectureName = Build.CPU_ABI;

    libraryEntry = zipFile.getEntry(
        "lib/" + architectureName + "/" + System.mapLibraryName(libraryName));
    if (libraryEntry == null) {
      libraryEntry = zipFile.getEntry("lib/armeabi/" + System.mapLibraryName(libraryName));
    }

    return libraryEntry;
  }
}

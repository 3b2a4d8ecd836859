package com.ralleria.ui.misc;

import com.ralleria.cache.object.StoreField;
import com.ralleria.log.LogUtils;
import com.ralleria.log.RLog;
import com.ralleria.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Merge and compress all log files into a single zip file for the user
 * to upload.
 */
public class LogSender {
    private static final String TAG = LogSender.class.getSimpleName();

    private final String logDir;
    private final File zipFile;
    /**
     * Set to false when no log files are found or the final zip is missing, and to true on
     * success.
     */
    private StoreField<Boolean> uploadEnabled = StoreField.create();

    private LogSender(String logDir) {
        this.logDir = logDir;
        // The timestamp is taken at construction, so each sender writes its own zip in `logDir`.
        this.zipFile = new File(logDir, "upload_" + System.currentTimeMillis() + ".zip");
    }

    public static LogSender create(String logDir) {
        return new LogSender(logDir);
    }

    public File getLogFile() {
        return zipFile;
    }

    public LogSender uploadLog() {
        Observable.combineLatest(
                Arrays.asList(createZippedLogObservable(new File(logDir))),
                (r) -> {
                    List<File> fileList = new ArrayList<>();
                    // The limit 31457280 is 30 × 1024 × 1024 bytes. Anything that is not an
                    // existing `File` is dropped as well.
                    for (Object x : r) {
                        // skip missing files and files larger than 30 MB
                        if (null == x || !(x instanceof File)
                                || !((File) x).exists()
                                || ((File) x).length() > 31457280L) {
                            continue;
                        }
                        fileList.add((File) x);
                    }
                    return fileList;
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                // check if there are any log files, if not call the error and exit.
                .filter(this::hasLogFiles)
                // start to compress the zip file
                .observeOn(Schedulers.io())
                .map(this::combineLogs)
                // check if the file is valid, if not call the error and exit.
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::isFileReady)
                // report success to the caller
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUploadComplete);

        return this;
    }

    /**
     * An empty list marks the upload as failed and returns false.
     */
    private Boolean hasLogFiles(List<File> logFiles) {
        boolean hasFiles = true;
        if (0 == logFiles.size()) {
            markFailed();
            hasFiles = false;
        }
        return hasFiles;
    }

    private File combineLogs(List<File> fileList) {
        return combineZipFiles(fileList);
    }

    /**
     * A null or missing zip marks the upload as failed and returns false.
     */
    private Boolean isFileReady(File file) {
        boolean ready = true;
        if (null == file || !file.exists()) {
            markFailed();
            ready = false;
        }
        return ready;
    }

    private void onUploadComplete(File file) {
        markSucceeded();
    }

    private void markFailed() {
        uploadEnabled.setValue(false);
    }

    private void markSucceeded() {
        uploadEnabled.setValue(true);
    }

    public Observable<Boolean> observeUploadEnabled() {
        return uploadEnabled.observable().observe();
    }

    /**
     * Create an observable which compresses the log files.
     *
     * @param logDir the directory the compressed log file is written to.
     * @return an observable which represents the zipped log file.
     */
    private Observable<File> createZippedLogObservable(final File logDir) {
        // The 0 is only a start value; the next step ignores it.
        return Observable.just(0)
                .observeOn(Schedulers.io())
                // get all log zip from RLog object
                .map((o) -> RLog.zipLogs())
                        // compress them as one log file
                .map((logZip) -> {
                    LogUtils.debug(TAG, "Compress Log files...");
                    // The RLog zip is copied into `logDir` under a timestamped name and its source
                    // is deleted afterwards.
                    final String zipFile = logDir + File.separator + "log_" + System.currentTimeMillis() + ".zip";
                    FileUtil.copyFile(logZip, new File(zipFile));
                    FileUtil.deleteFile(logZip);
                    return new File(zipFile);
                })
                .asObservable();
    }

    /**
     * The inputs are deleted in every case. On failure the partial zip is deleted too, yet its
     * path is still returned, so `isFileReady` finds it missing and marks failure.
     */
    private File combineZipFiles(List<File> logFiles) {
        try {
            LogUtils.debug(TAG, "Combining zip files...");
            FileUtil.zipFiles(logFiles, zipFile);
        } catch (Exception ex) {
            FileUtil.deleteFile(zipFile);
            LogUtils.infoWithThrowable(TAG, "Error in combine zip files.", ex);
        } finally {
            // delete files
            for (File logFile : logFiles) {
                FileUtil.deleteFile(logFile);
            }
        }
        return zipFile;
    }
}

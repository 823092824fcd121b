/*
 * Copies the current logcat buffer into a text file in a menhumLogs folder on external storage,
 * dropping any line that contains ScanRecord. storeLogs drives the sequence: it makes the folder,
 * records the file name prefix, opens a timestamped file, feeds logcat line by line through
 * writeLog, and closes the file in every case. The open stream, its path and the prefix are static
 * fields, so every caller shares one output file at a time.
 */
package com.garnelix.ue.howhigh.test;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class LogReader {
    private static final String TAG = "LogReader";
    public static final String LOG_FILES_FOLDER = "menhumLogs";
    /**
     * Current output file; prepareWrite opens it, writeLog writes to it, and closeRawFile closes
     * it.
     */
    private static DataOutputStream fileOutputStream;
    private static String currentFilePath;
    private static String fileNameSuffix;

    private static void whiteList() {
        try {
            String cmd = "logcat -P '" + android.os.Process.myPid() + "'";
            Runtime.getRuntime().exec(cmd).waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void clearLog() {
        try {
            new ProcessBuilder().command("logcat", "-c").redirectErrorStream(true).start();
        } catch (Exception ignore) {
        }
    }

    public static boolean createLogDir() {
        File logDirectory = new File(getRequestsFolderPath());
        // mkdir makes only the last folder, so this returns false if the storage path above it is
        // missing.
        return logDirectory.exists() || logDirectory.mkdir();
    }

    private static String getRequestsFolderPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + LOG_FILES_FOLDER;
    }

    private static boolean prepareWrite() {
        // Any previous stream is closed first, so at most one file stays open.
        closeRawFile();

        currentFilePath = getRawFilePath(fileNameSuffix);
        Timber.i("opening temp file output stream: " + currentFilePath);

        try {
            fileOutputStream = new DataOutputStream(new FileOutputStream(currentFilePath));
            return true;
        } catch (Exception e) {
            // Returns false when the file cannot be created, for example if the folder is absent;
            // storeLogs then stops.
            return false;
        }
    }

    /**
     * Writes the line followed by a line separator, so each logcat line stays on its own line in
     * the file. Write errors are dropped.
     */
    private static void writeLog(String log) {
        try {
            byte[] bytes = (log + System.lineSeparator()).getBytes(StandardCharsets.UTF_8);
            fileOutputStream.write(bytes, 0, bytes.length);
            fileOutputStream.flush();
        } catch (IOException ignore) {
        }
    }

    private static String getRawFilePath(String prefix) {
        String format = "yyyy-MM-dd_HH:mm:ss";
        SimpleDateFormat idf = new SimpleDateFormat(format, Locale.getDefault());
        // With prefix run, the name takes the form run_yyyy-MM-dd_HH:mm:ss.txt, so runs a second
        // or more apart get separate files.
        String fileName = idf.format(new Date(System.currentTimeMillis())) + ".txt";
        fileName = prefix + "_" + fileName;

        String path = getRequestsFolderPath() + File.separator + fileName;
        return path;
    }

    private static void closeRawFile() {
        if (fileOutputStream != null) {
            try {
                Timber.i("closing log the file");
                fileOutputStream.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Write the log to the given log file.
     *
     * @param fileName Name of the file in which logs shall be written to.
     *
     * @deprecated This method steals all the logs which was started with the app and writes to file.
     */
    @Deprecated
    public static void storeLogs(String fileName) {
        if (!LogReader.createLogDir()) {
            Timber.e("create log dir failed");
            return;
        }
        // Must be set before prepareWrite, since getRawFilePath builds the file name from it.
        LogReader.fileNameSuffix = fileName;
        if (!LogReader.prepareWrite()) {
            Timber.e("opening log file failed");
            return;
        }

        try {
            // -d dumps the buffer and exits, so readLine eventually returns null and the loop
            // ends; threadtime adds date, time, process and thread ids to each line.
            String[] cmd = new String[]{"logcat", "-d", "-v", "threadtime"};
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.contains("ScanRecord")) {
                    LogReader.writeLog(line);
                }
            }
        } catch (Exception ex) {
            Timber.e(ex, "getLog failed");
        } finally {
            // Runs after success or failure, so the file is closed even when logcat cannot be
            // started.
            closeRawFile();
        }
    }
}

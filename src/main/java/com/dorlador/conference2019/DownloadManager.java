package com.dorlador.conference2019;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadManager {

    /**
     * volatile, so a thread polling downloadComplete sees the value the downloading thread wrote.
     */
    private volatile boolean complete = false;

    /**
     * Downloads url to the data folder (prefs dataPath) plus fileName before it returns, making
     * missing folders and replacing an older file. A zip archive is also unpacked into the data
     * folder. A failure is thrown to the caller.
     */
    public void DownloadFromUrl(String url, String fileName, Context context) throws IOException {
        // Reset first, so a poll during this download does not see the end of the previous one.
        complete = false;
        try {
            String dataPath = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", "");
            File file = new File(dataPath + fileName);
            // mkdirs returns false when the folders already exist; that result is ignored.
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A non-200 answer is thrown before anything is written, so the older file stays in
            // place.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // Written beside it and then renamed over it, so a reader of the older file never
            // sees a half-written one.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                copy(in, out);
            }
            // renameTo reports failure by returning false instead of throwing, hence this check.
            if (!part.renameTo(file)) {
                throw new IOException("Cannot replace " + file);
            }
            if (fileName.endsWith(".zip")) {
                // Entries are unpacked relative to the data folder, not the zip's own subfolder,
                // and overwrite files of the same name.
                unzip(file, new File(dataPath));
            }
        } finally {
            // Set in finally, so a poller stops waiting on failure too.
            complete = true;
        }
    }

    /**
     * True once the last download has ended, whether it succeeded or not.
     */
    public boolean downloadComplete() {
        return complete;
    }

    private static void unzip(File zip, File folder) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // copy reads only the current entry, because ZipInputStream reports end of
                    // stream at each entry's end. Only the output is closed, so the zip stream
                    // stays open.
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Stops at -1, the end of the stream. With a non-empty buffer, read never returns 0.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}

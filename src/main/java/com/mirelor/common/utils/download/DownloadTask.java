package com.mirelor.common.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.LogUtils;

/**
 * Downloads one url into dir/fileName with several threads, each fetching its own byte range.
 * The ranges and their progress are kept by DownloadInfoDao until the file is complete, so a paused
 * or broken download goes on where it stopped, and "no rows left for the url" means "complete".
 * There is one task per url; the listener is called on the main thread.
 */
public class DownloadTask {

    public interface DownloadListener {
        void downloadStart(int length);

        void downloadProgress(int progress, String fileName);

        void downloadEnd();

        void downloadErr(String errStr);
    }

    private static final Map<String, DownloadTask> tasks = new HashMap<>();

    private final int threadCount;
    private final String dir;
    private final String fileName;
    private final String url;
    private final DownloadInfoDao dao;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DownloadListener listener;
    private volatile boolean running;
    private volatile int generation;
    private int fileSize;
    private int completeSize;
    private int finishedThreads;

    private DownloadTask(int threadCount, String dir, String fileName, String url, Context context) {
        this.threadCount = threadCount;
        this.dir = dir;
        this.fileName = fileName;
        this.url = url;
        this.dao = new DownloadInfoDao(context);
    }

    public static synchronized DownloadTask getInstance(int threadCount, String dir, String fileName, String url, Context context) {
        DownloadTask task = tasks.get(url);
        if (task == null) {
            task = new DownloadTask(threadCount, dir, fileName, url, context.getApplicationContext());
            tasks.put(url, task);
        }
        return task;
    }

    public void setOnDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        final int gen = ++generation;
        new Thread(() -> prepare(gen)).start();
    }

    public void pause() {
        running = false;
    }

    private void prepare(final int gen) {
        try {
            List<DownloadInfo> infos = dao.getInfos(url);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            fileSize = conn.getContentLength();
            conn.disconnect();
            if (fileSize <= 0) {
                if (gen == generation) {
                    fail("file length " + fileSize);
                }
                return;
            }
            new File(dir).mkdirs();
            File file = new File(dir, fileName);
            if (infos.isEmpty() || !file.exists()) {
                dao.delete(url);
                try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                    raf.setLength(fileSize);
                }
                infos = new ArrayList<>();
                int range = fileSize / threadCount;
                for (int i = 0; i < threadCount; i++) {
                    int end = i == threadCount - 1 ? fileSize - 1 : (i + 1) * range - 1;
                    infos.add(new DownloadInfo(i, i * range, end, 0, url));
                }
                dao.saveInfos(infos);
            }
            completeSize = 0;
            for (DownloadInfo info : infos) {
                completeSize += info.getCompeleteSize();
            }
            finishedThreads = 0;
            if (gen != generation) {
                return;
            }
            final int length = fileSize;
            handler.post(() -> {
                if (listener != null) {
                    listener.downloadStart(length);
                }
            });
            for (DownloadInfo info : infos) {
                new Thread(() -> fetch(file, info, gen)).start();
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
            if (gen == generation) {
                fail(String.valueOf(e.getMessage()));
            }
        }
    }

    private void fetch(File file, DownloadInfo info, final int gen) {
        int done = info.getCompeleteSize();
        int start = info.getStartPos() + done;
        try {
            if (start <= info.getEndPos()) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestProperty("Range", "bytes=" + start + "-" + info.getEndPos());
                try (InputStream in = conn.getInputStream(); RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                    raf.seek(start);
                    byte[] buffer = new byte[4096];
                    int read;
                    while (running && gen == generation && (read = in.read(buffer)) != -1) {
                        raf.write(buffer, 0, read);
                        done += read;
                        dao.updateInfo(info.getThreadId(), done, url);
                        progress(read);
                    }
                } finally {
                    conn.disconnect();
                }
            }
            if (running && gen == generation) {
                threadDone();
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
            if (gen == generation) {
                fail(String.valueOf(e.getMessage()));
            }
        }
    }

    private synchronized void progress(int read) {
        int before = (int) (completeSize * 100L / fileSize);
        completeSize += read;
        final int percent = (int) (completeSize * 100L / fileSize);
        if (percent != before) {
            handler.post(() -> {
                if (listener != null) {
                    listener.downloadProgress(percent, fileName);
                }
            });
        }
    }

    private synchronized void threadDone() {
        finishedThreads++;
        if (finishedThreads < threadCount) {
            return;
        }
        dao.delete(url);
        running = false;
        handler.post(() -> {
            if (listener != null) {
                listener.downloadEnd();
            }
        });
    }

    private synchronized void fail(final String err) {
        if (!running) {
            return;
        }
        running = false;
        handler.post(() -> {
            if (listener != null) {
                listener.downloadErr(err);
            }
        });
    }
}

/*
 * Stand-in for OkServer's DownloadTask (com.lzy.okserver.download): downloads its url through okhttp3 into
 * the folder, resuming after a pause, and tells its listeners on the main thread.
 */
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class DownloadTask implements Runnable {

    public Progress progress;
    /**
     * Nothing in this stub removes a task, so a listener's onRemove is never called, whereas
     * OkServer's remove() reports it to the listeners.
     */
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /**
     * OkServer's start() throws unless save() has stored the task first, and it checks a finished
     * task's file instead of downloading it again. This stub needs no save() and queues a new run
     * from any status other than waiting or loading.
     */
    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        progress.status = Progress.WAITING;
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public void restart() {
        pause();
        if (progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.status = Progress.NONE;
        start();
    }

    public void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            post(EVENT_PROGRESS, null);
        }
    }

    @Override
    public void run() {
        if (progress.status != Progress.WAITING) {
            return;
        }
        progress.status = Progress.LOADING;
        post(EVENT_START, null);
        okhttp3.Request.Builder request = progress.request.build().newBuilder();
        if (progress.currentSize > 0) {
            request.header("Range", "bytes=" + progress.currentSize + "-");
        }
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            boolean resumed = response.code() == 206;
            if (!resumed) {
                progress.currentSize = 0;
            }
            if (progress.fileName == null) {
                // OkServer's file naming also reads the Content-Disposition header. This stub only
                // takes the last segment of the final url's path, so a path ending in '/' gives an
                // empty name.
                String path = response.request().url().encodedPath();
                progress.fileName = path.substring(path.lastIndexOf('/') + 1);
            }
            File folder = new File(progress.folder);
            folder.mkdirs();
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            long length = response.body().contentLength();
            progress.totalSize = length < 0 ? -1 : progress.currentSize + length;
            byte[] buffer = new byte[8192];
            long lastTime = System.currentTimeMillis();
            long lastSize = progress.currentSize;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                for (int n; progress.status == Progress.LOADING && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 300) {
                        progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastTime);
                        progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                        lastTime = now;
                        lastSize = progress.currentSize;
                        post(EVENT_PROGRESS, null);
                    }
                }
            }
            if (progress.status == Progress.LOADING) {
                progress.fraction = 1;
                progress.status = Progress.FINISH;
                post(EVENT_PROGRESS, null);
                post(EVENT_FINISH, file);
            }
        } catch (IOException e) {
            progress.exception = e;
            progress.status = Progress.ERROR;
            post(EVENT_ERROR, null);
        }
    }

    private static final int EVENT_START = 0;
    private static final int EVENT_PROGRESS = 1;
    private static final int EVENT_ERROR = 2;
    private static final int EVENT_FINISH = 3;

    private void post(final int event, final File file) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> current = new ArrayList<>(listeners.values());
                for (DownloadListener listener : current) {
                    switch (event) {
                        case EVENT_START:
                            listener.onStart(progress);
                            break;
                        case EVENT_PROGRESS:
                            listener.onProgress(progress);
                            break;
                        case EVENT_ERROR:
                            listener.onError(progress);
                            break;
                        default:
                            listener.onFinish(file, progress);
                            break;
                    }
                }
            }
        });
    }
}

/*
 * Logs each callback of a download task through CustomLog.i under the tag LogDownloadListener:
 * start and remove give the task's tag, progress gives both sizes, error gives the stored
 * exception and finish gives the file.
 */
package com.ralmerex.argun_en.app_listener;

import com.lanrotra.zmllibrary.utils.CustomLog;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * Description : 下载日志, logs every event of a download task.
 */
public class LogDownloadListener extends DownloadListener {

    public LogDownloadListener() {
        // The same string goes to DownloadListener's constructor as this listener's tag.
        super("LogDownloadListener");
    }

    @Override
    public void onStart(Progress progress) {
        CustomLog.i("LogDownloadListener", "onStart: " + progress.tag);
    }

    @Override
    public void onProgress(Progress progress) {
        // Joins the two sizes with a slash, e.g. 512/2048.
        CustomLog.i("LogDownloadListener", "onProgress: " + progress.currentSize + "/" + progress.totalSize);
    }

    @Override
    public void onError(Progress progress) {
        CustomLog.i("LogDownloadListener", "onError: " + progress.exception);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        CustomLog.i("LogDownloadListener", "onFinish: " + file);
    }

    @Override
    public void onRemove(Progress progress) {
        CustomLog.i("LogDownloadListener", "onRemove: " + progress.tag);
    }
}

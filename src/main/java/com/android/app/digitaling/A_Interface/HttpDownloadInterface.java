/*
 * Callbacks for a download's start, progress, success or failure, and finish.
 */
package com.android.app.digitaling.A_Interface;

public interface HttpDownloadInterface {
    void success();
    void failed();
    void onStart();
    void onLoading(long count, long current, boolean progress);
    void onFinished();
}

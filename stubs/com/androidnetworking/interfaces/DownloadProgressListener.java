// Stand-in for Fast Android Networking (DownloadProgressListener), written from this app's callers.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {

    void onProgress(long bytesDownloaded, long totalBytes);
}

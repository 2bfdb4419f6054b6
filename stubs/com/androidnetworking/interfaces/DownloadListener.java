// Stand-in for Fast Android Networking (DownloadListener), written from this app's callers.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {

    void onDownloadComplete();

    void onError(ANError anError);
}

// Stand-in for Fast Android Networking (StringRequestListener), written from this app's callers.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {

    void onResponse(String response);

    void onError(ANError anError);
}

// Stand-in for Fast Android Networking (ANRequest and its builders): only the members this app calls, over OkHttp.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs on OkHttp's threads; every listener call is posted to the main looper, so it always comes
 * after the starting call has returned.
 */
public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;
    private final File file;
    private DownloadProgressListener downloadProgressListener;

    ANRequest(Request request, File file) {
        this.request = request;
        this.file = file;
    }

    public void getAsString(final StringRequestListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(connectionError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (response.isSuccessful()) {
                        MAIN.post(() -> listener.onResponse(text));
                    } else {
                        MAIN.post(() -> listener.onError(serverError(response, text)));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(connectionError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        String text = body.string();
                        MAIN.post(() -> listener.onError(serverError(response, text)));
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    // A missing directory at dirPath is not created here, so FileOutputStream
                    // throws and the listener gets a "connectionError" ANError with code 0. Fast
                    // Android Networking instead creates the missing directories before it saves
                    // the file.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (downloadProgressListener != null) {
                                long bytes = done;
                                MAIN.post(() -> downloadProgressListener.onProgress(bytes, total));
                            }
                        }
                    }
                    MAIN.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static ANError connectionError(IOException e) {
        return new ANError(0, null, "connectionError", e);
    }

    private static ANError serverError(Response response, String text) {
        return new ANError(response.code(), text, "responseFromServerError", null);
    }

    public static class GetRequestBuilder {

        private final Request.Builder builder = new Request.Builder();

        public GetRequestBuilder(String url) {
            builder.url(url);
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.build(), null);
        }
    }

    public static class PostRequestBuilder {

        private final Request.Builder builder = new Request.Builder();
        private final FormBody.Builder form = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            builder.url(url);
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            form.add(key, value);
            return this;
        }

        // Requests go out in OkHttp's order; the priority is not used.
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.post(form.build()).build(), null);
        }
    }

    public static class MultiPartBuilder {

        private final Request.Builder builder = new Request.Builder();
        private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            builder.url(url);
        }

        public MultiPartBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            multipart.addFormDataPart(key, value);
            return this;
        }

        // A null file is left out; the other parts are still sent.
        public MultiPartBuilder addMultipartFile(String key, File file) {
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(key, file.getName(),
                        RequestBody.create(type == null ? null : MediaType.parse(type), file));
            }
            return this;
        }

        // Requests go out in OkHttp's order; the priority is not used.
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.post(multipart.build()).build(), null);
        }
    }

    public static class DownloadBuilder {

        private final Request.Builder builder = new Request.Builder();
        private final File file;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            builder.url(url);
            file = new File(dirPath, fileName);
        }

        public DownloadBuilder setTag(Object tag) {
            builder.tag(tag);
            return this;
        }

        // Requests go out in OkHttp's order; the priority is not used.
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.build(), file);
        }
    }
}

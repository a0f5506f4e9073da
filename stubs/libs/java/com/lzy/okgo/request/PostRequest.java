// Stand-in for OkGo's PostRequest<T> (com.lzy.okgo.request.PostRequest): collects form fields,
// files and URL query values, then posts them through the shared OkHttp client. When the System
// property "okgo.server" is set (e.g. "http://127.0.0.1:8123"), it replaces the scheme, host and
// port of the URL.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private String url;
    private Map<String, String> params = new LinkedHashMap<>();
    private Map<String, List<File>> fileParams = new LinkedHashMap<>();
    private Map<String, List<String>> urlParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public PostRequest<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        if (key != null && files != null) {
            List<File> list = fileParams.get(key);
            if (list == null) {
                list = new ArrayList<>();
                fileParams.put(key, list);
            }
            list.addAll(files);
        }
        return this;
    }

    public PostRequest<T> addUrlParams(String key, List<String> values) {
        if (key != null && values != null) {
            List<String> list = urlParams.get(key);
            if (list == null) {
                list = new ArrayList<>();
                urlParams.put(key, list);
            }
            list.addAll(values);
        }
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        // onStart runs at once on the caller's thread, before the URL and body are built, whereas
        // OkGo posts it to the main thread.
        callback.onStart(this);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(buildUrl()).post(buildBody()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failed call goes straight to onError here with no retry, whereas OkGo first
                // retries it up to its configured retry count.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(Response.<T>error(e));
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                final int code = rawResponse.code();
                Response<T> result;
                try {
                    if (!rawResponse.isSuccessful()) {
                        result = Response.error(new IOException("HTTP " + code + " " + rawResponse.message()));
                    } else {
                        result = Response.success(callback.convertResponse(rawResponse));
                    }
                } catch (Throwable e) {
                    result = Response.error(e);
                } finally {
                    rawResponse.close();
                }
                final Response<T> response = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getException() == null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private HttpUrl buildUrl() {
        HttpUrl httpUrl = HttpUrl.get(url);
        HttpUrl.Builder builder = httpUrl.newBuilder();
        String server = System.getProperty("okgo.server");
        if (server != null && server.length() > 0) {
            HttpUrl serverUrl = HttpUrl.get(server);
            builder.scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port());
        }
        for (Map.Entry<String, List<String>> entry : urlParams.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    private RequestBody buildBody() {
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, List<File>> entry : fileParams.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type == null) {
                    type = "application/octet-stream";
                }
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type), file));
            }
        }
        return multipart.build();
    }
}

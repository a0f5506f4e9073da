// Stand-in for OkGo's AbsCallback<T> (com.lzy.okgo.callback.AbsCallback): the callback a request
// reports to. convertResponse runs on OkHttp's thread, every other method on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public abstract class AbsCallback<T> {

    public void onStart(PostRequest<T> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}

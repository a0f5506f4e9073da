/*
 * Bridges OkGo requests to Gson. A subclass fixes T, and convertResponse reads the body and parses
 * it into that type. The dialog field is shared state set by onStart and cleared by onFinish: the
 * progress dialog is shown only when showDialog is true and the context is a running Activity, and
 * it is dismissed unless that Activity has been destroyed. Any request error shows the same
 * network-error toast.
 */
package com.jalratra.beautifulcarwash.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalratra.beautifulcarwash.utils.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Request callback that parses the JSON body with Gson into the type argument of the (anonymous)
 * subclass, and shows a loading dialog while the request runs when asked to.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private Context context;
    private boolean showDialog;
    private String text;
    private ProgressDialog dialog;

    public JsonCallback(Context context, boolean showDialog, String text) {
        this.context = context;
        this.showDialog = showDialog;
        this.text = text;
    }

    @Override
    public void onStart(PostRequest<T> request) {
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(text);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Works only when the callback is created as a direct subclass with a concrete type
        // argument, such as new JsonCallback<UserInfoBean>(...){}. A raw subclass has no
        // ParameterizedType, and the cast fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String body = response.body().string();
        return new Gson().fromJson(body, type);
    }

    @Override
    public void onError(Response<T> response) {
        ToastUtils.showShort("网络错误，请稍后重试");
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            // The cast holds because a dialog is only ever created when context is an Activity.
            Activity activity = (Activity) context;
            if (!activity.isDestroyed()) {
                dialog.dismiss();
            }
        }
        // Cleared even when nothing was dismissed, so a later onFinish never acts on an old
        // dialog.
        dialog = null;
    }
}

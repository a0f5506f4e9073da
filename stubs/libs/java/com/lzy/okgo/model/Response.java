// Stand-in for OkGo's Response<T> (com.lzy.okgo.model.Response): what a callback receives, the
// converted body on success or the exception on failure, with the HTTP status code.
package com.lzy.okgo.model;

public class Response<T> {

    private T body;
    private Throwable exception;
    private int code;

    public static <T> Response<T> success(T body, int code) {
        Response<T> response = new Response<>();
        response.body = body;
        response.code = code;
        return response;
    }

    public static <T> Response<T> error(Throwable exception, int code) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.code = code;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public int code() {
        return code;
    }
}

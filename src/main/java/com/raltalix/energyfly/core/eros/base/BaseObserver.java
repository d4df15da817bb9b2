/*
 * Maps any RxJava error to a ResponseError and hands it to the subscriber's own
 * onError(ResponseError); onSubscribe and onComplete do nothing unless overridden.
 * onError(Throwable) is final, so a subclass cannot skip the conversion.
 */
package com.raltalix.energyfly.core.eros.base;

import com.google.gson.JsonParseException;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The observer the modules subscribe with: any failure of a request (network, timeout, an empty
 * or unreadable reply) reaches onError(ResponseError) with the code the screens test.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        // toResponseError returns a ResponseError, so overload resolution picks the abstract
        // method, not this one again.
        onError(toResponseError(e));
    }

    public abstract void onError(ResponseError e);

    static ResponseError toResponseError(Throwable e) {
        // An error that is already a ResponseError passes through unchanged, keeping its code and
        // message.
        if (e instanceof ResponseError) {
            return (ResponseError) e;
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponseError(ResponseError.TIMEOUT, "网络不稳定", e);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException
                || e instanceof NoRouteToHostException) {
            return new ResponseError(ResponseError.NO_NETWORK, "无网络", e);
        }
        // An empty reply, which JsonUtils rejects with JsonParseException, lands here; a
        // NullPointerException anywhere in the chain is also reported as PARSE_ERROR, not UNKNOWN.
        if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof NullPointerException) {
            return new ResponseError(ResponseError.PARSE_ERROR, "数据解析错误", e);
        }
        // String.valueOf turns a null message into the text null, so the message is never null.
        return new ResponseError(ResponseError.UNKNOWN, String.valueOf(e.getMessage()), e);
    }
}

/*
 * Turns Retrofit's two callback outcomes into six abstract handlers, chosen by HTTP status range
 * or by failure type; a subclass implements all six, and exactly one of them runs per call.
 */
package com.raltalix.energyfly.core.eros;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Sorts an enqueued call's outcome by HTTP status or failure kind. */
public abstract class ZCallback<T> implements Callback<T> {

    public abstract void success(Response<T> response);

    public abstract void unauthenticated(Response<?> response);

    public abstract void clientError(Response<?> response);

    public abstract void serverError(Response<?> response);

    public abstract void networkError(IOException e);

    public abstract void unexpectedError(Throwable throwable);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int code = response.code();
        // Only 2xx counts as success; e.g. 204 reaches success, while 304 matches no range below
        // and goes to unexpectedError.
        if (code >= 200 && code < 300) {
            success(response);
        } else if (code == 401) {
            unauthenticated(response);
        } else if (code >= 400 && code < 500) {
            clientError(response);
        } else if (code >= 500 && code < 600) {
            serverError(response);
        } else {
            unexpectedError(new RuntimeException("Unexpected response " + response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // IOException failures go to networkError; any other throwable goes to unexpectedError.
        if (t instanceof IOException) {
            networkError((IOException) t);
        } else {
            unexpectedError(t);
        }
    }
}

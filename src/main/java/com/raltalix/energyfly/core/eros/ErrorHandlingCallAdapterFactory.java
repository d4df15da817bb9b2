package com.raltalix.energyfly.core.eros;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Asked first for every ApiService method. The service returns plain Calls, whose failures the
 * modules sort themselves (BaseObserver, ZCallback), so it hands every type on to the next
 * factory and Retrofit's own Call.
 */
public class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return null;
    }
}

/*
 * Gives Retrofit a converter that returns the raw body stream for methods declared to return
 * InputStream, and declines every other type.
 */
package com.raltalix.energyfly.core.eros.InputStreamConverter;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Replies read as a stream (downloads); the caller reads and closes it. */
public class InputStreamConverterFactory extends Converter.Factory {

    public static InputStreamConverterFactory create() {
        return new InputStreamConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit ask the next converter factory for the type.
        if (type != InputStream.class) {
            return null;
        }
        return new Converter<ResponseBody, InputStream>() {
            @Override
            public InputStream convert(ResponseBody value) {
                // The stream reads the body directly, so the ResponseBody stays open until the
                // stream is closed.
                return value.byteStream();
            }
        };
    }
}

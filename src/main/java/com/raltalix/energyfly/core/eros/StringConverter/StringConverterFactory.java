/*
 * Lets Retrofit read String replies as the whole body text and send Map request bodies as
 * URL-encoded forms. Retrofit asks each factory for a converter per type, and both methods return
 * null for any other type so that a later factory can handle it. Each map entry becomes one form
 * field through String.valueOf.
 */
package com.raltalix.energyfly.core.eros.StringConverter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Replies read as plain strings; a POST's parameter map sent as a form (k=v&...), null values
 * left out.
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String type is handled; returning null tells Retrofit to try the next
        // factory.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    return value.string();
                } finally {
                    // Closing in finally releases the body even when reading it throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // getRawType strips generics, so Map<String, Object>, HashMap and any other Map type
        // match; other parameter types fall to later factories.
        if (!Map.class.isAssignableFrom(getRawType(type))) {
            return null;
        }
        return new Converter<Map<String, Object>, RequestBody>() {
            @Override
            public RequestBody convert(Map<String, Object> params) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // An entry with a null key or value is left out rather than sent as the
                        // text null; e.g. {busNo=A1, carColor=null} becomes the single field
                        // busNo=A1.
                        if (entry.getKey() != null && entry.getValue() != null) {
                            form.add(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                }
                return form.build();
            }
        };
    }
}

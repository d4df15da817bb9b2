package com.raltalix.energyfly.core.eros;

import java.io.InputStream;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Tag;
import retrofit2.http.Url;

/**
 * The HTTP calls Eros makes. Parameters may hold null values, which Retrofit's @QueryMap and
 * @FieldMap refuse: a POST's map is form-encoded by StringConverterFactory and a GET's map rides
 * as the request's tag, which DynamicBaseUrlInterceptor turns into the query string; both leave
 * null values out.
 */
public interface ApiService {

    @GET
    Call<String> executGet(@Url String url, @Tag Map<String, Object> params);

    @GET
    Call<String> executGet(@Url String url, @HeaderMap Map<String, Object> headers, @Tag Map<String, Object> params);

    @POST
    Call<String> executePost(@Url String url, @Body Map<String, Object> params);

    @POST
    Call<String> executePost(@Url String url, @Body Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    @Streaming
    @GET
    Call<InputStream> downloadFile(@Url String url, @Tag Map<String, Object> params);

    @Multipart
    @POST
    Call<String> uploadFile(@Url String url, @Part MultipartBody.Part file);
}

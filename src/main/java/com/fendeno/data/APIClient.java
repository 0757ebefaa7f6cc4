/*
 * Builds a Retrofit client for the base URL in Glob.More_Url, with JSON bodies converted by a
 * default Gson instance. An OkHttp interceptor hands each response to getResponseString. That
 * method loads the full body into memory and decodes a clone of the buffer as text, so the body is
 * still unread when the Gson converter reads it afterwards. Every More_getClient call builds a
 * fresh OkHttpClient and Retrofit; nothing is cached between calls.
 */
package com.fendeno.data;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * The base URL is checked before building: HttpUrl.get throws IllegalArgumentException on a
     * string it cannot parse, and the check below rejects a path without a trailing slash.
     */
    public static Retrofit More_getClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // every response passes through getResponseString before it is returned
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                Response response = chain.proceed(request);
                getResponseString(response);

                return response;
            }
        });
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder();

        String baseUrl = Glob.More_Url;
        Objects.requireNonNull(baseUrl, "baseUrl == null");

        HttpUrl httpUrl = HttpUrl.get(baseUrl);
        Objects.requireNonNull(httpUrl, "baseUrl == null");

        List<String> pathSegments = httpUrl.pathSegments();
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        Gson gson = new Gson();
        GsonConverterFactory factory = GsonConverterFactory.create(gson);
        Objects.requireNonNull(factory, "factory == null");
        builder.addConverterFactory(factory);
        Objects.requireNonNull(client, "client == null");
        Objects.requireNonNull(client, "factory == null");


        return builder.baseUrl(httpUrl).client(client).build();


    }

    /**
     * If request(Long.MAX_VALUE) fails, the exception is only printed and whatever was already
     * buffered is decoded.
     */
    public static String getResponseString(Response response) {

        ResponseBody responseBody = response.body();

        String rawJson = null;

        BufferedSource source = responseBody.source();

        // buffer the whole body so it can be read from a copy without consuming it
        try {
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Buffer buffer = source.buffer();

        Charset charset = Charset.forName("UTF-8");

        MediaType contentType = responseBody.contentType();

        // charset(default) returns the charset parameter of the Content-Type header, or UTF-8 when
        // the header has none.
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"));
        }

        if (charset != null) {

            rawJson = buffer.clone().readString(charset);

        } else
            return " ";

        return rawJson;

    }
}

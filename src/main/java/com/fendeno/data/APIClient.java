package com.fendeno.data;

import com.google.gson.Gson;

import i.b0;
import i.g0;
import i.i0;
import i.m0.f.f_2;
import i.v;
import i.w;

import j.h_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import l.a0;
import l.u;
import l.y;

public class APIClient {

    public static y More_getClient() {
        i.y.b_2 httpClient = new i.y.b_2();
        // every response passes through getResponseString before it is returned
        httpClient.e.add(new v() {
            @Override
            public g0 intercept(v.a_2 chain) {
                b0 request = ((f_2) chain).f;

                g0 response = ((f_2) chain).a(request);
                getResponseString(response);

                return response;
            }
        });
        i.y clientapi = new i.y(httpClient);

        u platform = u.a;

        List converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        String baseUrl = Glob.More_Url;
        a0.a(baseUrl, "baseUrl == null");

        i.u httpUrl = i.u.c(baseUrl);
        a0.a(httpUrl, "baseUrl == null");

        List<String> pathSegments = httpUrl.f;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        Gson gson = new Gson();
        l.b0.a.a_2 factory = new l.b0.a.a_2(gson);
        a0.a(factory, "factory == null");
        converterFactories.add(factory);
        a0.a(clientapi, "client == null");
        a0.a(clientapi, "factory == null");


        java.util.concurrent.Executor executor = platform.a();
        List adapters = new ArrayList<>(callAdapterFactories);
        adapters.addAll(platform.a(executor));


        int size = converterFactories.size() + 1;
        int size2 = platform.c() + size;
        List list = new ArrayList<>(size2);
        list.add(new l.a_2());
        list.addAll(converterFactories);
        list.addAll(platform.b());

        List converterFactories2 = Collections.unmodifiableList(list);

        List adapters2 = Collections.unmodifiableList(adapters);

        return new y(clientapi, httpUrl, converterFactories2, adapters2, executor, false);


    }

    public static String getResponseString(g0 response) {

        i0 responseBody = response.h;

        String rawJson = null;

        h_2 source = responseBody.l();

        // buffer the whole body so it can be read from a copy without consuming it
        try {
            source.d(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        j.f_2 buffer = source.a();

        Charset charset = Charset.forName("UTF-8");

        w contentType = responseBody.k();

        if (contentType != null) {
            charset = contentType.a(Charset.forName("UTF-8"));
        }

        if (charset != null) {

            rawJson = buffer.clone().a(charset);

        } else
            return " ";

        return rawJson;

    }
}

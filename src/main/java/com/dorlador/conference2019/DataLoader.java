package com.dorlador.conference2019;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DataLoader {

    /**
     * A plain GET; the caller reads the body from the response's entity.
     */
    public HttpResponse secureLoadData(String url) throws IOException {
        // A new client for each call, so no connection or cookie state carries over between
        // requests.
        DefaultHttpClient client = new DefaultHttpClient();
        return client.execute(new HttpGet(url));
    }
}

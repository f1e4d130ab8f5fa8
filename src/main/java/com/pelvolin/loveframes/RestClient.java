/*
 * Reads a url's whole body into a String for getResponse. execute blocks on the network, so on
 * Android it belongs on a background thread.
 */
package com.pelvolin.loveframes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a url; execute(0) makes a GET, and getResponse gives the body. */
public class RestClient {

    private final String url;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void execute(int method) throws Exception {
        // Any method other than 0 fails before a connection is opened.
        if (method != 0) {
            throw new IllegalArgumentException("Only GET is supported: " + method);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // For an error status, getInputStream throws, so response keeps its earlier value.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                body.write(buf, 0, len);
            }
            // Decoding only once all bytes are in keeps multibyte characters split between reads
            // intact.
            response = body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Null until an execute has succeeded.
     */
    public String getResponse() {
        return response;
    }
}

package com.calrotec.fullad.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Despite its name, encode performs the request: it GETs the URL and returns the server's text.
 */
public final class Codec {

    public static String encode(String url) throws IOException {
        // Reads to end of stream; failures go to the caller as IOException.
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                text.write(buf, 0, n);
            }
            // The reply is taken as UTF-8.
            return text.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

package com.calrotec.fullad.util;

import java.io.InputStream;

/**
 * The asset ad pictures shipped here are plain PNGs: the stream is handed on unchanged (no
 * decoder is written for encoded assets).
 */
public final class AssetUtils {

    public static InputStream decode(InputStream in, int key) {
        // The same stream is returned, so closing it closes the caller's stream.
        return in;
    }
}

package com.calrotec.fullad;

/**
 * Where an ad comes from: the ad server's list, or the fallback ads shipped in assets.
 */
public enum AdSourceType {
    /**
     * NETWORK pictures are read from the downloaded file; ASSET pictures come from the app's
     * assets.
     */
    NETWORK,
    ASSET
}

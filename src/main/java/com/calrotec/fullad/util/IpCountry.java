package com.calrotec.fullad.util;

/**
 * The country of this device's IP, asked of a look-up server (URLs from ConfigReader's settings).
 * A result asked for with keep=true is kept; lookupLocal returns the kept one.
 */
public final class IpCountry {

    /**
     * Set by ConfigReader when its instance is built; empty until then.
     */
    public static String remoteUrl = "";
    public static String fallbackUrl = "";
    private static String kept = "";

    public static String lookupRemote(boolean keep) {
        return lookup(remoteUrl, keep);
    }

    public static String lookupFallback(boolean keep) {
        return lookup(fallbackUrl, keep);
    }

    public static String lookupLocal() {
        return kept;
    }

    /**
     * After this, lookupLocal returns "" until the next kept lookup.
     */
    public static void reset() {
        kept = "";
    }

    private static String lookup(String url, boolean keep) {
        String code = "";
        try {
            // Any failure, including an empty or unreachable URL, leaves the result "".
            code = Codec.encode(url).trim();
        } catch (Exception ex) {
            DebugLog.warn("country: " + ex);
        }
        // An empty result never replaces an earlier kept country.
        if (keep && code.length() > 0) {
            kept = code;
        }
        return code;
    }
}

package com.calrotec.fullad.util;

public final class AdTypes {

    /** A number sent as text ("0", "6", a game id); anything else is type 0. */
    public static int toType(String value) {
        try {
            // " 12 " gives 12; "6a", "" or a number past int range gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}

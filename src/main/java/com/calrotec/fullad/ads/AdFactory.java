package com.calrotec.fullad.ads;

import com.calrotec.fullad.AdManager;

/**
 * Makes the renderer for an ad type (0, 14, 11-19 and the config presets). Every type is shown
 * by the one PictureAdRenderer, which lays out however many ads the type's list holds.
 */
public final class AdFactory {

    private final AdManager manager;

    private AdFactory(AdManager manager) {
        this.manager = manager;
    }

    /**
     * Each call builds a new factory.
     */
    public static AdFactory getInstance(AdManager manager) {
        return new AdFactory(manager);
    }

    /**
     * adType is not consulted, and every call returns a fresh renderer, so paused state is never
     * shared.
     */
    public AdRenderer create(int adType) {
        return new PictureAdRenderer(manager);
    }
}

package com.calrotec.fullad;

/**
 * What AdManager is to the library's parts (ConfigReader, AdItem, the renderers). No member is
 * called through this type; they are handed the AdManager itself.
 */
public interface AdSource {
}

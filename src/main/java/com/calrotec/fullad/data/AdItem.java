package com.calrotec.fullad.data;

import com.calrotec.fullad.AdManager;
import com.calrotec.fullad.AdSourceType;

import java.io.File;

/**
 * One ad: its picture (a URL for server ads, an asset path for fallback ads), click URL and the
 * package it advertises.
 */
public class AdItem {

    private final AdManager manager;
    /**
     * New items count as server ads with empty texts until the setters fill them in.
     */
    private AdSourceType source = AdSourceType.NETWORK;
    private String picName = "";
    private String clickUrl = "";
    private String packageName = "";

    public AdItem(AdManager manager) {
        // getPicFile reads the cache path from this manager, so it is needed for any server ad.
        this.manager = manager;
    }

    public AdItem(String pic, String click, AdSourceType source, AdManager manager) {
        this(manager);
        this.picName = pic;
        this.clickUrl = click;
        this.source = source;
        // The package name is the text between the first "=" and the first "&" of the click URL,
        // as AdLoader reads it.
        int end = click.indexOf("&") != -1 ? click.indexOf("&") : click.length();
        // For example, "details?id=com.a.b&ref=x" gives "com.a.b". With no "&" it runs to the end.
        // With no "=" it starts at index 0.
        this.packageName = click.substring(click.indexOf("=") + 1, end);
    }

    public void setSource(AdSourceType source) {
        this.source = source;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public AdSourceType getSource() {
        return source;
    }

    public String getPicName() {
        return picName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /** The advertised package. */
    public String getName() {
        return packageName;
    }

    public String getLabel() {
        return picName;
    }

    /** Where a server ad's picture is cached: the last part of its URL, in the cache path. */
    public File getPicFile() {
        return new File(manager.getCachePath(), picName.substring(picName.lastIndexOf('/') + 1));
    }

    /** An asset ad always is; a server ad once its picture has been fetched. */
    public boolean isValid() {
        // A missing file has length 0, so a server ad whose picture was never fetched stays
        // invalid.
        return source == AdSourceType.ASSET || getPicFile().length() > 0;
    }

    /** Drops what is cached of the picture, so the next fetch loads it again. */
    public void reset() {
        // A missing file is no error here, and the delete result is not checked.
        getPicFile().delete();
    }
}

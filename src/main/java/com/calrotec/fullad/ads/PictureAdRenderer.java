/*
 * Builds the launch-ad screen from AdManager's ad list and handles its taps. getView stacks rows
 * of up to two pictures under a close mark pinned top right. Every view shares this renderer as
 * its click listener, and each picture carries its AdItem in its tag. onClick tells a picture from
 * the close mark by that tag. setPaused and resume set the one flag that gates taps.
 */
package com.calrotec.fullad.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrotec.fullad.AdManager;
import com.calrotec.fullad.AdSourceType;
import com.calrotec.fullad.data.AdItem;
import com.calrotec.fullad.util.DebugLog;

import java.util.List;

/**
 * The launch-ad screen: the ads' pictures, two to a row, and a close mark. A tap on a picture
 * remembers its package as the target package, starts the game and opens the ad's click URL;
 * the close mark starts the game. Taps are ignored while paused.
 */
public final class PictureAdRenderer implements PausableAdRenderer, View.OnClickListener {

    private final AdManager manager;
    private boolean paused = false;

    PictureAdRenderer(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public View getView(Context ctx) {
        List ads = manager.getAdList();
        if (ads == null) {
            return null;
        }

        LinearLayout grid = new LinearLayout(ctx);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setBackgroundColor(Color.BLACK);
        LinearLayout row = null;
        for (int i = 0; i < ads.size(); ++i) {
            AdItem ad = (AdItem) ads.get(i);
            // A row starts at each even index, so five ads give rows of 2, 2 and 1. The rows share
            // the height equally, and a lone last picture, as its row's only weighted child, takes
            // the full width.
            if (i % 2 == 0) {
                row = new LinearLayout(ctx);
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            ImageView pic = new ImageView(ctx);
            // Asset ads are loaded through the loader; server ads decode the file cached at
            // getPicFile.
            Drawable image = ad.getSource() == AdSourceType.ASSET
                    ? manager.getLoader().loadAssetDrawable(ad.getPicName())
                    : Drawable.createFromPath(ad.getPicFile().getPath());
            pic.setImageDrawable(image);
            pic.setTag(ad);
            pic.setOnClickListener(this);
            row.addView(pic, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }

        TextView close = new TextView(ctx);
        close.setText("X");
        close.setTextSize(28);
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(this);

        FrameLayout root = new FrameLayout(ctx);
        root.addView(grid);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return root;
    }

    @Override
    public void onClick(View v) {
        if (paused) {
            return;
        }
        // The close mark has no tag, so ad is null and the tap only starts the game.
        AdItem ad = (AdItem) v.getTag();
        manager.launchTarget();
        if (ad != null) {
            // The advertised package is stored as targetPackage, which PrefsStore.getTargetPackage
            // reads back and InstalledAppHelper clears after one launch.
            manager.getPrefs().prefs().edit().putString("targetPackage", ad.getName()).commit();
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl()));
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                manager.getContext().startActivity(open);
            } catch (ActivityNotFoundException ex) {
                DebugLog.warn(ex);
            }
        }
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void resume() {
        this.paused = false;
    }
}

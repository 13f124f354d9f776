/*
 * Groups optional image holders that are built elsewhere and stored here. recycleAll releases the
 * bitmaps of whichever holders are present and clears their references. Holders that are not
 * listed, such as LoadingImages or MainUiImages, are not released by this class.
 */
package app.images;

import app.draw.GameUtil;

public final class ImageCacheSet {
    /**
     * Releasing this holder also releases the StartImages it builds in its own constructor, so
     * those frames need no separate release.
     */
    public PromotionIcon starCache;
    public LianjiImage lianjiCache;
    public LianjiBreakImage breakCache;
    /**
     * TeachImages assigns a fresh StartImages here as a side effect of its constructor.
     */
    public StartImages startImagesCache;
    public DisabledIconHolder iconCache;
    public DudjsImage dudjsCache;
    public ButtonTextBitmaps buttonCache;
    public VapourBitmap sceneCache;

    // Recycles the bitmaps of every loaded holder and drops the holder
    public final void recycleAll() {
        // Each slot is checked for null first, so only holders that were actually loaded are
        // touched. Each slot is set to null after release, so a second call finds nothing left to
        // release.
        if (this.starCache != null) {
            PromotionIcon promotionIcon = this.starCache;
            // The nested StartImages is reached through PromotionIcon's package-private field,
            // which is why this class must stay in the same package.
            GameUtil.recycleAll(promotionIcon.startImages.startImages);
            GameUtil.recycle(promotionIcon.icon);
            this.starCache = null;
        }
        if (this.lianjiCache != null) {
            GameUtil.recycle(this.lianjiCache.lianjiImage);
            this.lianjiCache = null;
        }
        if (this.breakCache != null) {
            GameUtil.recycle(this.breakCache.lianjiBreakImage);
            this.breakCache = null;
        }
        if (this.startImagesCache != null) {
            GameUtil.recycleAll(this.startImagesCache.startImages);
            this.startImagesCache = null;
        }
        if (this.iconCache != null) {
            GameUtil.recycle(this.iconCache.icon);
            this.iconCache = null;
        }
        if (this.dudjsCache != null) {
            GameUtil.recycle(this.dudjsCache.dudjsImage);
            this.dudjsCache = null;
        }
        if (this.buttonCache != null) {
            ButtonTextBitmaps buttonTextBitmaps = this.buttonCache;
            GameUtil.recycleAll(buttonTextBitmaps.buttonTexts);
            GameUtil.recycleAll(buttonTextBitmaps.buttonTexts);
            this.buttonCache = null;
        }
        if (this.sceneCache != null) {
            GameUtil.recycle(this.sceneCache.vapourImage);
            this.sceneCache = null;
        }
    }
}

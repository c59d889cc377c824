package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: a banner size in dp. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Caps the height at 50 dp; the SDK derives the height from the device.
     */
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, Math.min(maxHeight, 50));
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(android.content.Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

// Stand-in for uCrop's AspectRatio (uCrop is not served): a width:height ratio; only a crop screen shows its title.
package com.yalantis.ucrop.model;

public class AspectRatio {
    private final float x;
    private final float y;

    /**
     * The title is dropped, while uCrop keeps it.
     */
    public AspectRatio(String title, float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getAspectRatioX() {
        return x;
    }

    public float getAspectRatioY() {
        return y;
    }
}

package com.iflytek.gg;

import java.io.Serializable;

/**
 * Stand-in for the ad service's ad payload: the image file of one ad. The service never hands one
 * out; a caller may build one to show an ad it already has.
 */
public class AdData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String imagePath;

    public AdData(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The ad image's local file path. */
    public String getImagePath() {
        return imagePath;
    }
}

package com.iflytek.utility.internal;

/**
 * The name the user main page gives {@link SystemCompat#isNewImagePicker()}: whether the crop
 * screen is started without an output file.
 */
public class ImageCropHelper {

    public static boolean isSpecialDevice() {
        return SystemCompat.isNewImagePicker();
    }
}

package com.iflytek.ui.bussness;

/**
 * Holds the app's one colour-ring business object.
 */
public class b {

    private static i sColorRing;

    /** Makes the business object if there is none yet. */
    public static synchronized void a() {
        if (sColorRing == null) {
            sColorRing = new i();
        }
    }

    /** The colour-ring business object; a() must have run. */
    public static i b() {
        return sColorRing;
    }
}

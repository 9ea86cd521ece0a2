package com.iflytek.ui.bussness;

/**
 * Holds the app's one colour-ring business object and its one DIY-ring business object.
 */
public class RingBusinesses {

    private static i sColorRing;
    private static d sDiyRing;

    /** Makes the business objects if there are none yet. */
    public static synchronized void a() {
        if (sColorRing == null) {
            sColorRing = new i();
            sDiyRing = new d();
        }
    }

    /** The colour-ring business object; a() must have run. */
    public static i b() {
        return sColorRing;
    }

    /** The DIY-ring business object; a() must have run. */
    public static d c() {
        return sDiyRing;
    }
}

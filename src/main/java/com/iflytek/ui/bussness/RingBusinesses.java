package com.iflytek.ui.bussness;

/**
 * Holds the app's one colour-ring business object and its one DIY-ring business object.
 */
public class RingBusinesses {

    private static ColorRingBusiness sColorRing;
    private static DiyRingBusiness sDiyRing;

    /** Makes the business objects if there are none yet. */
    public static synchronized void init() {
        if (sColorRing == null) {
            sColorRing = new ColorRingBusiness();
            sDiyRing = new DiyRingBusiness();
        }
    }

    /** The colour-ring business object; a() must have run. */
    public static ColorRingBusiness getColorRingBusiness() {
        return sColorRing;
    }

    /** The DIY-ring business object; a() must have run. */
    public static DiyRingBusiness getDiyRingBusiness() {
        return sDiyRing;
    }
}

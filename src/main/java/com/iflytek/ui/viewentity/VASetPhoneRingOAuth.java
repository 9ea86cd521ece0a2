package com.iflytek.ui.viewentity;

/**
 * The action "set as phone ring" of a ring row, handed to WorkSetPhoneRingHelper.
 */
public class VASetPhoneRingOAuth {
}

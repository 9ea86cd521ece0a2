package com.iflytek.ui.viewentity;

/**
 * The action "share" of a ring row, handed to WorkShareHelper.
 */
public class VAShareRingOAuth {
}

package com.iflytek.ui.viewentity;

/**
 * What a ring is set as.
 */
public class Setting {

    public enum SetType {
        Phone
    }
}

package com.iflytek.ui;

/**
 * The short name some callers give AppConfigHolder (e.k().l() is the config).
 */
public class e extends AppConfigHolder {
}

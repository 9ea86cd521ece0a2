package com.iflytek.control.dialog;

/**
 * Short name of {@link DialogClickListener}.
 */
public interface f extends DialogClickListener {
}

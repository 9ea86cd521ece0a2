package com.iflytek.control.dialog;

/**
 * Short name of {@link CancelListener}.
 */
public interface bh extends CancelListener {
}

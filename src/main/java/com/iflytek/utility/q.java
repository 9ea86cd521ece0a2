package com.iflytek.utility;

/**
 * Short name of {@link ContactFetchListener}.
 */
public interface q extends ContactFetchListener {
}

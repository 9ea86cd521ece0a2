package com.iflytek.utility;

import java.util.List;

/**
 * Told by ContactFetcher, on its worker thread, what it read.
 */
public interface ContactFetchListener {

    /** One ContactInfo per contact. */
    void onFetcherContactsComplete(List result);

    /** One SingleNumContactInfo per phone number. */
    void onFetcherSingleNubContactsComplete(List result);
}

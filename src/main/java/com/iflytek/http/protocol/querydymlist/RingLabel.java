package com.iflytek.http.protocol.querydymlist;

import java.io.Serializable;

/**
 * A label (tag) of a ring, as a page hands a tapped one to onClickPizzaItem.
 */
public class RingLabel implements Serializable {
    private static final long serialVersionUID = 1L;
}

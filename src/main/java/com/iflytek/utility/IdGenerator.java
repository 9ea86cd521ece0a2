package com.iflytek.utility;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids that differ from each other, e.g. one per image load. a() and c() are the short
 * names of getInstance() and nextId().
 */
public class IdGenerator {

    private static final IdGenerator INSTANCE = new IdGenerator();

    private final AtomicInteger mNext = new AtomicInteger(1);

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public int nextId() {
        return mNext.getAndIncrement();
    }

    public int next() {
        return nextId();
    }

    /** The id of a head picture's or another image's load (one sequence). */
    public int nextHeadLoadId() {
        return nextId();
    }

    public int nextImageLoadId() {
        return nextId();
    }

}

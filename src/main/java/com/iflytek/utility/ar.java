package com.iflytek.utility;

/**
 * Short name of {@link IdGenerator}: a() the generator, b() its next id.
 */
public class ar {

    private static final ar INSTANCE = new ar();

    public static ar a() {
        return INSTANCE;
    }

    public int b() {
        return IdGenerator.getInstance().nextId();
    }
}

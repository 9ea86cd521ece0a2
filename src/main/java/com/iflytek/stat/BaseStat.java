package com.iflytek.stat;

/**
 * A statistics record; each kind names its type.
 */
public abstract class BaseStat {

    protected abstract String getType();

    @Override
    public String toString() {
        return "stat type=" + getType();
    }
}

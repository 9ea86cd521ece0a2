package com.iflytek.stat;

/**
 * A statistics record of something a user did to another user or a work (follow, for one): the
 * operation, the object's id and name, and further fields as the page gives them.
 */
public class UserOptStat extends BaseStat {

    private final String[] mFields;

    public UserOptStat(String opt, String objId, String objName, String f4, String f5, String f6, String f7,
            String f8, String f9) {
        mFields = new String[] {opt, objId, objName, f4, f5, f6, f7, f8, f9};
    }

    @Override
    protected String getType() {
        return "useropt";
    }

    @Override
    public String toString() {
        return super.toString() + " " + java.util.Arrays.toString(mFields);
    }
}

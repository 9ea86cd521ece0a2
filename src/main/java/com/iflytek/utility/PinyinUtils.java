package com.iflytek.utility;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Pinyin of contact names (pinyin4j): Chinese characters become their first reading in lower case
 * without tones, other characters stay as they are.
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** E.g. "张三a" gives "zhangsana"; null gives "". */
    public static String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                String[] readings = null;
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    LogUtil.log("PinyinUtils", e.toString());
                }
                sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
            }
        }
        return sb.toString();
    }

    /** Sets the name's pinyin and its letter prefix on info. */
    public static void fillPinyin(String name, SingleNumContactInfo info) {
        String pinyin = getPinyin(name).toLowerCase(Locale.getDefault());
        info.mNamePinYin = pinyin;
        char first = pinyin.isEmpty() ? ' ' : Character.toUpperCase(pinyin.charAt(0));
        info.mNamePinYinPrefix = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "";
    }
}

package com.ralleria.utils.contact;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtil {
    /**
     * Characters without pinyin are copied unchanged. When tones are not wanted, the tone digit
     * that ends each syllable string is dropped.
     */
    public static String toPinyinString(String text, boolean isToneNeeded) {
        char[] chars = text.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            String pinyin = PinyinUtil.getPinyinOfChar(chars[i]);
            if (pinyin != null) {
                if (!isToneNeeded) {
                    pinyin = pinyin.substring(0, pinyin.length() - 1);
                }
                stringBuffer.append(pinyin);
            } else {
                stringBuffer.append(chars[i]);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Only the first element of the helper's array is used; returns null when the helper returns
     * null.
     */
    public static String getPinyinOfChar(char c) {
        String[] t = PinyinHelper.toHanyuPinyinStringArray(c);
        if (t == null) {
            return null;
        }

        return t[0];
    }
}

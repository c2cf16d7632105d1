// Stand-in for TinyPinyin (com.github.promeg:tinypinyin, class com.github.promeg.pinyinhelper.Pinyin),
// which is not served here. It hands on to the served pinyin4j (com.belerweb:pinyin4j) and answers
// as TinyPinyin does: upper-case pinyin without tone, "V" for ü, the first reading of a character
// with several. Only the members this app calls are here.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {

    /** The CJK range TinyPinyin covers, plus '〇' (12295), which it also counts as Chinese. */
    private static final char MIN_VALUE = 19968;
    private static final char MAX_VALUE = 40869;
    private static final char CHAR_12295 = 12295;

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /**
     * True for a Chinese character that has a pinyin reading.
     */
    public static boolean isChinese(char c) {
        return c == CHAR_12295 || (MIN_VALUE <= c && c <= MAX_VALUE && firstReading(c) != null);
    }

    /**
     * The upper-case pinyin of c, e.g. "ZHANG" for '张'; any other character comes back as itself.
     */
    public static String toPinyin(char c) {
        if (c == CHAR_12295) {
            return "LING";
        }
        if (MIN_VALUE <= c && c <= MAX_VALUE) {
            String reading = firstReading(c);
            if (reading != null) {
                return reading;
            }
        }
        return String.valueOf(c);
    }

    private static String firstReading(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Only WITH_TONE_MARK without WITH_U_UNICODE is refused; FORMAT is neither.
            throw new IllegalStateException(e);
        }
    }
}

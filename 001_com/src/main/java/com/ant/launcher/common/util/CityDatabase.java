package com.ant.launcher.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Hanzi to pinyin, backed by pinyin4j.
 */
public class CityDatabase {
    private static CityDatabase instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CityDatabase() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized CityDatabase getInstance() {
        if (instance == null) {
            instance = new CityDatabase();
        }
        return instance;
    }

    /**
     * One entry per character of the name: a Hanzi's first pinyin reading, any other character as
     * it is. "广州" gives "guang" and "zhou".
     */
    public ArrayList<CityEntry> query(String name) {
        ArrayList<CityEntry> entries = new ArrayList<CityEntry>();
        for (char c : name.toCharArray()) {
            CityEntry entry = new CityEntry();
            entry.spelling = String.valueOf(c);
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings != null && readings.length > 0) {
                    entry.spelling = readings[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            entries.add(entry);
        }
        return entries;
    }

    public static class CityEntry {
        public String spelling;
    }
}

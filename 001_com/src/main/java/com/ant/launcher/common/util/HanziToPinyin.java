/*
 * Splits text into Hanzi and non-Hanzi tokens, spelling each Hanzi with pinyin4j through one
 * shared output format, and offers capitalised per-token spellings for city names. tokenize walks
 * the text once, calling spell for each char, and query builds on tokenize. The single instance
 * and its format are shared by all callers, and tokenize is synchronized on that instance.
 */
package com.ant.launcher.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Hanzi to pinyin, through pinyin4j. Each Hanzi becomes a token of its own with its spelling; the
 * other characters between them stay together as literal tokens.
 */
public class HanziToPinyin {
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from making
     * two.
     */
    private static HanziToPinyin instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    /**
     * One token of a text. type 2 is a Hanzi whose spelling is target; type 1 is literal text.
     * start is the position of source in the text.
     */
    public static class Token {
        public int type;
        public String source;
        public String target;
        public int start;
    }

    /**
     * The spelling of one character of a city name, its first letter upper case.
     */
    public static class CityEntry {
        public String spelling;
    }

    private HanziToPinyin() {
        // Readings come lower case, without tone marks, with ü written as v, so 绿 spells lv.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public synchronized ArrayList<Token> tokenize(String text) {
        ArrayList<Token> result = new ArrayList<Token>();
        Token literal = null;
        // For "a北京b" the result is literal "a" at 0, 北 as bei at 1, 京 as jing at 2, and literal
        // "b" at 3. Empty text gives an empty list.
        for (int i = 0; i < text.length(); i++) {
            String spelling = spell(text.charAt(i));
            if (spelling != null) {
                Token token = new Token();
                token.type = 2;
                token.source = text.substring(i, i + 1);
                token.target = spelling;
                token.start = i;
                result.add(token);
                // Clearing the open literal makes the next non-Hanzi start a new token after this
                // Hanzi.
                literal = null;
            } else if (literal == null) {
                literal = new Token();
                literal.type = 1;
                literal.source = text.substring(i, i + 1);
                literal.start = i;
                result.add(literal);
            } else {
                // A run grows by re-cutting from its start, so "ab" starting at 0 becomes
                // text.substring(0, 2).
                literal.source = text.substring(literal.start, i + 1);
            }
        }
        return result;
    }

    /**
     * One entry a token: "北京" gives "Bei" and "Jing".
     */
    public ArrayList<CityEntry> query(String city) {
        ArrayList<CityEntry> entries = new ArrayList<CityEntry>();
        for (Token token : tokenize(city)) {
            CityEntry entry = new CityEntry();
            // Literal tokens keep their text unchanged; only Hanzi spellings get an upper-case
            // first letter.
            entry.spelling = token.type == 2
                    ? Character.toUpperCase(token.target.charAt(0)) + token.target.substring(1) : token.source;
            entries.add(entry);
        }
        return entries;
    }

    /**
     * The first reading of a Hanzi, or null for any other character.
     */
    private String spell(char c) {
        try {
            String[] spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // A character with several readings gets only the first; a null or empty array marks a
            // non-Hanzi.
            return spellings != null && spellings.length > 0 ? spellings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A bad format combination is treated like a non-Hanzi, so the character joins a
            // literal token.
            return null;
        }
    }
}

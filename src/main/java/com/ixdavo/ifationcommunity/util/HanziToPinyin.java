/*
 * get() walks the input once. It buffers consecutive non-Chinese characters and flushes them as
 * one token whenever a space, a Chinese character, or a switch between ASCII and non-ASCII ends
 * the run. Spaces end tokens and are dropped. The single instance is created lazily and holds one
 * ICU transliterator; without it, each Chinese character comes out as UNKNOWN.
 */
package com.ixdavo.ifationcommunity.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a text into tokens: each Chinese character becomes a PINYIN token (upper-case pinyin
 * without tones, through the ICU "Han-Latin" transliterator), runs of other characters become
 * LATIN (ASCII) or UNKNOWN tokens holding the original text.
 */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }

        /**
         * LATIN, PINYIN or UNKNOWN
         */
        public int type;
        /**
         * 原文
         */
        public String source;
        /**
         * 拼音（PINYIN 时），否则与原文相同
         */
        public String target;
    }

    private static HanziToPinyin sInstance;

    private Transliterator transliterator;

    private HanziToPinyin() {
        try {
            // Han-Latin gives toned pinyin, Latin-ASCII strips the tone marks and Any-Upper
            // capitalizes, so 中 becomes ZHONG.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
        } catch (RuntimeException e) {
            transliterator = null;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        // Null or empty input gives an empty list, never null.
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder sb = new StringBuilder();
        int tokenType = Token.LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == ' ') {
                addToken(sb, tokens, tokenType);
            } else if (isHanzi(c)) {
                addToken(sb, tokens, tokenType);
                String s = String.valueOf(c);
                String pinyin = transliterator == null ? null : transliterator.transliterate(s).trim();
                // A result equal to the input means the transform had no reading for that
                // character.
                if (pinyin == null || pinyin.length() == 0 || pinyin.equals(s)) {
                    tokens.add(new Token(Token.UNKNOWN, s, s));
                } else {
                    tokens.add(new Token(Token.PINYIN, s, pinyin));
                }
            } else {
                // Non-Chinese characters are split only by ASCII versus non-ASCII: "ab中c" gives
                // LATIN ab, PINYIN ZHONG, LATIN c, and "aé" gives LATIN a, then UNKNOWN é.
                int type = c < 128 ? Token.LATIN : Token.UNKNOWN;
                if (sb.length() > 0 && type != tokenType) {
                    addToken(sb, tokens, tokenType);
                }
                tokenType = type;
                sb.append(c);
            }
        }
        addToken(sb, tokens, tokenType);
        return tokens;
    }

    private static boolean isHanzi(char c) {
        // Only the range U+4E00 to U+9FA5; ideographs outside it are non-ASCII and land in an
        // UNKNOWN run.
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    private static void addToken(StringBuilder sb, ArrayList<Token> tokens, int tokenType) {
        // Skips empty runs, so repeated spaces or a leading Chinese character add no empty tokens.
        if (sb.length() == 0) {
            return;
        }
        String str = sb.toString();
        tokens.add(new Token(tokenType, str, str));
        sb.setLength(0);
    }
}

/*
 * Walks the text once, code point by code point, and returns each emoji run as a Match, in order
 * and without overlap. A run starts at an emoji base and takes in a paired regional indicator,
 * variation selectors, keycap marks, skin-tone modifiers and bases joined by zero-width joiners.
 * The class holds no state, so one shared instance serves every caller.
 */
package emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 找出文字中的表情符号，每个表情（含用零宽连接符、变体选择符、肤色修饰符连起来的组合，以及成对的国旗区域符）
 * 作为一个不可拆开的区间返回，折行时不从中间断开。
 */
public final class EmojiFinder {

    private static final EmojiFinder INSTANCE = new EmojiFinder();

    public static EmojiFinder getInstance() {
        return INSTANCE;
    }

    /**
     * 一个表情在文字中的区间 [start, end)
     */
    public static final class Match {
        /**
         * UTF-16 char indices with the end exclusive, so text.subSequence(start, end) is the whole
         * emoji.
         */
        private final int start;
        private final int end;

        Match(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    public List<Match> findAllEmojis(CharSequence text) {
        List<Match> result = new ArrayList<>();
        int length = text.length();
        int i = 0;
        while (i < length) {
            int codePoint = Character.codePointAt(text, i);
            if (!isEmojiBase(codePoint)) {
                // Steps one or two chars at a time, so a surrogate pair is never split.
                i += Character.charCount(codePoint);
                continue;
            }
            int start = i;
            boolean regional = isRegionalIndicator(codePoint);
            i += Character.charCount(codePoint);
            // Two indicators in a row make one flag match of four chars; a third indicator starts
            // a new match.
            if (regional && i < length && isRegionalIndicator(Character.codePointAt(text, i))) {
                i += Character.charCount(Character.codePointAt(text, i));
            }
            while (i < length) {
                int next = Character.codePointAt(text, i);
                if (next == 0xFE0F || next == 0x20E3 || (next >= 0x1F3FB && next <= 0x1F3FF)) {
                    i += Character.charCount(next);
                } else if (next == 0x200D && i + 1 < length && isEmojiBase(Character.codePointAt(text, i + 1))) {
                    i += 1;
                    i += Character.charCount(Character.codePointAt(text, i));
                } else {
                    // A joiner at the end of the text, or one before a non-base char, is left out
                    // of the match.
                    break;
                }
            }
            result.add(new Match(start, i));
        }
        return result;
    }

    private static boolean isRegionalIndicator(int codePoint) {
        return codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF;
    }

    private static boolean isEmojiBase(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF);
    }
}

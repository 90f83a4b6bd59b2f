package com.dradelio.hjrider.untils;

import android.widget.EditText;

public class EmojiUtil {

    /**
     * True when the text contains an emoji (pictographs, symbols, dingbats, flags, keycaps and
     * the joiners/selectors that build them).
     */
    public static boolean isEmoji(String text) {
        if (text == null) {
            return false;
        }
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (isEmojiCodePoint(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * True when any of the fields contains an emoji.
     */
    public static boolean checkEmoji(EditText[] editTexts) {
        for (EditText editText : editTexts) {
            if (editText != null && isEmoji(editText.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // pictographs, emoticons, transport, flags
                || (cp >= 0x2600 && cp <= 0x27BF)  // misc symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)  // misc technical (watch, hourglass, ...)
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // arrows, stars
                || (cp >= 0xE0020 && cp <= 0xE007F) // tag sequences
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299;
    }
}

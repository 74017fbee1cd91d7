/*
 * Applies the byte budget as an Android InputFilter. It measures the text that stays around the
 * edit, takes as many new characters as still fit, and returns that accepted prefix. Returning
 * null keeps the input as typed.
 */
package com.fenvolin.jalbelor.shop.decorated.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.qualator.framework.Framework;

/**
 * Limits a text field by bytes: an ASCII character counts 1, any other character 2. Input that
 * would pass the limit is cut, and the toast message is shown when it is.
 */
public class ByteLengthInputFilter implements InputFilter {
    private final int maxBytes;
    private String toastMessage;

    public ByteLengthInputFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the bytes left for the new text. For example, a limit of 10 with four ASCII
        // characters outside the edit leaves 6, which is room for three non-ASCII characters. When
        // the existing text is already over the limit, room is negative and nothing new is
        // accepted.
        int room = maxBytes - byteLength(dest, 0, dstart) - byteLength(dest, dend, dest.length());
        int keep = start;
        while (keep < end && byteLength(source, keep, keep + 1) <= room) {
            room -= byteLength(source, keep, keep + 1);
            keep++;
        }
        // Everything fits, so null tells the framework to keep the source unchanged.
        if (keep == end) {
            return null;
        }
        if (!TextUtils.isEmpty(toastMessage)) {
            WDToastUtils.show(Framework.appContext(), toastMessage);
        }
        // Drops a lone high surrogate at the cut, so half of a supplementary character is never
        // inserted.
        if (keep > start && Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
        }
        return source.subSequence(start, keep);
    }

    private static int byteLength(CharSequence text, int start, int end) {
        int length = 0;
        for (int i = start; i < end; i++) {
            // Counting is per UTF-16 char, so a supplementary character (two chars) counts 4.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}

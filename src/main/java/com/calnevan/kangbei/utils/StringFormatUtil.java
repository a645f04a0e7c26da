/*
 * Built with the whole text, the part to highlight and a colour resource id. fillColor must run
 * before getResult, which returns null until then. fillColor returns this, so the two calls can be
 * chained.
 */
package com.calnevan.kangbei.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * A text with every occurrence of one part of it in a colour.
 */
public class StringFormatUtil {

    private Context context;
    private String wholeStr;
    private String highlightStr;
    private int color;
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int color) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.color = color;
    }

    public StringFormatUtil fillColor() {
        result = new SpannableStringBuilder(wholeStr);
        // An empty highlightStr is skipped, because indexOf finds it at 0 and a search advancing
        // by its zero length would never end.
        int start = highlightStr.isEmpty() ? -1 : wholeStr.indexOf(highlightStr);
        while (start >= 0) {
            // color is a resource id, resolved through the context, not a colour value.
            result.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),
                    start, start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at the end of this match, so matches never overlap:
            // highlighting aa in aaa colours only positions 0 to 2.
            start = wholeStr.indexOf(highlightStr, start + highlightStr.length());
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return result;
    }
}

// Stand-in for RichText (com.zzhoujay.richtext), written for this app (called members only).
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichText {
    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    @SuppressWarnings("deprecation") // the one-argument form also runs below API 24 (minSdk 21)
    public void into(TextView textView) {
        textView.setText(Html.fromHtml(html));
    }
}

package com.zalratec.book.view.richtxtview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for rich text: HTML is shown formatted (links can be tapped), plain text as it is.
 */
public class XRichText extends TextView {
    public XRichText(Context context) {
        super(context);
    }

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public XRichText text(String text) {
        if (text != null && text.matches("(?s).*<\\s*/?\\s*[a-zA-Z][^>]*>.*")) {
            setText(Html.fromHtml(text));
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            setText(text);
        }
        return this;
    }
}

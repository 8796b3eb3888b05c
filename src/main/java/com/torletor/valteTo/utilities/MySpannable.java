/*
 * Abstract clickable span: subclasses supply onClick, and the drawing keeps the default link style
 * except for underlining.
 */
package com.torletor.valteTo.utilities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable "see more" label, underlined only when asked.
 */
public abstract class MySpannable extends ClickableSpan {
    private final boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Replaces the underline setting that super just applied with the constructor's flag.
        ds.setUnderlineText(isUnderline);
    }
}

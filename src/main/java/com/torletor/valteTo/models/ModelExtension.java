/*
 * Shortens a TextView to a line limit and appends a clickable tail label that can open the full
 * text in a dialog. makeTextViewResizable waits for layout so that line ends are known, cuts the
 * text, and passes it to addClickablePartTextViewResizable, which resizes and links the tail. The
 * static showPOpup builds that dialog, and buttonColor tints its close control.
 */
package com.torletor.valteTo.models;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import com.torletor.valteTo.R;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.MySpannable;

public class ModelExtension {

    /**
     * Must be assigned before the layout callback or a tail click runs, because both read
     * resources through it.
     */
    public Context context;

    /**
     * trimCollapsedText is the text that is cut for display and shown whole in the popup,
     * trimExpandedText is the tail label, maxLine is the line limit with 0 meaning one line, and
     * viewMore says whether a tap opens the popup.
     */
    public void makeTextViewResizable(final TextView tv, final String trimCollapsedText, final int maxLine, final String trimExpandedText, final boolean viewMore) {

        tv.setLongClickable(false);
        // Text that already contains the tail label is treated as done, so a repeated call changes
        // nothing.
        if (tv.getText().toString().trim().contains(trimExpandedText)) {
            return;
        }

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }

        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Line ends are only known after layout, so the work waits for the next global layout
        // pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Float textSize = tv.getTextSize();

                Float base = context.getResources().getDimension(R.dimen.text_size_small);
                // The scale is relative to the small text size: a 42 px view over a 28 px base
                // gives 0.5.
                Float scale = (textSize/base)-1;


                ViewTreeObserver obs = tv.getViewTreeObserver();

                // Removed on the first call, so the setText calls below, which cause new layouts,
                // do not run this again.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Cuts trimCollapsedText so "..", plus the tail, ends at the line end. A line
                    // ending at 40 with a 9-char tail keeps 29 chars. A line shorter than the tail
                    // plus 2 keeps none.
                    String text = trimCollapsedText.subSequence(0, Math.max(0, lineEndIndex - trimExpandedText.length() - 2)) + ".." + trimExpandedText;
                    SpannableString sp = new SpannableString(text);
                    sp.setSpan(new RelativeSizeSpan(1.0f), 0, trimExpandedText.length()+2, 0);
                    sp.setSpan(new RelativeSizeSpan(scale), text.length()- trimExpandedText.length(), text.length(), 0);
                    tv.setText(sp);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text is reparsed with Html.fromHtml, so HTML tags in it become styling
                    // before the clickable tail is added.
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, trimExpandedText,
                                    viewMore,trimCollapsedText), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Same cut, but at the end of line maxLine, e.g. line index 2 when maxLine is
                    // 3.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = trimCollapsedText.subSequence(0, Math.max(0, lineEndIndex - trimExpandedText.length() - 2)) + ".." + trimExpandedText;
                    SpannableString sp = new SpannableString(text);
                    sp.setSpan(new RelativeSizeSpan(1.0f), 0, trimExpandedText.length()+2, 0);
                    sp.setSpan(new RelativeSizeSpan(scale), text.length()- trimExpandedText.length(), text.length(), 0);

                    tv.setText(sp);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, trimExpandedText,
                                    viewMore,trimCollapsedText), TextView.BufferType.SPANNABLE);
                } else {
                    // The text already fits, so nothing is cut and the tail follows a space.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + trimExpandedText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, trimExpandedText,
                                    viewMore, trimCollapsedText), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Returns the HTML-parsed text with the tail, if present, shrunk to the small text size and
     * made clickable; myttxt is the full text for the popup.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                     final int maxLine, final String spanableText, final boolean viewMore, String myttxt) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {

            Float textSize = tv.getTextSize();

            Float base = context.getResources().getDimension(R.dimen.text_size_small);
            // This is the inverse ratio of the caller's: a 42 px view over a 28 px base gives
            // about 0.67, bringing the tail back to 28 px.
            Float scale = base/textSize;


            // The size span covers the last spanableText.length() characters, while the click span
            // below starts at the first indexOf match, so the two differ if the label also appears
            // earlier.
            ssb.setSpan(new RelativeSizeSpan(scale), str.length()- spanableText.length(), str.length() , 0);
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        showPOpup(myttxt,context);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);


        }
        tv.setHighlightColor(Color.TRANSPARENT);
        return ssb;

    }


    /**
     * Shows strin in a title-less dialog built from popup_see_more, with web and phone links made
     * tappable; the tinted popup_minimize view dismisses it.
     */
    public static void showPOpup(String strin, Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_see_more);
        final TextView txtsee = dialog.findViewById(R.id.popup_minimize);
        final TextView txtMainTxt = dialog.findViewById(R.id.txt);
        txtMainTxt.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        txtMainTxt.setText(strin);
        buttonColor(txtsee, context);
        txtsee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }


    /**
     * Tints the reward_bg_active drawable with the theme's c_button value through App.getItTint
     * and sets the result as the view's background.
     */
    public static void buttonColor(TextView button, Context mcontext) {
        Drawable imga = ContextCompat.getDrawable(mcontext, R.drawable.reward_bg_active);
        Drawable imgReturn = App.getItTint(imga, App.themeModel.c_button);
            button.setBackgroundDrawable(imgReturn);

    }
}

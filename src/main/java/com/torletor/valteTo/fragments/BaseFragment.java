/*
 * Base fragment giving its subclasses a single loader dialog, toasts that swallow their own
 * errors, and "read more" trimming for TextViews. seeMoreThing and seeMoreThingForActivity both
 * wait for layout, cut the text so a theme-supplied label fits on the last allowed line, and pass
 * it to addClickablePartTextViewResizable. That method shrinks the label and makes it, and the
 * whole view, open showPOpup with the untrimmed text. The dialog field links showDialog to
 * hideDialog, while the context field is set in onCreate and replaced by each showDialog call. A
 * static pair also maps the first five characters of a string through a per-character table and
 * back.
 */
package com.torletor.valteTo.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torletor.valteTo.R;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.MySpannable;

public class BaseFragment extends Fragment {
    /**
     * Holds only the most recent loader; each showDialog call replaces it, and hideDialog
     * dismisses whichever one is current.
     */
    private MaterialDialog dialog;
    /**
     * Starts as the application context from onCreate and is then replaced by the context last
     * given to showDialog; showApiFailure and showToast(int) use it.
     */
    Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null during onCreate because the fragment is already attached.
        context = getActivity().getApplicationContext();
    }
    // showing loader dialog
    public void showDialog(Context context) {
        try {
            // On the first call the field is null, so this throws inside the try, the exception is
            // swallowed, and a new dialog is built.
            if (this.dialog.isShowing()) {
                return;
            }
        } catch (Exception E) {

        }

        // progress(true, 0) gives an indeterminate spinner, and with cancelable false only
        // hideDialog can close it.
        this.dialog = new MaterialDialog.Builder(context)
                .content("Loading...")
                .typeface(App.getString(Constants.MY_FONT_DIOLOG), App.getString(Constants.MY_FONT_DIOLOG))
                .cancelable(false)
                .progress(true, 0)
                .build();
        this.dialog.show();
        this.context = context;
    }

    // showing loader dialog with string
    public void showDialog(Context context, String text) {
        // An earlier dialog is hidden first: the reference is replaced below, so hideDialog only
        // reaches this newest one.
        try {
            dialog.hide();
        } catch (Exception e) {

        }

        this.dialog = new MaterialDialog.Builder(context)
                .content(text)
                .cancelable(false)
                .typeface(App.getString(Constants.MY_FONT_DIOLOG), App.getString(Constants.MY_FONT_DIOLOG))
                .progress(true, 0)
                .build();

        this.dialog.show();
        this.context = context;
    }

    // hide  loader dialog
    public void hideDialog() {
        try {
            if (this.dialog != null) {
                // Any exception from dismiss is swallowed, so hideDialog never throws.
                this.dialog.dismiss();

            }
        } catch (Exception e) {

        }
    }

    // showing failed api error
    public void showApiFailure() {
        try {
            // Uses the stored context rather than getActivity(), so it can still show after the
            // fragment has detached.
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    // showing toast
    public void showToast(String text) {
        try {
            // If the fragment is detached, getActivity() is null and the resulting exception is
            // swallowed, so no toast appears.
            Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    // showing toast
    public void showToast(int text) {
        try {

            // getString throws IllegalStateException when the fragment is detached; it is caught
            // and no toast is shown.
            Toast.makeText(context, getString(text), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    // show my custom error toast
    public void showMyError() {
        try {
            Toast.makeText(getActivity().getApplicationContext(), R.string.api_web_error, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }


    // show complete text for expandable Textview  with title  color and span size
    public void seeMoreThing(final TextView textView, final String mainText, final int MAX_LINES, boolean needMoreText) {

        // Used for text that needs no trimming: a tap on the whole view opens the popup.
        if (needMoreText) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setLayoutParams(textView.getLayoutParams());
                    // The view is disabled for 1000 ms so that a quick double tap opens only one
                    // popup.
                    textView.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            textView.setEnabled(true);
                        }
                    }, 1000);
                    // Shows the view's current text, trimmed, which is the full text when nothing
                    // was cut.
                    showPOpup(textView.getText().toString().trim(), getActivity());
                }
            });
        }
        final String finalSeeMore = App.getMyTheme().readmore;
        // Deferred until layout, because getLineCount and getLayout reflect the text only after
        // layout; getLayout is null before it.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Float orignal = textView.getTextSize();
                // A label scale of text size over the small dimension minus one; e.g. 42 px text
                // and a 28 px small size give 1.5 - 1 = 0.5.
                Float x = orignal / App.context.getResources().getDimension(R.dimen.text_size_small) - 1;

                // The full text is set first so that the line count below is measured on all of
                // it, not on an earlier cut.
                textView.setText(mainText);

                // Text within MAX_LINES stays as set above, with no label added.
                if (textView.getLineCount() > MAX_LINES) {
                    // The character offset just past the last visible character of the final
                    // allowed line; e.g. MAX_LINES 4 reads line index 3.
                    int start = textView.getLayout().getLineVisibleEnd(MAX_LINES - 1);

                    textView.setMaxLines(MAX_LINES);

                    // The cut keeps the result shorter than the visible end. For example, start
                    // 100 with a 9-char label gives 83 chars + "..." + label = 95 chars. Short
                    // visible lines (start below label + 8) cut at 0.
                    String descTemp = mainText.substring(0, Math.max(0, start - finalSeeMore.length() - 8)) + "..." + finalSeeMore;

                    SpannableString ss = new SpannableString(descTemp);

                    int i = descTemp.indexOf(finalSeeMore);

                    ForegroundColorSpan fcSpanBlue = new ForegroundColorSpan(ContextCompat.getColor(App.context, R.color.colorPrimary));
                    ss.setSpan(fcSpanBlue, i, i + finalSeeMore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    textView.setText(ss);

                    int end;
                    // On API 21 and below the cut ends one line earlier, at line index MAX_LINES -
                    // 2 instead of MAX_LINES - 1.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
                        end = textView.getLayout().getLineEnd(MAX_LINES - 2);
                    else end = textView.getLayout().getLineEnd(MAX_LINES - 1);

                    try {
                        // The result keeps the same length as the visible lines; e.g. end 150 and
                        // a 9-char label give 139 chars + ".." + label = 150. A negative cut
                        // throws, and the catch shows the plain text.
                        String s1 = mainText.subSequence(0, end - finalSeeMore.length() - 2) + ".." + finalSeeMore;

                        SpannableString spannableString = new SpannableString(s1);
                        spannableString.setSpan(new RelativeSizeSpan(1), 0, finalSeeMore.length() + 2, 0); // set size
                        spannableString.setSpan(new RelativeSizeSpan(x), s1.length() - finalSeeMore.length(), s1.length(), 0);// set size
                        textView.setText(spannableString);

                        textView.setMovementMethod(LinkMovementMethod.getInstance());

                        // Html.fromHtml interprets markup in the description, and, as in HTML,
                        // line breaks become spaces.
                        textView.setText(addClickablePartTextViewResizable(Html.fromHtml(textView.getText().toString()), textView, MAX_LINES, finalSeeMore, true, mainText), TextView.BufferType.SPANNABLE);

                    } catch (Exception e) {

                        // MAX_LINES set above still applies, so the full text is clipped to that
                        // many lines with no label.
                        textView.setText(mainText);
                    }


                }
            }
        });
    }


    /**
     * Acts only when the text ends with the label: it shrinks the label, makes it clickable, and
     * also makes a tap on the whole view open the popup. In either case the highlight is cleared
     * and the spannable is returned.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore, String myttxt) {
        final String myttxt1 = myttxt;
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);
        if (str.endsWith(spanableText)) {

            Float valueSmall = App.context.getResources().getDimension(R.dimen.text_size_small);
            Float valueLarge = tv.getTextSize();
            // The label scale is the small size over the current size; e.g. 28 px over 42 px gives
            // about 0.67.
            Float smallerLarger = valueSmall / valueLarge;

            ssb.setSpan(new RelativeSizeSpan(smallerLarger), str.length() - spanableText.length(), str.length(), 0); // set size

            // Re-enabled in case an earlier tap left the view disabled.
            tv.setEnabled(true);

            ssb.setSpan(new MySpannable(false) {
                            @Override
                            public void onClick(View widget) {
                                if (viewMore) {
                                    tv.setLayoutParams(tv.getLayoutParams());
                                    tv.setEnabled(false);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {

                                            tv.setEnabled(true);
                                        }
                                    }, 1000);
                                    // Opens the original untrimmed text captured by the caller,
                                    // not the trimmed text shown.
                                    showPOpup(myttxt1, getActivity());
                                }
                            }
                        }
                    , str.length() - spanableText.length(), str.length(), 0);

            // Taps outside the label also open the popup, so the whole view acts as the trigger.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                tv.setEnabled(true);
                            }
                        }, 1000);
                        showPOpup(myttxt1, getActivity());
                    }
                }
            });

        }
        // A transparent highlight keeps a tap on the span from leaving a colored background
        // behind.
        tv.setHighlightColor(Color.TRANSPARENT);

        return ssb;

    }

    //when we click on seemore it open
    public static void showPOpup(String mytxt, Context context) {
        // The context must be able to host a window, such as an activity; a null context throws
        // here.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_see_more);

        TextView closebtn = (TextView) dialog.findViewById(R.id.popup_minimize);
        TextView ss = dialog.findViewById(R.id.txt);
        // Linkify.ALL turns recognized web addresses, emails and phone numbers in the text into
        // tappable links.
        ss.setAutoLinkMask(Linkify.ALL);
        ss.setText(mytxt);
        // This reads App.themeModel before buttonColor refreshes it below, so it uses whatever
        // value is stored at this moment.
        ss.setTextColor(Color.parseColor(App.themeModel.c_bodytext));

        buttonColor(closebtn, context);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public static void buttonColor(TextView buttrn, Context context) {

        // Refreshes the shared static theme before using it, which also updates it for every other
        // reader.
        App.themeModel = App.getMyTheme();

        final Drawable normal = App.getItTint(ContextCompat.getDrawable(context, R.drawable.reward_bg_active), App.themeModel.c_button);
        buttrn.setBackgroundDrawable(normal);
    }


    /**
     * Only the first five characters go through myENcodeRule and the rest are copied unchanged;
     * e.g. a 7-char input maps chars 0 to 4 and keeps chars 5 and 6. Empty input gives "".
     */
    public static String myencode(String enccode) {

        String decodeStr = "";

        char[] arrayodencode = enccode.toCharArray();
        for (int i = 0; i < arrayodencode.length; i++) {
            if (i < 5) {
                decodeStr += myENcodeRule(arrayodencode[i]);
            } else {
                decodeStr += arrayodencode[i];
            }
        }
        return decodeStr;
    }


    /**
     * Mirrors myencode: the first five characters pass through myDeCodeRule, and the rest are
     * copied as they are.
     */
    public static String myDecode(String decodecode) {

        String decodeStr = "";

        char[] arrayodencode = decodecode.toCharArray();
        for (int i = 0; i < arrayodencode.length; i++) {
            if (i < 5) {
                decodeStr += myDeCodeRule(arrayodencode[i]);
            } else {
                decodeStr += arrayodencode[i];
            }
        }
        return decodeStr;
    }


    /**
     * A lookup from one character to a one-character string; any character not in the table falls
     * to the final else.
     */
    public static String myDeCodeRule(char rulechar) {
        String mynewNumber1 = String.valueOf(rulechar);
        if (mynewNumber1.equals("P")) {
            return "0";
        } else if (mynewNumber1.equals("Q")) {
            return "1";
        } else if (mynewNumber1.equals("Q")) {
            return "1";
        } else if (mynewNumber1.equals("A")) {
            return "2";
        } else if (mynewNumber1.equals("S")) {
            return "3";
        } else if (mynewNumber1.equals("T")) {
            return "4";
        } else if (mynewNumber1.equals("B")) {
            return "5";
        } else if (mynewNumber1.equals("V")) {
            return "6";
        } else if (mynewNumber1.equals("C")) {
            return "7";
        } else if (mynewNumber1.equals("X")) {
            return "8";
        } else if (mynewNumber1.equals("Y")) {
            return "9";
        } else {
            return "0";
        }

    }

    /**
     * Maps each digit character to one letter; every non-digit falls to the final else and gets
     * the same single letter.
     */
    public static String myENcodeRule(char rulechar) {
        String mynewNumber1 = String.valueOf(rulechar);
        if (mynewNumber1.equals("0")) {
            return "P";
        } else if (mynewNumber1.equals("1")) {
            return "Q";
        } else if (mynewNumber1.equals("2")) {
            return "A";
        } else if (mynewNumber1.equals("3")) {
            return "S";
        } else if (mynewNumber1.equals("4")) {
            return "T";
        } else if (mynewNumber1.equals("5")) {
            return "B";
        } else if (mynewNumber1.equals("6")) {
            return "V";
        } else if (mynewNumber1.equals("7")) {
            return "C";
        } else if (mynewNumber1.equals("8")) {
            return "X";
        } else if (mynewNumber1.equals("9")) {
            return "Y";
        } else {
            return "D";
        }

    }



 /*
   READ MORE IMPORTANT LOGIC
   */


    public void seeMoreThingForActivity(final TextView textView, final String seemore, final int maxlines, boolean showAll, boolean needotSeeMore) {

        // In this mode nothing is trimmed: a tap opens the popup only when showAll is true, and
        // the method returns before any layout work.
        if (needotSeeMore) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showAll) {
                        textView.setLayoutParams(textView.getLayoutParams());
                        textView.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                textView.setEnabled(true);
                            }
                        }, 1000);
                        showPOpup(textView.getText().toString().trim(), getContext());
                    }
                }
            });
            return;
        }


        String text = textView.getText().toString();
        // Logs the full text at error level under the tag "truncate".
        Log.e("truncate", text);
        // The tag keeps the first text ever seen, so later calls on an already-trimmed view do not
        // overwrite it.
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        final String text1 = text;
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // The listener removes itself on its first call, so the trimming runs once per call to
        // this method.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ViewTreeObserver obs = textView.getViewTreeObserver();

                obs.removeGlobalOnLayoutListener(this);
                // maxlines 0 keeps only part of the first line, followed by the label.
                if (maxlines == 0) {
                    int lineEndIndex = textView.getLayout().getLineEnd(0);
                    // Keeps the first line minus room for the label. For example, lineEnd 40 and a
                    // 9-char label give 32 chars + " " + label. A first line shorter than that
                    // keeps nothing of it.
                    String text = textView.getText().subSequence(0, Math.max(0, lineEndIndex - seemore.length() + 1)) + " " + seemore;
                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(addClickablePartTextViewResizable(Html.fromHtml(textView.getText().toString()), textView, maxlines, seemore, showAll, text1), TextView.BufferType.SPANNABLE);
                } else if (maxlines > 0 && textView.getLineCount() >= maxlines) {
                    int lineEndIndex = textView.getLayout().getLineEnd(maxlines - 1);
                    // For example, lineEnd 120 and a 9-char label give 113 chars + ".." + label.
                    // Lines shorter than that keep nothing of them.
                    String text = textView.getText().subSequence(0, Math.max(0, lineEndIndex - seemore.length() + 2)) + ".." + seemore;
                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(addClickablePartTextViewResizable(Html.fromHtml(textView.getText().toString()), textView, maxlines, seemore, showAll, text1), TextView.BufferType.SPANNABLE);
                } else {
                    // Reached when the text has fewer lines than maxlines, or when maxlines is
                    // negative: all the text is kept and the label is appended after a space.
                    int lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
                    String text = textView.getText().subSequence(0, lineEndIndex) + " " + seemore;
                    textView.setText(text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(addClickablePartTextViewResizable(Html.fromHtml(textView.getText().toString()), textView, lineEndIndex, seemore, showAll, text1), TextView.BufferType.SPANNABLE);
                }
            }
        });
    }

}

/*
 * Abstract base for the app's activities, bundling helpers that subclasses call directly. One
 * dialog field links showDialog and hideDialog, so hideDialog can dismiss only the most recently
 * built progress dialog. requestForLocation and onRequestPermissionsResult share one request code:
 * a missing permission triggers a request, and a grant re-enters requestForLocation to start GPS
 * updates. The "see more" helpers wait for a TextView's layout, cut its text to a line limit and
 * append a label, then pass it to addClickablePartTextViewResizable, whose click handlers open
 * showPOpup with the full text, styled through buttonColor and the theme held by App.
 */
package com.torletor.valteTo.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.viewanimator.ViewAnimator;
import com.torletor.valteTo.R;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.utilities.App;
import com.torletor.valteTo.utilities.MyLocationListener;
import com.torletor.valteTo.utilities.MySpannable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the last dialog built by either showDialog overload for hideDialog to dismiss; another
     * showDialog call replaces the reference without dismissing the earlier dialog.
     */
    private MaterialDialog dialog;
    /**
     * Request code passed to requestPermissions and compared in onRequestPermissionsResult, so
     * only the answer to this class's location request restarts location updates.
     */
    private final static int MY_PERMISSIONS_REQUEST_LOCATION = 12131;
    /**
     * Length of both the expand and the collapse animation, 300 ms; it is static, so every
     * activity shares it.
     */
    private static long animationDuration = 300; //in milliseconds
    /**
     * Drives the arrow rotation in expandView.
     */
    ViewAnimator viewAnimator = new ViewAnimator();
    /**
     * Implementation of DefaultFunctions whose makeDefaultCalls does nothing.
     */
    DefaultFunctions defaultFunctions = new DefaultFunctions() {
        @Override
        public void makeDefaultCalls() {
        }
    };

    /**
     * Passes each of the first five characters through myENcodeRule and copies the rest unchanged,
     * so "1234567" becomes "QASTB67". A non-digit among the first five becomes "D". A string
     * shorter than five characters is mapped in full, and an empty string gives an empty result.
     */
    public static String myencode(String encodnum) {
        String s = "";
        char[] arr = encodnum.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (i < 5)
                s = s + myENcodeRule(arr[i]);
            else {
                s = s + arr[i];
            }
        }
        return s;
    }

    /**
     * Reverses myencode over the first five characters through myDeCodeRule, ignoring case, and
     * keeps characters from index five on, so "QASTB67" gives "1234567". Any letter outside the
     * table among the first five, including a "D" from myencode, comes back as "0".
     */
    public static String myDecode(String decodnum) {

        String s = "";
        char[] arr = decodnum.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (i < 5)
                s = s + myDeCodeRule(arr[i]);
            else
                s = s + arr[i];
        }

        return s;
    }

    /**
     * Maps one letter back to its digit, ignoring case; any character not in the table yields "0".
     */
    public static String myDeCodeRule(char a) {
        String b = String.valueOf(a);
        if (b.equalsIgnoreCase("P")) {
            return "0";
        } else if (b.equalsIgnoreCase("Q")) {
            return "1";
        } else if (b.equalsIgnoreCase("Q")) {
            return "1";
        } else if (b.equalsIgnoreCase("A")) {
            return "2";
        } else if (b.equalsIgnoreCase("S")) {
            return "3";
        } else if (b.equalsIgnoreCase("T")) {
            return "4";
        } else if (b.equalsIgnoreCase("B")) {
            return "5";
        } else if (b.equalsIgnoreCase("V")) {
            return "6";
        } else if (b.equalsIgnoreCase("C")) {
            return "7";
        } else if (b.equalsIgnoreCase("X")) {
            return "8";
        } else if (b.equalsIgnoreCase("Y")) {
            return "9";
        }
        return "0";
    }

    /**
     * Maps one digit character to its letter by exact match; any other character yields "D".
     */
    public static String myENcodeRule(char a) {
        String b = String.valueOf(a);
        if (b.equals("0")) {
            return "P";
        } else if (b.equals("1")) {
            return "Q";
        } else if (b.equals("2")) {
            return "A";
        } else if (b.equals("3")) {
            return "S";
        } else if (b.equals("4")) {
            return "T";
        } else if (b.equals("5")) {
            return "B";
        } else if (b.equals("6")) {
            return "V";
        } else if (b.equals("7")) {
            return "C";
        } else if (b.equals("8")) {
            return "X";
        } else if (b.equals("9")) {
            return "Y";
        }
        return "D";
    }

    /**
     * Returns 0 whenever parsing throws, for null and non-numeric text alike, so a result of 0
     * does not show whether the parse succeeded.
     */
    public double convertDouble(String val) {
        double ret = 0;


        try {

            ret = Double.parseDouble(val);
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requests GPS location updates for the current user,
     * asking for the location permission first if it is not granted.
     */
    public void requestForLocation() {

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        final MyLocationListener locationListener = new MyLocationListener(this);

        // A request is made only when neither fine nor coarse location is granted, and it asks for
        // fine location only; the answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            // GPS fixes reach MyLocationListener with a minimum interval of 5000 ms and a minimum
            // distance of 10 metres between updates.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls requestForLocation again only when the location permission asked for above is
        // granted.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestForLocation();
        }
    }

    /**
     * Builds a non-cancelable indeterminate progress dialog showing content, with the font name
     * from App in both typeface slots, and stores it for hideDialog. An exception from show is
     * swallowed, leaving no sign that nothing appeared.
     */
    public void showDialog(Context context, String content) {
        dialog = new MaterialDialog.Builder(context)
                .content(content).cancelable(false)
                .typeface(App.getString(Constants.MY_FONT_DIOLOG), App.getString(Constants.MY_FONT_DIOLOG))
                .progress(true, 0).build();
        try {
            dialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Same as the overload above with the fixed text "Loading...", except that building is also
     * inside the try, so a failure while building leaves the field at its previous value.
     */
    public void showDialog(Context context) {
        try {
            dialog = new MaterialDialog.Builder(context)
                    .content("Loading...").cancelable(false)
                    .typeface(App.getString(Constants.MY_FONT_DIOLOG), App.getString(Constants.MY_FONT_DIOLOG)).progress(true, 0)
                    .build();
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Hide progress dialog
     */
    public void hideDialog() {
        // The null check covers a call made before any showDialog; errors from dismiss are
        // ignored.
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void showApiFailure() {
        Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * common Toast to show text message
     */
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * common Toast to show text message
     */
    public void showToast(int title) {
        // getString throws for an id that is not a string resource, and the catch then shows the
        // generic api_web_error toast instead.
        try {
            Toast.makeText(getApplicationContext(), getString(title), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            showMyError();
        }

    }


    /**
     * common Toast to show text message
     */
    public void showMyError() {
        Toast.makeText(getApplicationContext(), R.string.api_web_error, Toast.LENGTH_SHORT).show();
    }

    /*
       common Toast to show text message
        */
    public void enterAllField() {
        Toast.makeText(getApplicationContext(), R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns a yyyy-MM-dd string into the day with an ordinal suffix, the short month name and the
     * year, with month names from the default locale. If parsing fails, day, month and year stay
     * empty and iDate stays 0, so the result is "th , ".
     */
    public static String getDateThFormat(String date) {
        Date userDate;
        int iDate = 0;
        String day = "", suff = "", mnth = "", year = "";
        try {
            userDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            day = new SimpleDateFormat("d").format(userDate);
            mnth = new SimpleDateFormat("MMM").format(userDate);
            year = new SimpleDateFormat("yyyy").format(userDate);
            iDate = Integer.parseInt(day);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        // Day 21 gives 21 % 20 == 1 and "st", 22 gives "nd", 23 gives "rd", 31 gives 31 % 30 == 1
        // and "st", while 11, 12 and 13 leave every remainder above 3 and fall to "th".
        if (iDate == 1 || (iDate % 20) == 1 || (iDate % 30) == 1) {
            suff = "st";
        } else if (iDate == 2 || (iDate % 20) == 2) {
            suff = "nd";

        } else if (iDate == 3 || (iDate % 20) == 3) {
            suff = "rd";
        } else {
            suff = "th";
        }
        return day + suff + " " + mnth + ", " + year;

    }

    /**
     * Empty package-access hooks that subclasses in this package may override; nothing in this
     * class calls them.
     */
    void mapAllViews() {
    }

    void setCLickListener() {
    }

    /**
     * Toggles the list on its visibility: when it is GONE the arrow turns to -90 degrees and the
     * list expands, otherwise the list collapses and the arrow returns to 0, each rotation taking
     * 200 ms.
     */
    public void expandView(final RecyclerView recyclerView, ImageView imageView, int position) {
        if (recyclerView.getVisibility() == View.GONE) {
            viewAnimator.animate(imageView).rotation(-90.0f).duration(200).start();
            expand(recyclerView);
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                }
            });
        } else {
            collapse(recyclerView);
            viewAnimator.animate(imageView).rotation(0.0f).duration(200).start();

        }
    }

    /**
     * Measures the view's full content height, then animates its layout height from 1 px up to it
     * while a ScaleAnimation in the same set, sharing one interpolator, stretches it vertically
     * from 0 to 1. With a 400 px target, a quarter of the way through the height is 100 px.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        ScaleAnimation anim1 = new ScaleAnimation(1.0f, 1.0f, (float) 0, 1.0f);
        // Starting from 1 px instead of the measured height means that, once visible, the first
        // frame draws the view nearly empty rather than at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the height becomes WRAP_CONTENT instead of the measured
                // number, so the view can still resize if its content changes later.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that the view's bounds change while this animation runs.
                return true;
            }
        };
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(anim1);
        as.addAnimation(a);

        // The set's duration is passed on to its children, so both parts run for the shared 300
        // ms.
        a.setDuration(animationDuration);
        as.setDuration(animationDuration);

        v.startAnimation(as);
    }

    /**
     * Shrinks the layout height from the last measured height to zero while scaling vertically
     * from 1 to 0, and sets the view GONE on the final frame, the state that expandView checks.
     * From 400 px, three quarters through the height is 400 - 300 = 100 px. The layout height
     * keeps its last computed value, and expand resets it to 1 before the next opening.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        ScaleAnimation anim1 = new ScaleAnimation(1.0f, 1.0f, 1.0f, (float) 0);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(anim1);
        as.addAnimation(a);
        as.setDuration(animationDuration);
        // to collapse view
        v.startAnimation(as);
    }


    /**
     * With clickOnly, only a click listener is set, and it opens the popup with the view's current
     * text when viewMore is true. Otherwise the text is cut after the view is laid out, addText is
     * appended, and addClickablePartTextViewResizable makes that label clickable.
     */
    public void seeMoreThingForActivity(final TextView tv, final String addText, final int maxLine, final boolean viewMore, final boolean clickOnly) {
        if (clickOnly) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        // Disabling the view for 1000 ms ignores repeated taps, so a quick double
                        // tap opens one popup.
                        tv.setEnabled(false);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                tv.setEnabled(true);
                            }
                        }, 1000);
                        showPOpup(tv.getText().toString().trim(), BaseActivity.this);
                    }
                }
            });


        } else {

            // Captured before any truncation, so the popup later shows the full text.
            final String unTruncatedTxt = tv.getText().toString();

            // Only the first call stores the text as the tag, so the tag keeps the earliest text
            // across repeated calls.
            if (tv.getTag() == null) {
                tv.setTag(tv.getText());
            }

            ViewTreeObserver vto = tv.getViewTreeObserver();
            // getLayout is available only after layout, so the work waits for the next global
            // layout; the listener removes itself first so it runs once.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {

                    ViewTreeObserver obs = tv.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                    // With maxLine 0 the first line is kept, minus room for addText, followed by a
                    // space and addText; the return keeps the other branches from running.
                    if (maxLine == 0) {
                        int lineEndIndex = tv.getLayout().getLineEnd(0);
                        // If the first line ends at index 40 and addText has 9 characters, 40 - 9
                        // + 1 = 32 characters stay.
                        String text = tv.getText().subSequence(0, lineEndIndex - addText.length() + 1) + " " + addText;
                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        // Html.fromHtml turns the plain string back into a Spanned; the movement
                        // method set just before lets the clickable span receive taps.
                        tv.setText(
                                addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, addText,
                                        viewMore, unTruncatedTxt), TextView.BufferType.SPANNABLE);
                        /*Display trimmed text*/
                        return;
                    }


                    // Text that reaches maxLine lines is cut at the end of line maxLine, clamped
                    // to two below the text length when that line ends the text. With a line end
                    // of 80 and a 9-character addText, 80 - 9 + 2 = 73 characters stay before ".."
                    // and the label.
                    if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                        int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                        if (lineEndIndex >= tv.getText().length())
                            lineEndIndex = tv.getText().length() - 2;
                        String text = tv.getText().subSequence(0, lineEndIndex - addText.length() + 2) + ".." + addText;
                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setText(
                                addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, addText,
                                        viewMore, unTruncatedTxt), TextView.BufferType.SPANNABLE);
                        /*Display trimmed text*/
                    } else {
                        // Shorter text is kept whole, followed by a space and addText.
                        int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                        String text = tv.getText().subSequence(0, lineEndIndex) + " " + addText;
                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setText(
                                addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, addText,
                                        viewMore, unTruncatedTxt), TextView.BufferType.SPANNABLE);
                    }

                }
            });


        }

    }

    /**
     * Removes carriage returns and line breaks from the view's current text, then posts the work
     * so it runs after measuring. The label text is read from the theme's readmore value.
     */
    public void seeMoreThing(final TextView tv, final String mainText, final int MAX_LINES, String seeMoreTxt) {


        tv.setText(tv.getText().toString().trim().replace("\r", "").replace("\n", ""));
        tv.measure(0, 0);
        final String seeMore = App.getMyTheme().readmore;
        //Creating a runnable that will be executed after the measurement has been completed
        tv.post(new Runnable() {
            @Override
            public void run() {

                tv.measure(0, 0);
                Float currentSizePixel = tv.getTextSize();
                Float dim_text_size_small = App.context.getResources().getDimension(R.dimen.text_size_small);
                // Current text size over the small dimension, minus 1; 48 px text against a 32 px
                // small size gives 0.5.
                final Float rel_size = (currentSizePixel / dim_text_size_small) - 1;
                tv.setText(mainText);
                Log.e("Number of lines", String.valueOf(tv.getLineCount()));
                // Text that fits within MAX_LINES stays as the full mainText with no label.
                if (tv.getLineCount() > MAX_LINES) {
                    int linesHeight = tv.getLayout().getLineVisibleEnd(MAX_LINES - 1);

                    tv.setMaxLines(MAX_LINES);
                    // First cut takes the visible end of the last allowed line, minus the label
                    // length and 8 more characters, then adds "..." and the label; a line end of
                    // 120 with a 9-character label keeps 103 characters.
                    String newText = mainText.substring(0, linesHeight - seeMore.length() - 8) + "..." + seeMore;

                    SpannableString ss = new SpannableString(newText);
                    int startindex = newText.indexOf(seeMore);
                    // Colors the label with colorPrimary; setting this text produces the layout
                    // whose line ends are read next.
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.context, R.color.colorPrimary)),
                            startindex,
                            startindex + seeMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv.setText(ss);
                    int endIndex = 0;

                    // On API 21 and below the end of line MAX_LINES - 2 is read instead of
                    // MAX_LINES - 1, so with MAX_LINES 3 line index 1 is used rather than 2.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        endIndex = tv.getLayout().getLineEnd(MAX_LINES - 2);
                    } else {
                        endIndex = tv.getLayout().getLineEnd(MAX_LINES - 1);
                    }

                    // Any exception here, such as a negative end index when the label is longer
                    // than the kept text, restores the full mainText.
                    try {
                        // Second cut from mainText keeps endIndex minus the label length minus 2
                        // characters, then adds ".." and the label; endIndex 110 with a
                        // 9-character label keeps 99 characters.
                        newText = mainText.subSequence(0, endIndex - seeMore.length() - 2) + ".." + seeMore;


                        SpannableString spannableString = new SpannableString(newText);
                        spannableString.setSpan(new RelativeSizeSpan(1f), 0, seeMore.length() + 2, 0);
                        spannableString.setSpan(new RelativeSizeSpan(rel_size), newText.length() - seeMore.length(),
                                newText.length(), 0);
                        tv.setText(spannableString);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        // The final text is rebuilt from the plain string; label sizing and the
                        // click handling come from addClickablePartTextViewResizable, with
                        // viewMore true so taps open mainText in the popup.
                        tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, MAX_LINES,
                                seeMore, true, mainText), TextView.BufferType.SPANNABLE);
                    } catch (Exception e) {
                        tv.setText(mainText);

                    }

                }


            }
        });
    }

    /**
     * Acts only when the text ends with spanableText: that label is shrunk to the small text size,
     * a clickable span is attached to it and a click listener is set on the whole view. When
     * viewMore is true, both disable the view for 1000 ms and open showPOpup with untruncatedText.
     * Text without the label keeps the spans of strSpanned unchanged.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                     final int MAX_LINES, final String spanableText, final boolean viewMore, final String untruncatedText) {


        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.endsWith(spanableText)) {
            Float currentSizePixel = tv.getTextSize();
            Float dim_text_size_small = getResources().getDimension(R.dimen.text_size_small);

            // Inverse of the ratio in seeMoreThing: a 32 px small size over 48 px text gives about
            // 0.67, so the label is drawn at the small size.
            Float rel_size = dim_text_size_small / currentSizePixel;

            ssb.setSpan(new RelativeSizeSpan(rel_size), str.length() - spanableText.length(), str.length(), 0);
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
                        showPOpup(untruncatedText, BaseActivity.this);

                    }

                }
            }, str.length() - spanableText.length(), str.length(), 0);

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
                        showPOpup(untruncatedText, BaseActivity.this);

                    }
                }
            });


        }

        // A transparent highlight hides the background that the link movement method draws behind
        // a tapped span.
        tv.setHighlightColor(Color.TRANSPARENT);
        return ssb;

    }

    /**
     * Opens a dialog with no title from popup_see_more and puts text in its txt view, where
     * Linkify.ALL makes web, email, phone and map links tappable; the minimize view closes the
     * dialog. The text color comes from App.themeModel as it stands before buttonColor refreshes
     * that field.
     */
    public static void showPOpup(String text, final Context context) {
        final Dialog popup;
        final TextView txt;
        popup = new Dialog(context);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.popup_see_more);
        TextView minimize = (TextView) popup.findViewById(R.id.popup_minimize);
        txt = (TextView) popup.findViewById(R.id.txt);
        txt.setAutoLinkMask(Linkify.ALL);


        txt.setText(text);
        // Color.parseColor throws IllegalArgumentException if the theme string is not a color
        // format it accepts.
        txt.setTextColor(Color.parseColor(App.themeModel.c_bodytext));
        buttonColor(minimize, context);
        minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        popup.show();
    }

    /**
     * Refreshes App.themeModel from App.getMyTheme, tints the reward_bg_active drawable with the
     * theme's c_button color through App.getItTint, and sets the result as the view's background.
     */
    public static void buttonColor(TextView button, Context context) {
        App.themeModel = App.getMyTheme();
        Drawable r = ContextCompat.getDrawable(context, R.drawable.reward_bg_active);

        Drawable d = App.getItTint(r, App.themeModel.c_button);
        button.setBackgroundDrawable(d);
    }

    public interface DefaultFunctions {
        void makeDefaultCalls();
    }

}

/*
 * Handles each SMS broadcast. It joins the bodies of all message parts into one text and passes
 * the first standalone six-digit run to the registered listener. Nothing happens when no listener
 * is set or the intent carries no messages.
 */
package com.torletor.valteTo.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an incoming OTP SMS and hands its 6-digit code to the listener.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    public interface OtpListenter {
        void reciveOpt(String otp);
    }

    private OtpListenter otpListenter;

    public void setOtpListener(OtpListenter otpListenter) {
        this.otpListenter = otpListenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || otpListenter == null) {
            return;
        }
        // Joining the parts first keeps a code whole when it is split across segments of a
        // multipart message.
        StringBuilder text = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null) {
                text.append(message.getMessageBody());
            }
        }
        // The word boundaries reject longer digit runs: "1234567" gives no match, while "code
        // 482913." gives "482913".
        Matcher matcher = Pattern.compile("\\b\\d{6}\\b").matcher(text);
        if (matcher.find()) {
            otpListenter.reciveOpt(matcher.group());
        }
    }
}

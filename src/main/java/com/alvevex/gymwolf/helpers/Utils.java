/*
 * Assorted static helpers. They throw runtime errors with fixed messages, hex-encode an MD5 hash
 * of a string, convert between dp and pixels using display density, and check emails, blank
 * strings and the API level. They also summarize a Plot's y and y2 series, falling back to 1 when
 * a series is null or empty.
 */
package com.alvevex.gymwolf.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;

import com.alvevex.gymwolf.model.Plot;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

public class Utils {

    public static void die(String message) {
        throw new RuntimeException(message);
    }

    public static void no() {
        die("Not implemented");
    }

    public static void logicError() {
        die("Logic error");
    }

    public static String getMD5password(String password) {
        // Empty input is returned as it is rather than hashed.
        if ("".equals(password)) {
            return password;
        }

        try {
            byte[] dataBuffer = password.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(dataBuffer);
            byte[] md5Data = md.digest();

            StringBuffer hexString = new StringBuffer();
            // Masking with 0xFF maps signed bytes to 0–255, so each byte prints as exactly two
            // lowercase hex digits: 32 characters for the 16-byte digest.
            for (byte aMd5Data : md5Data) hexString.append(String.format("%02x", 0xFF & aMd5Data));
            return hexString.toString();
        } catch (NoSuchAlgorithmException nsae) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static int convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The scale is densityDpi over the 160 dpi baseline; for example 10 dp at 480 dpi gives 10
        // × 3 = 30 px, rounded to the nearest integer.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * @return true if the current Android version is Lollipop (5.0) or greater
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isBlankStr(String aStr) {
        // Covers null, empty and whitespace-only strings.
        return aStr == null || aStr.length() == 0 || aStr.trim().length() == 0;
    }

    public static float getWeightDifference(Plot plot) {
        ArrayList<Float> y = plot.getY();
        // The spread between the highest and lowest y value; a null or empty series gives 1 rather
        // than 0.
        return IsArrayNullOrEmpty(y) ?
                1F :
                Collections.max(y) - Collections.min(y);
    }

    public static float getMaxReps(Plot plot) {
        ArrayList<Float> max = plot.getY2();
        // A null or empty series yields 1, so Collections.max is never called on an empty list and
        // never throws NoSuchElementException.
        return IsArrayNullOrEmpty(max) ?
                1F :
                Collections.max(max);
    }

    public static float getMinReps(Plot plot) {
        ArrayList<Float> min = plot.getY2();
        return IsArrayNullOrEmpty(min) ?
                1F :
                Collections.min(min);
    }

    public static boolean IsArrayNullOrEmpty(ArrayList aList) {
        if (aList == null)
            return true;
        return aList.size() < 1;
    }
}

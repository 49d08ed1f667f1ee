package com.melrerex.eastbourne.Utils;

import android.text.Html;

/**
 * Text helpers for server strings shown in plain TextViews.
 */
public class StringUtils {

    /**
     * Turns the server's HTML into the plain text it displays, e.g. "<p>Fish &amp; chips</p>"
     * gives "Fish & chips"; null stays null.
     */
    public static String decodeHTML(String html) {
        if (html == null) {
            return null;
        }
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * Upper-cases the first letter, e.g. "light rain" gives "Light rain"; "" stays "".
     */
    public static String firstCapitalized(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}

package com.sdk.core.common.util;

/**
 * Stand-in for the com.sdk.core text helper.
 */
public class TextHelper {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

package com.dorrarex.SDK;

import android.util.Log;

/**
 * Logs through android.util.Log. The text is formatted with String.format only when arguments are
 * given, so a message without arguments may hold any character.
 */
public class Logger {

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // When arguments are given, a literal % must be written as %%, because String.format
        // throws on a format such as "50%".
        return args.length == 0 ? format : String.format(format, args);
    }
}

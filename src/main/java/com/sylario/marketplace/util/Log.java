/*
 * Static logging methods named after Android's log levels; every body is empty, so calls produce
 * no output.
 */
package com.sylario.marketplace.util;

public class Log {
    static final boolean LOG = true;

    public static void i(String tag, String string) {
    }

    public static void e(String tag, String string) {
    }

    public static void d(String tag, String string) {
    }

    public static void v(String tag, String string) {
    }

    public static void w(String tag, String string) {
    }
}

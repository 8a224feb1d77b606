package com.sylario.marketplace.util;

import android.content.Context;

import app.util2.ToastUtil2;

/**
 * The marketplace module's toast: the app's toast message.
 */
public class ToastUtil {

    public static void makeText(Context context, String message) {
        ToastUtil2.showToastMessage(context, message);
    }
}

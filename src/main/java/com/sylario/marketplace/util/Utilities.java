package com.sylario.marketplace.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.norrevik.fabimanager.R;

/**
 * Small helpers of the marketplace screens.
 */
public class Utilities {

    /**
     * Puts the text on the clipboard and says so in a toast.
     */
    public static void copyClipBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.makeText(context, context.getString(R.string.da_sao_chep));
    }
}

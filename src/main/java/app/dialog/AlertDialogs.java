/*
 * Builds androidx AlertDialogs from plain strings. createDialog forwards to
 * createDialogWithOptions with showCancel set to false. That method fills in the title and
 * message, picks each button label from the arguments or from string resources, and returns the
 * created dialog without showing it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.norrevik.fabimanager.R;

public class AlertDialogs {
  public static Dialog createDialog(Context context, String title, String msg,
      DialogInterface.OnClickListener yesListener,
      DialogInterface.OnClickListener noListener,
      String okButton, String cancelButton) {
    return createDialogWithOptions(context, title, msg, yesListener, noListener, false,okButton,cancelButton);
  }
  public static Dialog createDialogWithOptions(Context context, String title, String msg,
      DialogInterface.OnClickListener yesListener,
      DialogInterface.OnClickListener noListener,boolean showCancel,String okButton,String cancelButton) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // A null or empty title and message each become an empty string rather than being left unset.
    if (!TextUtils.isEmpty(title))
      builder.setTitle(title);
    else
      builder.setTitle("");
    if (!TextUtils.isEmpty(msg))
      builder.setMessage(msg);
    else
      builder.setMessage("");
    String defaultOkBtn = context.getString(R.string.btn_ok);
    // A null or empty okButton falls back to the R.string.btn_ok label.
    builder.setPositiveButton(!TextUtils.isEmpty(okButton) ? okButton : defaultOkBtn, yesListener);
    // The negative button is added only when showCancel is false, so a dialog from createDialog
    // always has one.
    if (!showCancel) {
      String defaultCancelBtn = context.getString(R.string.btn_cancel);
      builder.setNegativeButton(TextUtils.isEmpty(okButton) ? defaultCancelBtn : cancelButton,noListener);
    }
    return builder.create();
  }
}

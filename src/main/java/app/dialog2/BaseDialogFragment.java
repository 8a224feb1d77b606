/*
 * Base for the app's full-screen dialog fragments. It keeps the host activity from onAttach,
 * applies the saved locale in onCreate, and styles the window in onCreateDialog: no title, full
 * size, a background that depends on dark mode, and an enter/exit animation. Subclasses pass their
 * content root to hideKeyboardOnTouch so that touching anything other than a text field closes the
 * soft keyboard. One static progress HUD is shared by all instances. showProgressHub creates it
 * and dismissProgressHub closes it, so show must run first because the field starts null.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.BaseActivity;
import com.norrevik.fabimanager.app.App;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.util2.ViewUtils;

public class BaseDialogFragment extends DialogFragment {

   protected static final String TAG = BaseDialogFragment.class.getName();

   protected BaseActivity activity;

   protected TextView addItemButton;

   protected TextView titleView;

   protected boolean initialized = false;

   protected boolean loading = false;

   protected View rootView;

   int pendingCount = 0;

   /**
    * Static, so every dialog instance shares it; it holds only the HUD most recently created by
    * showProgressHub.
    */
   protected static KProgressHUD progressHud;

   /**
    * Closes the HUD only if it is showing; calling this before any showProgressHub call meets a
    * null field.
    */
   public static void dismissProgressHub() {
      if (progressHud.isShowing()) {
         progressHud.dismiss();
      }
   }

   public static void showProgressHub(Activity activity) {
      progressHud = KProgressHUD.create(activity)
              .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
              .setDimAmount(0.5f);
      progressHud.show();
   }

   /**
    * Returns false so the touch is not consumed and the touched view still gets its clicks and
    * scrolls.
    */
   private boolean onTouchHideKeyboard(View view, View touchedView, MotionEvent motionEvent) {
      ViewUtils.hideKeyboard(view, activity);
      return false;
   }

   /**
    * requestFeature only works before the dialog's content is set, which is why this runs from
    * onCreateDialog. In light mode the window gets the translucent_dark colour; in dark mode it
    * gets colour 0, which is fully transparent.
    */
   protected void applyDialogStyle(Dialog dialog) {
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      if (!App.getInstance().isDarkMode()) {
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
      } else {
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      }
      dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
   }

   public void clearLoading() {
      loading = false;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      applyDialogStyle(dialog);
      return dialog;
   }

   // Hides the keyboard when any non-EditText view in the tree is touched
   public void hideKeyboardOnTouch(final View view) {
      if (!(view instanceof EditText)) {
         view.setOnTouchListener((touchedView, motionEvent) -> onTouchHideKeyboard(view, touchedView, motionEvent));
      }
      // Recurses through every descendant, so each non-EditText view in the tree gets the listener
      // and text fields keep their normal touch handling.
      if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View innerView = ((ViewGroup) view).getChildAt(i);
            hideKeyboardOnTouch(innerView);
         }
      }
   }

   /**
    * Repeated calls are no-ops; clearLoading is the only way to reset the flag.
    */
   public void markLoading() {
      if (loading) {
         return;
      }
      loading = true;
   }

   /**
    * Casts the host to BaseActivity, so showing any subclass from another kind of Activity throws
    * ClassCastException.
    */
   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.activity = (BaseActivity) activity;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Applies the app's chosen locale to this fragment's context before any views load localized
      // strings.
      App.getInstance().applyLocale(getContext());
   }

    /**
     * The dialog's content root (R.id.parent), which subclasses set and pass to
     * hideKeyboardOnTouch.
     */
    protected View parentView;
}

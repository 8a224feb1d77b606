/*
 * Shows a toast built from the app's toast_layout, with the message placed in its text view. The
 * three methods repeat the same steps: inflate the layout, set the text, centre the toast with a
 * downward offset, set the duration and show it. They differ only in where the text comes from (a
 * string resource or a String) and in whether the duration is fixed at LENGTH_LONG or passed in.
 */
package app.util2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norrevik.fabimanager.R;

public class ToastUtil2 {

    public static void showToastResource(Context context,int stringId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so layout params on its root element are not
        // applied.
        View layout = inflater.inflate(R.layout.toast_layout, null);

        TextView text = layout.findViewById(R.id.text);
        text.setText(stringId);

        Toast toast = new Toast(context);
        // Gravity.CENTER with a yOffset of 250 places the toast 250 pixels below the centre of the
        // screen.
        toast.setGravity(Gravity.CENTER, 0, 250);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static void showToastMessage(Context context,String message) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_layout, null);
        TextView text = layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 250);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static void showToastWithDuration(Context context,String message,int duration) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast_layout, null);

        TextView text = layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 250);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();

    }
}

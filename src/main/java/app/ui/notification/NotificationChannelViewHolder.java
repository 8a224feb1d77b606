/*
 * Row holder showing a notification channel as a checkbox labelled with its name. create inflates
 * the row, the constructor finds the checkbox and attaches a change listener, and setElement binds
 * a channel; toggling the box writes 1 or 0 into that channel's active flag.
 */
package app.ui.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseRowHolder;
import model.NotificationChannel2;

public class NotificationChannelViewHolder extends BaseRowHolder {

    private CheckBox checkBox;
    private NotificationChannel2 channel;
    private ChannelListener listener;



    private void setChannelEnabled(CompoundButton buttonView, boolean isChecked) {
        channel.setActive(isChecked ? 1: 0);
    }



    public NotificationChannelViewHolder(Context context, View convertView, ChannelListener listener){
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static NotificationChannelViewHolder create(Context context, LayoutInflater inflater, ChannelListener listener){
        // Inflating with a null parent drops the root's XML layout params, so match-parent width
        // and wrap-content height are set by hand.
        View itemView = inflater.inflate(getItemLayout(), null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new NotificationChannelViewHolder(context, itemView, listener);
    }

    /**
     * The channel is stored before setChecked because setChecked can fire the change listener,
     * which writes to this.channel; reversed, the previously bound channel would receive the new
     * state.
     */
    private void bind(NotificationChannel2 channel){
        this.channel = channel;
        checkBox.setText(this.channel.getName());
        checkBox.setChecked(this.channel.getActive() == 1);
    }

    private void findViewd(View convertView) {
        checkBox = convertView.findViewById(R.id.notification_channel);
        checkBox.setOnCheckedChangeListener((v, isChecked) -> setChannelEnabled(v, isChecked));
    }

    private static int getItemLayout(){
        return R.layout.adapter_notification_channel;
    }

    /**
     * Casts without checking, so any argument that is not a NotificationChannel2 throws
     * ClassCastException.
     */
    public void setElement(Object data){
        bind((NotificationChannel2) data);
    }

    public interface ChannelListener{

    }
}

/*
 * Builds and binds one row of a contact list in a RecyclerView. create inflates the row layout
 * with full-width, wrap-content layout params and passes it to the constructor, which looks up the
 * child views and wires both click handlers once. setElement is then called for each position to
 * store the Party and fill the views. Both handlers read the contact field at the moment of the
 * tap, so they report whichever Party was bound last to the caller's ContactListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.Party;

import app.adapter2.BaseRowHolder;

import app.util2.Abbreviator;

public class ContactHolder extends BaseRowHolder {

    private TextView nameView;
    private ImageView editIcon;
    private TextView shortNameView;
    private Party contact;
    private ContactListener listener;

    public ContactHolder(Context context, View view, ContactListener listener) {
        super(context, view);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static ContactHolder create(Context context, LayoutInflater inflater, ContactListener listener) {

        View v = inflater.inflate(getItemLayout(), null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return new ContactHolder(context, v, listener);
    }

    private void findViewd(View view) {
        nameView = view.findViewById(R.id.name);
        editIcon = view.findViewById(R.id.edit);
        shortNameView = view.findViewById(R.id.shortname);


        getConvertView().setOnClickListener(v -> listener.onContactClick(contact));
        editIcon.setOnClickListener(v -> listener.onEditClick(contact));
    }

    private static int getItemLayout() {
        return R.layout.adapter_contact;
    }

    private void bindContact(Party item) {
        this.contact = item;

        nameView.setText(contact.getName());
        // The short label is derived from the full name by Abbreviator, so it follows any change
        // of name on the next bind.
        shortNameView.setText(Abbreviator.abbreviate(contact.getName()));

        // Visibility is set in both branches because the row is reused for other contacts; GONE
        // also frees the icon's space in the layout.
        if(contact.isShowEdit())
            editIcon.setVisibility(View.VISIBLE);
        else
            editIcon.setVisibility(View.GONE);
    }

    @Override
    public void setElement(Object o) {
        bindContact((Party) o);
    }


    public interface ContactListener {
        void onContactClick(Party item);

        void onEditClick(Party item);
    }
}

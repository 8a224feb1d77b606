/*
 * Renders a ProfessionCost as a row with an icon, the profession name and an optional note that
 * marks it as a cost or a revenue. A tap anywhere on the row is forwarded to a ProfessionListener.
 * create inflates the row with RecyclerView layout params, and the constructor finds the views and
 * attaches the handler once. setElement rebinds on each reuse, and the handler reads the
 * profession field when clicked, so it reports the item bound most recently.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;

import app.adapter2.BaseRowHolder;

public class ProfessionViewHolder extends BaseRowHolder {
    private ProfessionListener listener;
    private ProfessionCost profession;

    private SimpleDraweeView iconView;
    private TextView noteText;
    private TextView professionText;

    public interface ProfessionListener {
        void onProfessionClick(ProfessionCost profession);
    }

    public ProfessionViewHolder(Context context, View convertView, ProfessionListener l) {
        super(context, convertView);
        this.listener = l;
        findViews(getConvertView());
    }

    public static ProfessionViewHolder create(final Context context, final LayoutInflater inflater, final ProfessionListener l) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new ProfessionViewHolder(context, convertView, l);
    }

    private static int getItemLayout() {
        return R.layout.adapter_list_profession;
    }

    private void bind(ProfessionCost item) {
        this.profession = item;

        professionText.setText(profession.getProfessionName());
        final String type = this.profession.getType();
        // Comparing from the literal side means a null type reaches the final branch instead of
        // throwing.
        if ("COST".equals(type)) {
            // Visibility is set in each branch because a recycled row may still have the note
            // hidden from an earlier item of another type.
            noteText.setVisibility(View.VISIBLE);
            noteText.setText(this.resources.getString(R.string.profession_cost));
        } else if ("REVENUE".equals(type)) {
            noteText.setVisibility(View.VISIBLE);
            noteText.setText(this.resources.getString(R.string.profession_revenue));
        } else {
            // GONE rather than INVISIBLE, so a row without a COST or REVENUE type reserves no
            // space for the note.
            noteText.setVisibility(View.GONE);
        }

        imageLoader.loadImage(this.profession.getImage(), iconView);

    }

    private void findViews(View convertView) {
        iconView = convertView.findViewById(R.id.icon);
        noteText = convertView.findViewById(R.id.note);
        professionText = convertView.findViewById(R.id.profession);

        View ct = getConvertView();
        ct.setOnClickListener((view) -> {
            listener.onProfessionClick(profession);
        });
    }

    @Override
    public void setElement(Object object) {
        // The element must be a ProfessionCost; any other type throws ClassCastException.
        bind((ProfessionCost) object);
    }
}

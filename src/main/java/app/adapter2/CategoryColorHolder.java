/*
 * Binds one PieSlice into a list row that shows its name, a colour swatch and a formatted money
 * amount. inflate must run before bind, because bind writes into the three views that inflate
 * looks up.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.PieSlice;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util2.CurrencyFormat;

public class CategoryColorHolder extends BaseItemHolder {
    private PieSlice item;
    private TextView nameView;
    private TextView moneyView;
    private CircleImageView colorView;

    public CategoryColorHolder(Context context) {
        super(context);
    }

    /**
     * Keeps the bound slice in a field, then fills the views. Color.parseColor throws
     * IllegalArgumentException if the slice's colour string cannot be parsed, so a bad colour
     * stops the whole bind.
     */
    private void bindItem(PieSlice item) {
        this.item = item;
        nameView.setText(this.item.getName());
        colorView.setBackgroundColor(Color.parseColor(item.getColor()));
        moneyView.setText(CurrencyFormat.formatWithCurrencySymbol(this.item.getMoney()));
    }

    @Override protected int layoutId() {
        return R.layout.adapter_list_info_ktv;
    }

    @Override public void inflate(int position, View v, ViewGroup parent, LayoutInflater inflater) {
        // The passed-in view is replaced by a freshly inflated one, so each call builds new views.
        // Inflating with a null parent means the layout's own root layout parameters are not
        // applied here.
        v = inflater.inflate(layoutId(), null);
        nameView = v.findViewById(R.id.name);
        colorView = v.findViewById(R.id.color);
        moneyView = v.findViewById(R.id.money);
        setConvertView(v);
        // Tagging the view with this holder lets code that has only the view get back to the
        // holder.
        v.setTag(this);
    }

    @Override public void bind(Object element) {
        bindItem((PieSlice) element);
    }
}

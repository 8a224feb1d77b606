/*
 * Displays a brand row with the full name, a short name built by Abbreviator, and a check icon
 * that is visible only while the EmployeeBrand is marked checked. create inflates the row and
 * makes it full-width, the constructor wires a single click handler, and setElement rebinds the
 * row each time the RecyclerView reuses it. Clicks go to OnBrandClickListener. The icon only
 * reflects model state, so the brand must be updated and the row rebound for it to change.
 */
package ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import adapter.BrandAdapter;
import app.adapter2.BaseRowHolder;
import app.util2.Abbreviator;

public class BrandHolder extends BaseRowHolder {
    private EmployeeBrand brand;
    private BrandAdapter adapter;
    private OnBrandClickListener listener;

    private ImageView checkIcon;
    private TextView nameView, shortNameView;
    private LinearLayout brandLayout;

    public BrandHolder(Context context, View convertView, BrandAdapter adapter, OnBrandClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        this.adapter = adapter;
        findViews(getConvertView());
    }

    public static BrandHolder create(Context context, LayoutInflater inflater, BrandAdapter adapter, OnBrandClickListener listener) {
        View convertView = inflater.inflate(getItemLayout(), null);
        // The inflate call above uses a null parent, so full-width params are set here by hand.
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        return new BrandHolder(context, convertView, adapter, listener);
    }

    private void bind(EmployeeBrand brand) {
        this.brand = brand;
        nameView.setText(this.brand.getBrandName());

        // The short label is computed again from the brand name on every bind.
        String name = Abbreviator.abbreviate(this.brand.getBrandName());
        shortNameView.setText(name);

        // Visibility is set in both branches because a reused row may still show the icon from a
        // previous brand.
        if (this.brand.isChecked()) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }
    }

    private void findViews(View rootView) {
        checkIcon = rootView.findViewById(R.id.check);
        nameView = rootView.findViewById(R.id.name);
        shortNameView = rootView.findViewById(R.id.shortname);
        brandLayout = rootView.findViewById(R.id.layout_brand);

        // Set once per holder. The lambda reads the brand field at click time, so it reports the
        // brand bound last, or null before the first bind.
        getConvertView().setOnClickListener(v -> listener.onClick(brand));
    }

    private static int getItemLayout() {
        return R.layout.holder_item_brand;
    }

    @Override
    public void setElement(Object element) {
        bind((EmployeeBrand) element);
    }

    /**
     * Receives the brand bound to the row when it was clicked.
     */
    public interface OnBrandClickListener {
        public void onClick(EmployeeBrand brand);
    }
}

/*
 * Shows one brand row with a heading and a list of the stores collected from the brand's cities,
 * each drawn by a StoreInfoHolder. create inflates the row with full-width, wrap-content params.
 * The constructor obtains an inflater, finds the views and sets a click on the whole row.
 * setElement binds an EmployeeBrand and rebuilds the store list. A tap on the row passes the bound
 * brand to BrandClickListener.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import java.util.ArrayList;

import app.util2.ViewUtils;

public class BrandInfoViewHolder extends BaseRowHolder {
    private BrandClickListener listener;
    private TextView nameText;
    private EmployeeBrand brand;
    private LinearLayout itemsLayout;
    private LayoutInflater inflater;

    public BrandInfoViewHolder(Context context, View convertView, BrandClickListener listener) {
        super(context, convertView);
        this.listener = listener;
        // Obtained from the context's system service; only bindBrand uses it, to inflate each
        // store's view.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findViewd(getConvertView());
    }

    public static BrandInfoViewHolder create(Context context, LayoutInflater inflater, BrandClickListener listener) {
        View v = inflater.inflate(getItemLayout(), null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        BrandInfoViewHolder holder = new BrandInfoViewHolder(context, v, listener);


        return holder;
    }


    private void bindBrand(EmployeeBrand brand) {
        this.brand = brand;
        // The heading is the localized brand label, a space, the brand name, a colon and the id.
        // For example, label "Brand", name "North" and id 7 give "Brand North: 7".
        nameText.setText(App.getInstance().getLocalizedString(R.string.brand) + " " + this.brand.getBrandName() + ": " + this.brand.getBrandId());

        // Old store views are dropped before new ones are added, so a recycled row does not keep a
        // previous brand's stores.
        itemsLayout.removeAllViews();
        ArrayList<StoreInfo> stores = new ArrayList<>();
        stores.addAll(ViewUtils.collectStores(this.brand.getCities()));

        for (int i = 0; i < stores.size(); i++) {
            StoreInfoHolder storeInfoHolder = new StoreInfoHolder(context);
            storeInfoHolder.inflate(i, null, null, inflater);
            storeInfoHolder.bind((stores.get(i)));
            itemsLayout.addView(storeInfoHolder.getConvertView());
        }
    }

    private void findViewd(View v) {
          nameText = v.findViewById(R.id.name);
          itemsLayout = v.findViewById(R.id.list_tables);

        // The lambda reads the brand field at tap time, so it passes the brand bound last, or null
        // before any bind.
        getConvertView().setOnClickListener(v1 -> {
            listener.onBrandClick(brand);
        });
    }

    private static int getItemLayout() {
        return R.layout.holder_brand_infor;
    }

    @Override
    public void setElement(Object o) {
        bindBrand((EmployeeBrand) o);
    }

    public interface BrandClickListener {
        void onBrandClick(EmployeeBrand brand);
    }
}

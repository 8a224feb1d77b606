/*
 * Filters the logged-in employee's brand, city and store tree against a nested map keyed by brand
 * entry id, then city id, then a list of store ids. applyBrandFilter and applyBrandSelection both
 * reset every check flag on the profile's active brands. They then mark matched entries through
 * applyCategoryFilter and applyItemFilter, and append a pruned deep copy of each matched brand to
 * filteredBrands. The returned list is the profile's own list, so its flags change in place, while
 * filteredBrands holds separate copies. If onActivityCreated has not loaded employeeProfile, both
 * filters return an empty list.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.CityInfo;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.util.ArrayList;
import java.util.Map;

public class EmployeeListFragment extends BaseFragment2 {

    protected final String simpleName = getClass().getSimpleName();
    protected String brandId = "";
    protected EmployeeSession sessionData;
    protected Employee employeeProfile;
    /**
     * Rebuilt on each applyBrandFilter or applyBrandSelection call; it holds copies, so pruning
     * them never alters the profile's lists.
     */
    protected ArrayList<EmployeeBrand> filteredBrands = new ArrayList<>();


    /**
     * For each city of the copy, keeps only stores flagged check or checkClickHeader. Cities left
     * with no stores are dropped, even if the city itself is checked.
     */
    private void addFilteredBrand(EmployeeBrand brand) {
        EmployeeBrand copyBrand = copyBrand(brand);
        ArrayList<CityInfo> copyCityInfo = new ArrayList<>();
        for (CityInfo cityInfo : copyBrand.getCities()) {
            ArrayList<StoreInfo> infos = new ArrayList<>();
            for (StoreInfo info : cityInfo.getStores()) {
                if (info.isCheck() || info.isCheckClickHeader()) {
                    infos.add(info);
                }
            }
            if (infos.size() > 0) {
                cityInfo.setStores(infos);
                copyCityInfo.add(cityInfo);
            }
        }
        copyBrand.setCities(copyCityInfo);
        filteredBrands.add(copyBrand);
    }

    /**
     * Keeps only checked cities and empties their store lists; if no city is checked, the copy
     * keeps every city with its stores. For the entry {"c1": [], "c2": ["s5"]}, applyItemFilter
     * checks only c1, so the copy holds c1 with no stores.
     */
    private void addBrandCategoriesOnly(EmployeeBrand brand) {
        EmployeeBrand copyBrand = copyBrand(brand);
        ArrayList<CityInfo> infos = new ArrayList<>();
        for (CityInfo cityInfo : copyBrand.getCities()) {
            if (cityInfo.isCheck() || cityInfo.isCheckClickHeader()) {
                cityInfo.setStores(new ArrayList<>());
                infos.add(cityInfo);
            }
        }
        if (infos.size() > 0) {
            copyBrand.setCities(infos);
        }
        filteredBrands.add(copyBrand);
    }

    /**
     * Deep copies the brand, its cities and their stores, so later pruning of the copy leaves the
     * source untouched; only the fields set here are carried over to the new objects.
     */
    protected EmployeeBrand copyBrand(EmployeeBrand brand) {
        EmployeeBrand copyBrand = new EmployeeBrand();
        copyBrand.setChecked(brand.isChecked());

        ArrayList<CityInfo> copyCityInfo = new ArrayList<>();
        for (CityInfo cityInfo : brand.getCities()) {
            CityInfo copyCitiInfo = new CityInfo();
            copyCitiInfo.setId(cityInfo.getId());
            copyCitiInfo.setCheck(cityInfo.isCheck());
            copyCitiInfo.setCityId(cityInfo.getCityId());
            copyCitiInfo.setCityName(cityInfo.getCityName());

            ArrayList<StoreInfo> copyStores = new ArrayList<>();
            for (StoreInfo info : cityInfo.getStores()) {
                StoreInfo copyInfo = new StoreInfo();
                copyInfo.setId(info.getId());
                copyInfo.setCheckClickHeader(info.isCheckClickHeader());
                copyInfo.setCheck(info.isCheck());
                copyInfo.setStoreName(info.getStoreName());
                copyStores.add(copyInfo);
            }
            copyCitiInfo.setStores(copyStores);
            copyCityInfo.add(copyCitiInfo);
        }
        copyBrand.setCities(copyCityInfo);
        copyBrand.setBrandId(brand.getBrandId());
        copyBrand.setBrandName(brand.getBrandName());
        copyBrand.setEntryId(brand.getEntryId());
        return copyBrand;
    }

    /**
     * Clears the brand flag, the city flag and both store flags, so marks from a previous filter
     * never carry into the next one.
     */
    private void clearChecks(ArrayList<EmployeeBrand> brands) {
        for (EmployeeBrand brand : brands) {
            brand.setChecked(false);
            for (CityInfo cityInfo : brand.getCities()) {
                cityInfo.setCheck(false);
                for (StoreInfo info : cityInfo.getStores()) {
                    info.setCheck(false);
                    info.setCheckClickHeader(false);
                }
            }
        }
    }

    /**
     * For each map entry whose key equals a brand's entry id, marks the brand checked and adds a
     * copy pruned to its flagged stores. With {"b1": {"c1": [], "c2": ["s5"]}}, b1's copy gets c1
     * with all its stores (header-flagged) and c2 with only s5; other cities are dropped. Brands
     * absent from the map stay unchecked and are not copied, while brands sharing one entry id are
     * each added.
     */
    protected ArrayList<EmployeeBrand> applyBrandFilter(Map<String, Map<String, ArrayList<String>>> listBrandFilter) {
        ArrayList<EmployeeBrand> listBrands = new ArrayList<>();
        filteredBrands.clear();
        if (employeeProfile != null) {
            if (employeeProfile.getActiveBrands().size() > 0) {
                listBrands = employeeProfile.getActiveBrands();
                clearChecks(listBrands);
                if (listBrandFilter != null && listBrandFilter.size() > 0) {
                    for (Map.Entry<String, Map<String, ArrayList<String>>> entry : listBrandFilter.entrySet()) {
                        for (EmployeeBrand Brand : listBrands) {
                            if (entry.getKey().equals(Brand.getEntryId())) {
                                Brand.setChecked(true);
                                applyCategoryFilter(Brand, entry.getValue());
                                addFilteredBrand(Brand);
                            }
                        }
                    }
                }
            }
        }
        return listBrands;
    }

    /**
     * Matches the same way as applyBrandFilter, but a brand is marked checked only when its city
     * map is empty, and the copy keeps checked cities without stores. With {"b1": {"c1": [], "c2":
     * ["s5"]}}, b1 stays unchecked and its copy holds only c1 with an empty store list.
     */
    protected ArrayList<EmployeeBrand> applyBrandSelection(Map<String, Map<String, ArrayList<String>>> listBrandFilter) {
        ArrayList<EmployeeBrand> listBrands = new ArrayList<>();
        filteredBrands.clear();
        if (employeeProfile != null) {
            if (employeeProfile.getActiveBrands().size() > 0) {
                listBrands = employeeProfile.getActiveBrands();
                clearChecks(listBrands);
                if (listBrandFilter != null && listBrandFilter.size() > 0) {
                    for (Map.Entry<String, Map<String, ArrayList<String>>> entry : listBrandFilter.entrySet()) {
                        for (EmployeeBrand Brand : listBrands) {
                            if (entry.getKey().equals(Brand.getEntryId())) {
                                Brand.setChecked(entry.getValue().isEmpty());
                                applyCategoryFilter(Brand, entry.getValue());
                                addBrandCategoriesOnly(Brand);
                            }
                        }
                    }
                }
            }
        }
        return listBrands;
    }

    /**
     * Compares map keys with each city's getId value, not getCityId. A null or empty map leaves
     * the brand's cities untouched.
     */
    protected void applyCategoryFilter(EmployeeBrand Brand, Map<String, ArrayList<String>> TrademarkKeyCategoryKey) {
        if (TrademarkKeyCategoryKey != null && TrademarkKeyCategoryKey.size() > 0) {
            for (Map.Entry<String, ArrayList<String>> entry : TrademarkKeyCategoryKey.entrySet()) {
                for (CityInfo cityInfo : Brand.getCities()) {
                    if (entry.getKey().equals(cityInfo.getId())) {
                        applyItemFilter(cityInfo, entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * A non-empty list checks only the stores whose id appears in it; an empty list instead checks
     * the whole city and flags every store as checkClickHeader. The list must be non-null, since
     * its size is read directly.
     */
    protected void applyItemFilter(CityInfo cityInfo, ArrayList<String> ItemsFilter) {
        if (ItemsFilter.size() > 0) {
            for (StoreInfo item : cityInfo.getStores()) {
                for (String id : ItemsFilter) {
                    if (id.equals(item.getId())) {
                        item.setCheck(true);
                    }
                }
            }
        } else {
            cityInfo.setCheck(true);
            for (StoreInfo store : cityInfo.getStores()) {
                store.setCheckClickHeader(true);
            }
        }
    }


    @Override
    protected int getItemLayout() {
        return R.layout.fragment_foodbook;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The session comes from the App singleton and is used without a null check; brandId stays
        // empty when the session has no user.
        sessionData = App.getInstance().getEmployee();
        employeeProfile = sessionData.getUser();
        if (employeeProfile!=null)
        brandId = employeeProfile.getCompanyUid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getItemLayout(), null);
    }
}

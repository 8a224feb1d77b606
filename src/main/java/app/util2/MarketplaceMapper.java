/*
 * Converts the app's employee, brand, store, notification and sales-report models into the
 * marketplace and request models, each method producing a new object from getter-to-setter copies.
 * Several methods read global state from the App singleton: the stored city id, the logged-in
 * employee and, through ViewUtils, the stores of a brand. toBrandsWithStores nests toStores, which
 * looks stores up by the brand's entry id. List methods keep input order and dereference every
 * element without null checks.
 */
package app.util2;

import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.AppNotification;
import com.norrevik.fabimanager.model.NotifyMessage;
import com.norrevik.fabimanager.model.StoreInfo;
import com.norrevik.fabimanager.model.employee.DeviceRegistration;
import com.norrevik.fabimanager.model.employee.Employee;
import com.norrevik.fabimanager.model.employee.EmployeeBrand;
import com.norrevik.fabimanager.model.employee.EmployeeSession;
import com.norrevik.fabimanager.model.report.ItemSales;
import com.norrevik.fabimanager.model.reportv2.ItemSalesReport;
import com.sylario.marketplace.model.marketplace.NotificationDetailModel;
import com.sylario.marketplace.model.marketplace.NotificationModel;
import com.sylario.marketplace.model.orderonline.DmBrand;
import com.sylario.marketplace.model.orderonline.DmStore;

import java.util.ArrayList;

public class MarketplaceMapper {
    /**
     * Needs a session with a non-null user and company. The city id comes from app storage under
     * "KEY_CITYID" and defaults to an empty string when absent.
     */
    public static DeviceRegistration toDeviceRegistration(EmployeeSession employeeSession) {
        Employee employee = employeeSession.getUser();
        String cityId = App.getInstance().getStorage().getString("KEY_CITYID", "");
        DeviceRegistration deviceRegistration = new DeviceRegistration();
        deviceRegistration.setUserUid(employee.getEmployeeId());
        deviceRegistration.setEmail(employee.getEmail());
        deviceRegistration.setDevicePushId(employeeSession.getDevicePushId());
        deviceRegistration.setCompanyUid(employeeSession.getCompany().getUid());
        deviceRegistration.setSupplyChainCityId(cityId);
        return deviceRegistration;
    }


    /**
     * The brand uid is taken from the entry id, the same value toStores uses to look up that
     * brand's stores.
     */
    public static ArrayList<DmBrand> toBrandsWithStores(ArrayList<EmployeeBrand> listBrand) {
        ArrayList<DmBrand> dmBrands = new ArrayList<>();
        for (EmployeeBrand brand : listBrand) {
            DmBrand dmBrand = new DmBrand();
            dmBrand.setBrandId(brand.getBrandId());
            dmBrand.setBrandName(brand.getBrandName());
            dmBrand.setBrandUid(brand.getEntryId());
            dmBrand.setStores(toStores(brand));
            dmBrands.add(dmBrand);
        }
        return dmBrands;
    }

    /**
     * Copies the same three brand fields as toBrandsWithStores but leaves the stores unset,
     * avoiding the per-brand store lookup.
     */
    public static ArrayList<DmBrand> toBrands(ArrayList<EmployeeBrand> listBrand) {
        ArrayList<DmBrand> dmBrands = new ArrayList<>();
        for (EmployeeBrand brand : listBrand) {
            DmBrand dmBrand = new DmBrand();
            dmBrand.setBrandId(brand.getBrandId());
            dmBrand.setBrandName(brand.getBrandName());
            dmBrand.setBrandUid(brand.getEntryId());
            dmBrands.add(dmBrand);
        }
        return dmBrands;
    }

    public static ArrayList<DmStore> toStores(EmployeeBrand brand) {
        ArrayList<DmStore> dmStores = new ArrayList<>();
        // Stores come from ViewUtils by the brand's entry id. Each store's own id and its separate
        // FB store id map to the two distinct DmStore id fields.
        ArrayList<StoreInfo> listStore = ViewUtils.getStoresByBrandUid(brand.getEntryId());
        for (StoreInfo store : listStore) {
            DmStore dmStore = new DmStore();
            dmStore.setId(store.getId());
            dmStore.setStoreID(store.getFbStoreId());
            dmStore.setStoreName(store.getStoreName());
            dmStores.add(dmStore);
        }
        return dmStores;
    }
    /**
     * Builds a request that marks the notification as read (flag 1), stamped with the email of the
     * currently logged-in employee, so an employee session must already exist.
     */
    public static NotifyMessage toNotifyRequest(AppNotification appNotification){
        Employee employee = App.getInstance().getEmployee().getUser();
        NotifyMessage notifyMessage = new NotifyMessage();
        notifyMessage.setEmail(employee.getEmail());
        notifyMessage.setPartnerNotify(appNotification.getPartnerNotify());
        notifyMessage.setPartnerNotifyId(appNotification.getPartnerNotifyId());
        notifyMessage.setReaded(1);
        return notifyMessage;
    }

    public static NotificationModel toNotificationModel(NotifyMessage notifyMessage) {
        NotificationModel notificationModel = new NotificationModel();
        // A null message yields an empty NotificationModel with no detail instead of null.
        if(notifyMessage!=null){
            notificationModel.setNotify_type(notifyMessage.getType());
            // The partner notify value, not the partner notify id, fills the model's
            // partner_notify_id.
            notificationModel.setPartner_notify_id(notifyMessage.getPartnerNotify());
            NotificationDetailModel detailModel = new NotificationDetailModel();
            detailModel.setProduct_type(notifyMessage.getProductType());
            detailModel.setId(notifyMessage.getProductUid());
            notificationModel.setNotify_detail(detailModel);
        }

        return notificationModel;
    }

    /**
     * Mirrors toNotificationModel field for field but reads from an AppNotification, including the
     * null-in, empty-model-out case.
     */
    public static NotificationModel toNotificationModelFromRequest(AppNotification appNotification) {
        NotificationModel notificationModel = new NotificationModel();
        if(appNotification!=null){
            notificationModel.setNotify_type(appNotification.getType());
            notificationModel.setPartner_notify_id(appNotification.getPartnerNotify());
            NotificationDetailModel detailModel = new NotificationDetailModel();
            detailModel.setProduct_type(appNotification.getProductType());
            detailModel.setId(appNotification.getProductUid());
            notificationModel.setNotify_detail(detailModel);
        }

        return notificationModel;
    }

    //report
    public static ArrayList<ItemSalesReport> toReportItems(ArrayList<ItemSales> listItemSales) {
        ArrayList<ItemSalesReport> reportArrayList = new ArrayList<>();
        for (ItemSales sales : listItemSales) {
            ItemSalesReport itemSalesReport = new ItemSalesReport();
            itemSalesReport.setItemId(sales.getItemId());
            itemSalesReport.setItemClassId(sales.getItemClassId());
            itemSalesReport.setItemTypeId(sales.getItemTypeId());
            itemSalesReport.setItemName(sales.getItemName());
            itemSalesReport.setItemTypeName(sales.getItemTypeName());
            itemSalesReport.setQuantitySold(sales.getQuantitySold());
            itemSalesReport.setRevenueNet(sales.getRevenueNet());
            reportArrayList.add(itemSalesReport);
        }
        return reportArrayList;
    }
}

/*
 * Holds one line of a sale, read from and written to JSON by Gson through the @SerializedName
 * keys, together with its toppings. Totals are worked out on demand. getAmount calls updateTotals,
 * which runs computeAmount (discount first, then VAT on the discounted base) and adds the
 * recursive total of each topping from SaleTopping.getAmountAllTopping. Toppings can also arrive
 * as a JSON string in toppingsJson, so every method that reads toppings calls getToppings first to
 * parse that pending string into the list. Several getters and calculators write back into fields,
 * so reading an amount also changes the stored discount, VAT and totals.
 */
package app.model.sale;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norrevik.fabimanager.app.App;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util2.CurrencyFormat;

public class SaleDetail implements Serializable {

  @SerializedName("discount_name")
  private String discountName;
  @SerializedName("tran_id")
  private String tranId;
  public int sortOrder;
  @SerializedName("item_type_name")
  private String itemTypeName;
  @SerializedName("item_type_id")
  private String itemTypeId;
  @SerializedName("item_id")
  private String itemId;
  @SerializedName("item_name")
  private String itemName;
  @SerializedName("tran_id_detail")
  private long tranIdDetail;
  @SerializedName("vat_tax_rate")
  private double vatTaxRate;
  @SerializedName("vat_tax_amount")
  private double vatTaxAmount;
  @SerializedName("discount")
  private double discountRate;
  @SerializedName("discount_amount")
  private double discountAmount;
  @SerializedName("price")
  private double price;
  @SerializedName("price_org")
  private double priceOrg;
  @SerializedName("quantity")
  private double quantity;
  @SerializedName("amount")
  private double amount;
  @SerializedName("is_eat_with")
  private int isEatWith;
  @SerializedName("item_id_mapping")
  private String itemIdMapping;
  @SerializedName("promotion_id")
  private String promotionId;
  @SerializedName("unit_id")
  private String unitId;
  @SerializedName("hour")
  private int hour;
  @SerializedName("minute")
  private int minute;
  @SerializedName("amount_all_topping")
  private double amountAllTopping;
  @SerializedName("note")
  private String note;
  @SerializedName("package_id")
  private String packageId;
  /**
   * Pending JSON array of toppings. When it is non-empty, the next getToppings call parses it,
   * replaces the toppings list with the result and then clears it.
   */
  private String toppingsJson;
  @SerializedName("table_name")
  private String tableName;
  @SerializedName("id_sale_detail")
  private String idSaleDetail;
  @SerializedName("log_date")
  private long logDate;
  @SerializedName("sale_change")
  private boolean saleChange;
  @SerializedName("remove_item")
  private boolean removeItem;
  @SerializedName("amount_discount_on_price")
  private double amountDiscountOnPrice;

  /**
   * The copy constructor shares this same list object with its source, so editing one line's
   * toppings also changes the other's.
   */
  @SerializedName("toppings")
  private ArrayList<SaleTopping> toppings;

  @SerializedName("employee_name")
  private String employeeName;
  @SerializedName("change_quantity")
  private int changeQuantity;
  private boolean priceLocked;

  /**
   * A value of 0 makes calcVatAmount return 0 without touching vatTaxAmount; any other value lets
   * VAT be added. Both constructors set it to 0.
   */
  private int vatMode;
  private int taxMode;

  private double unitPriceBase;

  public SaleDetail() {
    toppingsJson = "";
    priceLocked = false;
    vatMode = 0;
    taxMode = 0;
    saleChange = false;
    removeItem = false;
    changeQuantity = 0;
    unitPriceBase = 0;
    vatTaxRate = 0;
    vatTaxAmount = 0;
    discountRate = 0;
    discountAmount = 0;
    unitId = "";
    note = "";
    itemIdMapping = "";
    quantity = 0;
    isEatWith = 0;
    packageId = "";
    sortOrder = 0;
    toppings = new ArrayList<>();
    tranIdDetail = -1;
    // Stamps hour and minute from the device clock at construction. The copy constructor copies
    // them from the source instead.
    Calendar rightNow = Calendar.getInstance();
    hour = rightNow.get(Calendar.HOUR_OF_DAY);
    minute = rightNow.get(Calendar.MINUTE);
  }

  /**
   * Copies the stored fields of another line but resets toppingsJson, priceLocked, vatMode,
   * taxMode, unitPriceBase and sortOrder to their defaults. As a result, a copy of a line whose
   * VAT mode was on adds no VAT when its own totals are recomputed.
   */
  public SaleDetail(SaleDetail saleDetail) {
    toppingsJson = "";
    priceLocked = false;
    vatMode = 0;
    taxMode = 0;
    saleChange = false;
    removeItem = false;
    changeQuantity = 0;
    unitPriceBase = 0;
    sortOrder = 0;

    tranIdDetail = saleDetail.getTranIdDetail();
    tranId = saleDetail.getTranId();
    vatTaxRate = saleDetail.getVatTaxRate();
    vatTaxAmount = saleDetail.getVatTaxAmount();
    discountName = saleDetail.getDiscountName();
    discountRate = saleDetail.getDiscountRate();
    discountAmount = saleDetail.getDiscountAmount();
    hour = saleDetail.getHour();
    minute = saleDetail.getMinute();
    itemTypeName = saleDetail.getItemTypeName();
    itemTypeId = saleDetail.getItemTypeId();
    price = saleDetail.getPrice();
    priceOrg = saleDetail.getPriceOrg();
    itemId = saleDetail.getItemId();
    itemName = saleDetail.getItemName();
    quantity = saleDetail.getQuantity();
    // getAmount recalculates the source's totals before returning, which also refreshes the
    // source's amountAllTopping. That is why amountAllTopping is read after this call and not
    // before it.
    amount = saleDetail.getAmount();
    unitId = saleDetail.getUnitId();
    amountAllTopping = saleDetail.getAmountAllTopping();
    this.note = saleDetail.getNote();
    this.isEatWith = saleDetail.getEatWith();
    this.itemIdMapping = saleDetail.getItemIdMapping();
    this.packageId = saleDetail.getPackageId();
    // Shares the source's list instead of copying it. getToppings also parses any JSON still
    // pending on the source.
    this.toppings = saleDetail.getToppings();
    this.promotionId = saleDetail.getPromotionId();
    // computeDiscountOnPrice also stores priceOrg minus price on the source, so this copies a
    // freshly derived value and not the stored field.
    this.amountDiscountOnPrice = saleDetail.computeDiscountOnPrice();
    this.employeeName = saleDetail.getEmployeeName();
    this.tableName = saleDetail.getTableName();
    this.logDate = saleDetail.getLogDate();
    this.saleChange = saleDetail.isSaleChange();
    this.removeItem = saleDetail.isRemoveItem();
    this.idSaleDetail = saleDetail.getIdSaleDetail();

    this.changeQuantity = saleDetail.getChangeQuantity();
  }

  /**
   * Java evaluates left to right, so calcDiscountAmount refreshes discountAmount before
   * calcVatAmount uses it as the VAT base. Example with quantity 2, price 50, discount rate 0.1,
   * VAT mode on and VAT rate 0.08: discount 10, VAT 0.08 × 90 = 7.2, amount 100 − 10 + 7.2 = 97.2.
   */
  private double computeAmount() {
    return quantity * price - calcDiscountAmount() + calcVatAmount();
  }

  public double getPriceOrg() {
    return priceOrg;
  }

  /**
   * A positive rate overwrites discountAmount with rate × quantity × price, rounded by
   * setDiscountAmount. A zero or negative rate keeps whatever fixed amount was stored, from JSON
   * or the setter, and returns it.
   */
  public double calcDiscountAmount() {
    if (this.discountRate > 0) {
      setDiscountAmount(this.discountRate * (quantity * price));
      return this.discountAmount;
    }
    return this.discountAmount;
  }

  /**
   * With VAT mode on and a positive rate, VAT is rate × (quantity × price − discountAmount). This
   * uses the stored discount, so calcDiscountAmount must run first. Unlike the discount, the
   * result is not rounded. A zero or negative rate returns the stored vatTaxAmount unchanged.
   */
  public double calcVatAmount() {
    if (vatMode == 0)
      return 0;
    else if (vatTaxRate > 0) {
      vatTaxAmount = vatTaxRate * (quantity * price - discountAmount);
      return vatTaxAmount;
    }
    return vatTaxAmount;
  }

  public String getPromotionId() {
    return promotionId;
  }

  public double getQuantity() {
    return quantity;
  }

  /**
   * Each topping is written as its name and quantity in brackets, followed by its sub-toppings in
   * braces and then a comma and space. The comma and space also follow the last entry, both in the
   * list and inside the braces. Quantities are formatted by CurrencyFormat.formatPlain. Only one
   * level of sub-toppings is shown, and an empty list gives an empty string.
   */
  public String describeToppings() {
    // Called only so that pending toppingsJson is parsed into the list before the loop reads it.
    getToppings();
    String result = "";
    for (SaleTopping saleTopping : toppings) {
      result += saleTopping.getItemName() + " (" + CurrencyFormat.formatPlain(saleTopping.getQuantity()) + ")";
      String strSub = "";
      for (SaleTopping subTopping : saleTopping.getSubToppings()) {
        strSub += subTopping.getItemName() + " (" + CurrencyFormat.formatPlain(subTopping.getQuantity()) + "), ";
      }
      if (!TextUtils.isEmpty(strSub)) result += " {" + strSub + "}";
      result += ", ";
    }
    return result;
  }

  public String getTableName() {
    return tableName;
  }

  /**
   * Uses the app's shared Gson instance to turn pending toppingsJson into the list, then returns
   * the field itself, not a copy.
   */
  public ArrayList<SaleTopping> getToppings() {
    if (!TextUtils.isEmpty(toppingsJson)) {
      try {
        Type listType = new TypeToken<List<SaleTopping>>() {
        }.getType();
        toppings = App.getInstance().getGson().fromJson(toppingsJson, listType);
        for (SaleTopping saleTopping : toppings) {
          // Fills a missing unit price as the topping's quantity divided by this line's quantity,
          // so 4 over 2 gives 2. With a line quantity of 0 the double division gives infinity or
          // NaN instead of throwing.
          if (saleTopping.getUnitPrice() == 0) saleTopping.setUnitPrice(saleTopping.getQuantity() / quantity);
        }
        // Cleared only after a successful parse, so a failed parse leaves the string in place and
        // the next call tries again.
        toppingsJson = "";
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // Callers always receive a non-null list, even if Gson produced null or the JSON had no
    // toppings key.
    if (toppings == null) toppings = new ArrayList<>();
    return toppings;
  }

  public String getTranId() {
    return tranId;
  }

  public long getTranIdDetail() {
    return tranIdDetail;
  }

  public String getUnitId() {
    return unitId;
  }

  public double getVatTaxAmount() {
    return vatTaxAmount;
  }

  public double getVatTaxRate() {
    return vatTaxRate;
  }

  public boolean isRemoveItem() {
    return removeItem;
  }

  public boolean isSaleChange() {
    return saleChange;
  }

  public void setChangeQuantity(int changeQuantity) {
    this.changeQuantity = changeQuantity;
  }

  public void setDiscountAmount(double discountAmount) {
    this.discountAmount = CurrencyFormat.roundToFormatDigits(discountAmount);
  }

  public void setEmployeeName(String employeeName) {
    this.employeeName = employeeName;
  }

  public void setLogDate(long logDate) {
    this.logDate = logDate;
  }

  public void setRemoveItem(boolean removeItem) {
    this.removeItem = removeItem;
  }

  public void setSaleChange(boolean saleChange) {
    this.saleChange = saleChange;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  /**
   * amountAllTopping is taken from the unclamped amount before amount is clamped to 0. With a line
   * amount of −5 and toppings worth 8, amountAllTopping is 3 while amount becomes 0.
   */
  public void updateTotals() {
    amount = computeAmount();
    amountAllTopping = amount + sumToppingAmount();
    if (amountAllTopping < 0) amountAllTopping = 0;
    if (amount < 0) amount = 0;
  }

  /**
   * Each topping's getAmountAllTopping recalculates that topping and, recursively, its
   * sub-toppings, so this sum reflects current rates.
   */
  public double sumToppingAmount() {
    getToppings();
    double sum = 0;
    for (SaleTopping topping : toppings) sum += topping.getAmountAllTopping();
    return sum;
  }

  /**
   * Recomputes on every call, which also rewrites discountAmount, vatTaxAmount and
   * amountAllTopping.
   */
  public double getAmount() {
    updateTotals();
    return amount;
  }

  /**
   * Returns the value from the last updateTotals run without recomputing it. Call getAmount or
   * updateTotals first to get a current figure.
   */
  public double getAmountAllTopping() {
    return amountAllTopping;
  }

  /**
   * Positive when the selling price is below the original, so 60 and 50 give 10, and negative when
   * the price was raised. The result is also stored in amountDiscountOnPrice.
   */
  public double computeDiscountOnPrice() {
    this.amountDiscountOnPrice = priceOrg - price;
    return this.amountDiscountOnPrice;
  }

  public int getChangeQuantity() {
    return changeQuantity;
  }

  public double getDiscountRate() {
    return discountRate;
  }

  public double getDiscountAmount() {
    return discountAmount;
  }

  public String getDiscountName() {
    return discountName;
  }

  /**
   * Adds the stored discount amounts of each topping and of its direct sub-toppings without
   * recalculating them, so totals must be refreshed first if rates changed. Deeper sub-topping
   * levels are not counted.
   */
  public double sumAllToppingDiscounts(){
    getToppings();
    double sum = 0;
    for (SaleTopping topping : toppings) {
      sum += topping.getDiscountAmount();
      // sub
      for (SaleTopping subTopping : topping.getSubToppings())
        sum += subTopping.getDiscountAmount();
    }
    return sum;
  }

  public String getEmployeeName() {
    return employeeName;
  }

  public int getHour() {
    return hour;
  }

  public String getIdSaleDetail() {
    return idSaleDetail;
  }

  public int getEatWith() {
    return isEatWith;
  }

  public String getItemIdMapping() {
    return itemIdMapping;
  }

  public String getItemName() {
    return itemName;
  }

  public String getItemTypeId() {
    return itemTypeId;
  }

  public String getItemTypeName() {
    return itemTypeName;
  }

  public String getItemId() {
    return itemId;
  }

  @Override
  public String toString() {
    return "DmSaleDetail{" +
        "price=" + price +
        ", itemid='" + itemId + '\'' +
        ", tranIdDetail=" + tranIdDetail +
        ", quantity=" + quantity +
        '}';
  }

  public long getLogDate() {
    return logDate;
  }

  public int getMinute() {
    return minute;
  }

  public String getNote() {
    return note;
  }

  public String getPackageId() {
    return packageId;
  }

  public double getPrice() {
    return price;
  }
}

/*
 * Models one topping on a sale line, which can hold its own sub-toppings of the same type, and is
 * read from JSON by Gson. Its totals follow the same formula as the sale line: quantity × price,
 * minus a discount from a rate or a stored amount, plus VAT on the discounted base when vatMode is
 * non-zero. getAmountAllTopping recomputes on every call and pulls in each sub-topping's
 * getAmountAllTopping, so a nested tree totals recursively.
 */
package app.model.sale;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import app.util2.CurrencyFormat;

public class SaleTopping implements Serializable {
  @SerializedName("tran_id")
  private String tranId;
  @SerializedName("item_id")
  private String itemId;
  @SerializedName("item_name")
  private String itemName;
  @SerializedName("price")
  private double price;
  @SerializedName("price_org")
  private double priceOrg;
  @SerializedName("vat_tax_rate")
  private double vatTaxRate = 0;
  @SerializedName("vat_tax_amount")
  private double vatTaxAmount = 0;
  @SerializedName("discount")
  private double discountRate = 0;
  @SerializedName("discount_amount")
  private double discountAmount = 0;
  @SerializedName("item_type_name")
  private String itemTypeName = "";
  @SerializedName("item_type_id")
  private String itemTypeId = "";
  @SerializedName("unit_id")
  private String unitId = "";
  @SerializedName("item_id_mapping")
  private String itemIdMapping = "";
  @SerializedName("quantity")
  private double quantity = 0;
  @SerializedName("amount")
  private double amount;
  /**
   * Defaults to 1 here, whereas a new sale line defaults to 0.
   */
  @SerializedName("is_eat_with")
  private int isEatWith = 1;
  @SerializedName("discount_name")
  private String discountName;
  /**
   * Left at 0 by the constructor, which makes calcVatAmount return 0.
   */
  private int vatMode = 0;
  @SerializedName("hour")
  private int hour;
  @SerializedName("minute")
  private int minute;
  @SerializedName("promotion_id")
  private String promotionId;
  @SerializedName("package_id")
  private String packageId = "";
  @SerializedName("sub_topping")
  private ArrayList<SaleTopping> subToppings = new ArrayList<>();

  @SerializedName("amount_all_topping")
  private double amountAllTopping;
  /**
   * Not used by computeAmount, which works from price. SaleDetail.getToppings fills this when it
   * is 0.
   */
  private double unitPrice;

  /**
   * Gson uses this no-argument constructor, so the field defaults and the clock stamp stay in
   * place for any key missing from the JSON.
   */
  public SaleTopping() {
    unitPrice = 0;
    Calendar rightNow = Calendar.getInstance();
    hour = rightNow.get(Calendar.HOUR_OF_DAY);
    minute = rightNow.get(Calendar.MINUTE);
  }

  private double computeAmount() {
    return quantity * price - calcDiscountAmount() + calcVatAmount();
  }

  public double sumSubToppingAmount() {
    double sum = 0;
    for (SaleTopping topping : subToppings) sum += topping.getAmountAllTopping();
    return sum;
  }

  /**
   * Unlike SaleDetail.getAmountAllTopping, this recalculates first, so each call also rewrites
   * discountAmount and vatTaxAmount.
   */
  public double getAmountAllTopping() {
    updateTotals();
    return amountAllTopping;
  }

  public double getDiscountAmount() {
    return discountAmount;
  }

  public String getItemName() {
    return itemName;
  }

  public double calcDiscountAmount() {
    if (this.discountRate > 0) {
      setDiscountAmount(this.discountRate * (quantity * price));
      return this.discountAmount;
    }
    return this.discountAmount;
  }

  public double calcVatAmount() {
    if (vatMode == 0)
      return 0;
    else if (vatTaxRate > 0) {
      vatTaxAmount = vatTaxRate * (quantity * price - discountAmount);
      return vatTaxAmount;
    }
    return vatTaxAmount;
  }

  public double getQuantity() {
    return quantity;
  }

  public double getUnitPrice() {
    return unitPrice;
  }

  public ArrayList<SaleTopping> getSubToppings() {
    return subToppings;
  }

  public void setDiscountAmount(double discountAmount) {
    this.discountAmount = CurrencyFormat.roundToFormatDigits(discountAmount);
  }

  public void setUnitPrice(double unitPrice) {
    this.unitPrice = unitPrice;
  }

  /**
   * amountAllTopping uses the unclamped amount, so a negative own amount still reduces the
   * sub-topping total before amount is clamped to 0.
   */
  public void updateTotals() {
    amount = computeAmount();
    amountAllTopping = amount + sumSubToppingAmount();
    if (amount < 0) amount = 0;
    if (amountAllTopping < 0) amountAllTopping = 0;
  }
}

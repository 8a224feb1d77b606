/*
 * Opens a store's profit-and-loss screen and works its material-cost line in three modes: declared
 * cost prices per product, the month's purchases, and stock recipes. materialCost parses the shown
 * line so tests can compare it before and after a change. switchMode picks a mode on the material
 * screen and confirms it. The last two tests open a second store and choose the stock mode there.
 * They check that the stock intro with its consultant contact shows instead, also after a
 * rotation.
 */
package costs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;

import host.AppTest;
import inventory.Ktv;
import server.Json;

/** The material cost of a store's month in its three modes, and declaring cost prices. */
public class CostOfRawMaterialTest extends AppTest {
    /**
     * Set before each test with the first store's report already open.
     */
    private Ktv ktv;

    @Before
    public void openStoreReport() {
        ktv = new Ktv(host).open("Quản lý lãi lỗ");
        host.tapText("Phở Norr Quận 1");
    }

    private long materialCost() {
        // Drops every character that is not a digit, so "1,234,567 ₫" reads as 1234567.
        return Long.parseLong(ktv.line("material_cost").replaceAll("[^0-9]", ""));
    }

    /**
     * Only valid on the material screen, where add_item opens the mode list; btn_ok confirms the
     * picked mode.
     */
    private void switchMode(String mode) {
        host.tapId("add_item");
        ktv.pickFromList(mode);
        host.tapId("btn_ok");
    }

    @Test
    public void declaringACostPriceAddsItToTheMonthsMaterialCost() {
        long before = materialCost();
        host.tapId("view_material");
        assertTrue(ktv.text("header_text").startsWith("Khai báo giá vốn sản phẩm"));
        // The month's three sold products, each listed with a price field.
        assertEquals(3, ktv.rows("listRecyle"));
        // The row label is the product name and its code on separate lines, which is how textIn
        // and typeIn find the row.
        String row = "Phở đặc biệt\nPHO-DB";
        // The quantity sold this month, digits only.
        long sold = Long.parseLong(ktv.textIn(row, "quantity").replaceAll("[^0-9]", ""));
        ktv.typeIn(row, "money", "40000");
        // Tapping outside the price field is followed by the success toast and the saved record
        // checked below.
        host.tapId("relativeLayout");
        assertEquals("Cập nhật giá thành công", Ktv.toast());
        List<JsonObject> costs = ktv.records("ktv_item_costs", c -> "store-pho-q1".equals(Json.str(c, "store_uid"))
                && "PHO-DB".equals(Json.str(c, "item_id")));
        assertEquals(40_000, Json.num(costs.get(0), "cost_price", 0));
        host.back();
        long after = materialCost();
        // The line grows by the quantity times the declared price: 10 sold at 40,000 adds 400,000.
        assertEquals(sold * 40_000, after - before);
    }

    @Test
    public void theThreeModesCountDeclaredPricesPurchasesOrRecipes() {
        host.tapId("view_material");
        switchMode("Giá vốn theo mua hàng");
        assertEquals("Tổng tiền mua hàng Tháng " + YearMonth.now().format(DateTimeFormatter.ofPattern("MM/yyyy")),
                ktv.text("header_text"));
        host.text("Rau sạch An Bình");
        host.back();
        // This month's purchases for the store: PN0002 only.
        assertEquals(188_000, materialCost());

        host.tapId("view_material");
        switchMode("Giá vốn theo kho");
        host.text("Nguyên vật liệu tiêu hao");
        assertEquals(3, ktv.rows("listRecyle"));
        // Each row: "SL: 465 x 26,500 = 12,322,500 ₫", the recipe cost the month counts.
        RecyclerView list = (RecyclerView) host.view("listRecyle");
        long rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            String shown = ((TextView) list.getChildAt(i).findViewById(com.norrevik.fabimanager.R.id.total_amount)).getText().toString();
            // Only the part from '=' onward is parsed, so the quantity and unit price are left
            // out: "= 12,322,500 ₫" gives 12322500.
            rows += Long.parseLong(shown.substring(shown.indexOf('=')).replaceAll("[^0-9]", ""));
        }
        host.back();
        long recipes = materialCost();
        assertTrue(recipes > 188_000);
        // In recipe mode the month's material cost is exactly the sum of the rows' totals.
        assertEquals(recipes, rows);
        // After the stock mode was picked for this store, the settings flag ivt_price reads 1.
        assertEquals(1, Json.num(host.server.store().object("ktv_settings"), "ivt_price", 0));
    }

    @Test
    public void aStoreThatKeepsNoStockIsShownTheStockIntroInstead() {
        host.back();
        host.tapText("Cà Phê Vik Ba Đình");
        host.tapId("view_material");
        host.tapId("add_item");
        ktv.pickFromList("Giá vốn theo kho");
        host.text("Liên hệ tư vấn");
        // For this store the same flag stays at 0.
        assertEquals(0, Json.num(host.server.store().object("ktv_settings"), "ivt_price", 0));
    }

    @Test
    public void theStockIntroKeepsItsContactAcrossARotation() {
        host.back();
        host.tapText("Cà Phê Vik Ba Đình");
        host.tapId("view_material");
        host.tapId("add_item");
        ktv.pickFromList("Giá vốn theo kho");
        // The rotation comes before the contact tap, so the restored intro must still open the
        // consultant's name and phone.
        host.rotate();
        host.tapId("contact_consultant");
        host.text("Trần Thị Bán");
        host.text("0909123456");
    }
}

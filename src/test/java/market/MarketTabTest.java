package market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norrevik.fabimanager.activities.MainActivity;
import com.sylario.marketplace.activity.marketplace.MarketPlaceActivity;
import com.sylario.marketplace.activity.marketplace.SelectStartAddressActivity;

import java.util.Arrays;

import org.junit.Test;

/** The market tab, the start address chosen once, then the marketplace and its tabs. */
public class MarketTabTest extends MarketScreens {

    @Test
    public void marketTabAsksForAStartAddressOnceThenShowsTheMarketplaceTabs() {
        signIn("owner@fabi.test", "owner123");
        host.tapId("tab3");
        assertEquals(SelectStartAddressActivity.class, host.activity().getClass());
        // The company's open stores by city.
        assertEquals(Arrays.asList("Hồ Chí Minh", "Phở Norr Quận 1 | Hồ Chí Minh", "Phở Norr Quận 3 | Hồ Chí Minh",
                "Cà Phê Vik Quận 1 | Hồ Chí Minh", "Hà Nội", "Phở Norr Hoàn Kiếm | Hà Nội",
                "Cà Phê Vik Ba Đình | Hà Nội"), rows());

        host.row("mRecycler", 2);
        assertEquals(MarketPlaceActivity.class, host.activity().getClass());
        assertEquals("Địa chỉ nhận hàng: Phở Norr Quận 3", text("mAddress"));
        // What is on sale in the start address's city, newest first.
        assertEquals(Arrays.asList("Rau thơm các loại | 35,000 ₫/bó", "Thịt bò Úc thăn ngoại | 420,000 ₫/kg"), rows());
        host.tapText("Nguyên vật liệu");
        assertEquals(Arrays.asList("Xương bò hầm nước dùng | 95,000 ₫/kg"), rows());
        host.tapText("Tin đăng");
        assertEquals(Arrays.asList("Thanh lý bàn ghế inox | 450,000 ₫/bộ", "Bếp gas công nghiệp | 3,200,000 ₫/cái"), rows());

        // The address is kept: the market tab now opens the marketplace at once.
        pressBack();
        assertEquals(MainActivity.class, host.activity().getClass());
        host.tapId("tab3");
        assertEquals(MarketPlaceActivity.class, host.activity().getClass());
        assertEquals("Địa chỉ nhận hàng: Phở Norr Quận 3", text("mAddress"));
    }

    @Test
    public void changingTheStartAddressShowsTheNewCitysListings() {
        openMarketplace(1);
        assertEquals(Arrays.asList("Rau thơm các loại | 35,000 ₫/bó", "Thịt bò Úc thăn ngoại | 420,000 ₫/kg"), rows());

        host.tapId("mAddress");
        host.row("mRecycler", 5);
        assertEquals("Địa chỉ nhận hàng: Phở Norr Hoàn Kiếm", text("mAddress"));
        assertEquals(Arrays.asList("Bánh phở tươi | 18,000 ₫/kg"), rows());
        // One marketplace only: back leads home.
        pressBack();
        assertEquals(MainActivity.class, host.activity().getClass());
    }

    @Test
    public void userWithoutMarketPermissionHasNoMarketTab() {
        // The manager's role rejects MANAGER_MARKET.VIEW.
        signIn("manager@fabi.test", "manager123");

        assertFalse(shown("tab3"));
    }
}

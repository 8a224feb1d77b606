package licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norrevik.fabimanager.activities.CateActivity;

import java.util.Arrays;

import org.junit.Test;

/** Job 2: the licence packages one store can be renewed with. */
public class LicencePackagesTest extends PaymentScreens {

    @Test
    public void storeShowsTheActivePackagesWithTheirPartsPriced() {
        openPackages("Phở Norr Quận 3");

        assertEquals(53, ((CateActivity) host.activity()).type);
        // Only packages (type combo) that are on sale: no single device, no withdrawn package. A
        // package costs its parts at their sale price, its list price struck through.
        assertEquals(Arrays.asList("Gói bản quyền",
                "Gói FABI 12 tháng", "Gia hạn bản quyền FABI 12 tháng cho một cửa hàng", "3,600,000 ₫/gói", "4,200,000 ₫", "Chọn",
                "Gói FABI 12 tháng kèm máy in", "Bản quyền 12 tháng và một máy in hóa đơn", "4,500,000 ₫/gói", "5,100,000 ₫", "Chọn",
                "Gói FABI 6 tháng", "Gia hạn bản quyền FABI 6 tháng cho một cửa hàng", "1,980,000 ₫/gói", "2,100,000 ₫", "Chọn"),
                screen());
        assertFalse(shown("error"));
    }
}

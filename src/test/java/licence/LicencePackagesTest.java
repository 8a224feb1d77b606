package licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norrevik.fabimanager.activities.CateActivity;

import java.util.Arrays;

import org.junit.Test;

/** The licence packages one store can be renewed with. */
public class LicencePackagesTest extends PaymentScreens {

    @Test
    public void storeShowsTheActivePackagesWithTheirPartsPriced() {
        openPackages("Phở Norr Quận 3");

        assertEquals(53, ((CateActivity) host.activity()).type);
        // Only packages (type combo) that are on sale: no single device, no withdrawn package. A
        // package lists its parts and costs them at their sale price, its list price struck
        // through.
        assertEquals(Arrays.asList("Gói bản quyền",
                "Gói FABI 12 tháng", "+ 12 tháng Bản quyền phần mềm FABI\n+ 1 năm Hỗ trợ kỹ thuật 24/7", "3,600,000 ₫/gói", "4,200,000 ₫", "Chọn",
                "Gói FABI 12 tháng kèm máy in", "+ 12 tháng Bản quyền phần mềm FABI\n+ 1 cái Máy in hóa đơn K80", "4,500,000 ₫/gói", "5,100,000 ₫", "Chọn",
                "Gói FABI 6 tháng", "+ 6 tháng Bản quyền phần mềm FABI", "1,980,000 ₫/gói", "2,100,000 ₫", "Chọn"),
                screen());
        assertFalse(shown("error"));
    }
}

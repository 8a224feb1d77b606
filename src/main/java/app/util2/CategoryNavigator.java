package app.util2;

import android.app.Activity;

import com.norrevik.fabimanager.activities.CateActivity;

public class CategoryNavigator {
    /**
     * Codes are matched exactly and case-sensitively, and a null or unlisted code opens nothing.
     * Comparing from the literal side means a null code never throws. Each code appears once, so
     * the order of the checks does not change the result.
     */
    public static void openCategory(Activity context, String code) {
        if ("B01".equals(code)) {
            CateActivity.openB01(context);
        } else if ("A01".equals(code)) {
            CateActivity.openA01(context);
        } else if ("A02".equals(code)) {
            CateActivity.openA02(context);
        } else if ("C01".equals(code)) {
            CateActivity.openC01(context);
        } else if ("B02".equals(code)) {
            CateActivity.openB02(context);
        } else if ("B03".equals(code)) {
            CateActivity.openB03(context);
        } else if ("B04".equals(code)) {
            CateActivity.openB04(context);
        } else if ("B06".equals(code)) {
            CateActivity.openB06(context);
        } else if ("B05".equals(code)) {
            CateActivity.openB05(context);
        } else if ("B07".equals(code)) {
            CateActivity.openB07(context);
        } else if ("C03".equals(code)) {
            CateActivity.openC03(context);
        } else if ("C07".equals(code)) {
            CateActivity.openC07(context);
        } else if ("C02".equals(code)) {
            CateActivity.openC02(context);
        } else if ("C05".equals(code)) {
            CateActivity.openC05(context);
        } else if ("C06".equals(code)) {
            CateActivity.openC06(context);
        } else if ("D03".equals(code)) {
            CateActivity.openD03(context);
        } else if("C04".equals(code)){
            CateActivity.openC04(context);
        } else if ("C08".equals(code)) {
            CateActivity.openC08(context);
        }else if ("B08".equals(code)) {
            CateActivity.openB08(context);
        }else if ("B09".equals(code)) {
            CateActivity.openB09(context);
        }else if ("C09".equals(code)) {
            CateActivity.openC09(context);
        }else if ("C13".equals(code)) {
            CateActivity.openC13(context);
        }else if ("D01".equals(code)) {
            CateActivity.openD01(context);
        }else if ("A03".equals(code)) {
            CateActivity.openA03(context);
        }else if ("C12".equals(code)) {
            CateActivity.openC12(context);
        }
    }
}

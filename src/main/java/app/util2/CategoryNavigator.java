/*
 * Maps a category code such as "B01" to one static CateActivity launcher and calls it with the
 * given Activity. Codes are matched by exact, case-sensitive equality along a fixed chain of
 * checks, so at most one launcher runs per call. A null code, or any code not listed, falls
 * through every branch and nothing is started. The launcher numbers do not follow the code order,
 * so each pairing can only be read from its own branch.
 */
package app.util2;

import android.app.Activity;

import com.norrevik.fabimanager.activities.CateActivity;

public class CategoryNavigator {
    public static void openCategory(Activity context, String code) {
        // Calling equals on the literal rather than on code means a null code is simply compared
        // and never throws.
        if ("B01".equals(code)) {
            CateActivity.startScreen11(context);
        } else if ("A01".equals(code)) {
            CateActivity.startScreen3(context);
        } else if ("A02".equals(code)) {
            CateActivity.startScreen51(context);
        } else if ("C01".equals(code)) {
            CateActivity.startScreen24(context);
        } else if ("B02".equals(code)) {
            CateActivity.startScreen4(context);
        } else if ("B03".equals(code)) {
            CateActivity.startScreen5(context);
        } else if ("B04".equals(code)) {
            CateActivity.startScreen6(context);
        } else if ("B06".equals(code)) {
            CateActivity.startScreen55(context);
        } else if ("B05".equals(code)) {
            CateActivity.startScreen7(context);
        } else if ("B07".equals(code)) {
            CateActivity.startScreen8(context);
        } else if ("C03".equals(code)) {
            CateActivity.startScreen35(context);
        } else if ("C07".equals(code)) {
            CateActivity.startScreen34(context);
        } else if ("C02".equals(code)) {
            CateActivity.startScreen9(context);
        } else if ("C05".equals(code)) {
            CateActivity.startScreen20(context);
        } else if ("C06".equals(code)) {
            CateActivity.startScreen36(context);
        } else if ("D03".equals(code)) {
            CateActivity.startScreen16(context);
        } else if("C04".equals(code)){
            CateActivity.startScreen22(context);
        } else if ("C08".equals(code)) {
            CateActivity.startScreen31(context);
        }else if ("B08".equals(code)) {
            CateActivity.startScreen39(context);
        }else if ("B09".equals(code)) {
            CateActivity.startScreen40(context);
        }else if ("C09".equals(code)) {
            CateActivity.startScreen43(context);
        }else if ("C13".equals(code)) {
            CateActivity.startScreen41(context);
        }else if ("D01".equals(code)) {
            CateActivity.startScreen56(context);
        }else if ("D02".equals(code)) {
            CateActivity.startScreen52(context);
        }else if ("A03".equals(code)) {
            CateActivity.startScreen61(context);
        }else if ("C12".equals(code)) {
            // There is no final else, so an unknown code such as "A04" starts no screen and
            // reports no error.
            CateActivity.startScreen64(context);
        }
    }
}

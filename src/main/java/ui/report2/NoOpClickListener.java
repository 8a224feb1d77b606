/*
 * Single shared GeneralReportHolder.ItemClickListener that adds no behaviour; the private
 * constructor keeps instance as the only one.
 */
package ui.report2;

import app.ui.adapter2.GeneralReportHolder;

public final class NoOpClickListener implements GeneralReportHolder.ItemClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    private NoOpClickListener() {
    }
}

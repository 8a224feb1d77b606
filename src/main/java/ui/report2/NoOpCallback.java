/*
 * Single shared ReportGeneralHolder.Listener that adds no behaviour of its own, reached through
 * instance.
 */
package ui.report2;

import app.ui.adapter2.ReportGeneralHolder;

public final class NoOpCallback implements ReportGeneralHolder.Listener {
    public static final NoOpCallback instance = new NoOpCallback();

    private NoOpCallback() {
    }
}

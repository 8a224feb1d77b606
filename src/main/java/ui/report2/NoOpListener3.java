/*
 * Provides one shared ReportGeneralAltHolder.Listener, INSTANCE, that declares no methods; the
 * private constructor prevents other instances.
 */
package ui.report2;

import app.ui.adapter2.ReportGeneralAltHolder;

/** No-op {@link ReportGeneralAltHolder.Listener}. */
public final class NoOpListener3 implements ReportGeneralAltHolder.Listener {

    /** Singleton instance. */
    public static final NoOpListener3 INSTANCE = new NoOpListener3();

    private NoOpListener3() {
    }
}

/*
 * Provides one shared DetailTopHolder.Listener, INSTANCE, that declares no methods; the private
 * constructor prevents other instances.
 */
package ui.report2;

import app.ui.adapter2.DetailTopHolder;

/** No-op {@link DetailTopHolder.Listener}. */
public final class NoOpCallback2 implements DetailTopHolder.Listener {

    /** Singleton instance. */
    public static final NoOpCallback2 INSTANCE = new NoOpCallback2();

    private NoOpCallback2() {
    }
}

package server;

import java.util.List;

/**
 * The areas every server starts with. A new area is one class implementing {@link Area} plus
 * one line here.
 */
final class Areas {
    private Areas() {
    }

    static List<Area> all() {
        return List.of(
                new AuthHandlers(),
                new PhoneHandlers(),
                new AccountingHandlers(),
                new AccountHandlers(),
                new InventoryHandlers(),
                new StaffHandlers(),
                new AssistDebtHandlers(),
                new LicMarketHandlers(),
                new SalesHandlers(),
                new Reports2Handlers());
    }
}

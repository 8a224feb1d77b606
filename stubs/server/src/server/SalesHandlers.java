package server;

/**
 * The sales area: loads the sales core ({@link SalesData}: catalog seed and generated bills) and
 * serves the sale summaries ({@link SaleSummaryPaths}), the pos-manager sales reports and catalog
 * lists ({@link SaleReportPaths}) and the dashboards' other paths ({@link DashboardPaths}).
 */
final class SalesHandlers implements Area {
    @Override
    public void register(Router router, BackendServer server) {
        SalesData data = SalesData.load(server.store());
        new SaleSummaryPaths(server).register(router);
        new SaleReportPaths(server, data).register(router);
        new DashboardPaths(server).register(router);
    }
}

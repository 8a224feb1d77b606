package server;

/**
 * One area of the API (sign-in, reports, funds...): a class that adds its routes to the router.
 * List new areas in {@link Areas}.
 */
public interface Area {
    void register(Router router, BackendServer server);
}

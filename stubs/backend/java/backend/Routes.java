// Part of the transit backend replacement: every area's routes, registered on the server.
package backend;

public class Routes {
    static void registerAll(BackendServer server) {
        PoseidonRoutes.register(server);
        MainRoutes.register(server);
        PayRoutes.register(server);
        TaxiRoutes.register(server);
        CharterRoutes.register(server);
        WebPageRoutes.register(server);
        MeRoutes.register(server);
        SchoolRoutes.register(server);
        BusRoutes.register(server);
        BusAccountRoutes.register(server);
        RegularBusRoutes.register(server);
    }
}

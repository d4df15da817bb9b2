// Part of the transit backend replacement: every area's routes, registered on the server.
package backend;

public class Routes {
    static void registerAll(BackendServer server) {
        PoseidonRoutes.register(server);
    }
}

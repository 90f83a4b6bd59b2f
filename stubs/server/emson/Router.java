// Stand-in for the app's backend: the table from path to endpoint.
package emson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each group class registers its paths here (see Server's constructor). A path may be
 * registered once only.
 */
public final class Router {
    static final class Route {
        final String method;
        final boolean needsToken;
        final Handler handler;

        Route(String method, boolean needsToken, Handler handler) {
            this.method = method;
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();

    /** POST endpoint that needs no login (login, SMS, version check...). */
    public void open(String path, Handler h) {
        add(routes, path, new Route("POST", false, h));
    }

    /** POST endpoint that needs a valid token; without one the server answers "07". */
    public void auth(String path, Handler h) {
        add(routes, path, new Route("POST", true, h));
    }

    /** GET endpoint. */
    public void get(String path, Handler h) {
        add(routes, path, new Route("GET", false, h));
    }

    /** GET endpoint for every path under a prefix, e.g. "/page/". */
    public void getPrefix(String prefix, Handler h) {
        add(prefixes, prefix, new Route("GET", false, h));
    }

    Route find(String path) {
        Route r = routes.get(path);
        if (r != null) {
            return r;
        }
        for (Map.Entry<String, Route> e : prefixes.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private static void add(Map<String, Route> map, String path, Route r) {
        if (map.put(path, r) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }
}

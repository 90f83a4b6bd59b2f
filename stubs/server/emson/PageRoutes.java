// Stand-in for the app's backend: agreement pages, the app file and the map coordinate service.
package emson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PageRoutes {
    private PageRoutes() {
    }

    static void register(Router r) {
        r.getPrefix("/page/", PageRoutes::page);
        r.get("/apk/app.apk", PageRoutes::apk);
        r.get("/v3/assistant/coordinate/convert", PageRoutes::convert);
    }

    /** GET /page/<name>.html: a small page titled after the name. */
    static Reply page(Request q) {
        String name = q.path.substring("/page/".length());
        if (!name.matches("[A-Za-z0-9_-]+\\.html")) {
            return Reply.raw(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String title = name.substring(0, name.length() - ".html".length());
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + title + " (backend stand-in page)</p></body></html>";
        return Reply.raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The update file newAppVer.do points at: a small archive naming the version. */
    static Reply apk(Request q) throws IOException {
        State.AppVersion v = q.state.appVersion;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((v.majorVerNo + "." + v.minorVerNo + "." + v.revisionNo + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return Reply.raw(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    /**
     * BD-09 to GCJ-02, as the map service answers it: pairs "lng,lat" split by "|", each number
     * with at most six decimals; the answer's locations in the same order.
     */
    static Reply convert(Request q) {
        // Only coordsys "baidu" is accepted and no key parameter is read, unlike the public
        // coordinate conversion service, which also converts gps and mapbar coordinates and
        // refuses requests that carry no valid key.
        String locations = q.str("locations");
        if (!q.str("coordsys").equals("baidu") || locations.isEmpty()) {
            return invalid();
        }
        List<String> out = new ArrayList<>();
        for (String pair : locations.split("\\|")) {
            String[] p = pair.split(",");
            double lat, lng;
            try {
                lng = Double.parseDouble(p[0].trim());
                lat = Double.parseDouble(p[1].trim());
            } catch (RuntimeException e) {
                return invalid();
            }
            if (p.length != 2 || Math.abs(lat) > 90 || Math.abs(lng) > 180 || !pair.matches("-?\\d+(\\.\\d{1,6})?,-?\\d+(\\.\\d{1,6})?")) {
                return invalid();
            }
            double xPi = Math.PI * 3000.0 / 180.0;
            double x = lng - 0.0065;
            double y = lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
            out.add(String.format(Locale.US, "%.6f,%.6f", z * Math.cos(theta), z * Math.sin(theta)));
        }
        return Reply.json(Reply.obj("status", "1", "info", "ok", "infocode", "10000",
                "locations", String.join("|", out)));
    }

    private static Reply invalid() {
        return Reply.json(Reply.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000"));
    }
}

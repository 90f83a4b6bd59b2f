// Stand-in for the app's backend: the rider's position reported in the background.
package emson;

final class BackgroundRoutes {
    private BackgroundRoutes() {
    }

    static void register(Router r) {
        r.auth("/appIRidr/goLoc.do", BackgroundRoutes::location);
    }

    /** locY latitude, locX longitude (BD-09); kept as sent with the time of the report. */
    static Reply location(Request q) {
        String lat = q.str("locY").trim();
        String lng = q.str("locX").trim();
        try {
            Double.parseDouble(lat);
            Double.parseDouble(lng);
        } catch (NumberFormatException e) {
            return Reply.fail("位置信息错误");
        }
        q.rider.lat = lat;
        q.rider.lng = lng;
        q.rider.locTime = q.state.now();
        return Reply.ok();
    }
}

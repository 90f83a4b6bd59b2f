// Stand-in for the app's backend: what an endpoint answers.
package emson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Either the app's envelope {"resultCode","message","data"} (data left out when null),
 * or a raw body (pages, files, the coordinate service).
 */
public final class Reply {
    public static final String OK = "01";
    public static final String FAIL = "02";
    public static final String BAD_SIGN = "03";
    public static final String NO_LOGIN = "07";

    final String code;
    final String message;
    final Object data;
    final int status;
    final String contentType;
    final byte[] body;

    private Reply(String code, String message, Object data, int status, String contentType, byte[] body) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply ok() {
        return new Reply(OK, "成功", null, 200, null, null);
    }

    public static Reply ok(Object data) {
        return new Reply(OK, "成功", data, 200, null, null);
    }

    public static Reply ok(String message, Object data) {
        return new Reply(OK, message, data, 200, null, null);
    }

    public static Reply fail(String message) {
        return new Reply(FAIL, message, null, 200, null, null);
    }

    public static Reply fail(String code, String message) {
        return new Reply(code, message, null, 200, null, null);
    }

    public static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(null, null, null, status, contentType, body);
    }

    /** A body that is not the envelope, e.g. an outside service's JSON. */
    public static Reply json(Object any) {
        return raw(200, "application/json;charset=UTF-8", Server.GSON.toJson(any).getBytes(StandardCharsets.UTF_8));
    }

    /** Data of a list paged by showCount/currentPage: {page {totalPage}, listKey [the page's rows]}. */
    public static Map<String, Object> page(Request q, List<?> rows, String listKey) {
        int size = Math.max(1, q.num("showCount", 20));
        int page = Math.max(1, q.num("currentPage", 1));
        int from = Math.min(rows.size(), (page - 1) * size);
        return obj("page", obj("totalPage", (rows.size() + size - 1) / size),
                listKey, new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /** Ordered map from key, value pairs: obj("tk", token, "isAuth", "1"). */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}

// Stand-in for the app's backend: reads multipart/form-data and url-encoded form bodies.
package emson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class Multipart {
    private Multipart() {
    }

    /** Parts by name; a later part of the same name replaces an earlier one. */
    static Map<String, Request.Part> parse(byte[] body, String contentType) {
        Map<String, Request.Part> parts = new LinkedHashMap<>();
        String boundary = param(contentType, "boundary");
        if (boundary == null) {
            return parts;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
                String name = null, fileName = null, type = null;
                for (String line : head.split("\r\n")) {
                    int c = line.indexOf(':');
                    if (c < 0) {
                        continue;
                    }
                    String key = line.substring(0, c).trim().toLowerCase();
                    String value = line.substring(c + 1).trim();
                    if (key.equals("content-disposition")) {
                        name = param(value, "name");
                        fileName = param(value, "filename");
                    } else if (key.equals("content-type")) {
                        type = value;
                    }
                }
                if (name != null) {
                    parts.put(name, new Request.Part(name, fileName, type, data));
                }
            }
            pos = next;
        }
        return parts;
    }

    static Map<String, Request.Part> parseForm(String body) {
        Map<String, Request.Part> parts = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            parts.put(name, new Request.Part(name, null, null, value.getBytes(StandardCharsets.UTF_8)));
        }
        return parts;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Value of key=value or key="value" in a header such as Content-Disposition. */
    private static String param(String header, String key) {
        if (header == null) {
            return null;
        }
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLine(byte[] b, int from) {
        for (int i = from; i + 1 < b.length; i++) {
            if (b[i] == '\r' && b[i + 1] == '\n') {
                return i + 2;
            }
        }
        return b.length;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

/*
 * Sends one HTTP request per call on a new HttpURLConnection and returns the whole response body
 * as UTF-8 text. The four verb methods only choose the method and body for request. request writes
 * the body when there is one, reads the reply to its end and disconnects in the finally block, so
 * the connection is closed on exceptions too.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP calls with a JSON body. Each returns the response text and throws on a failed
 * connection or an error status, so callers must run it off the main thread.
 */
public final class HttpUtil {

    public static String httpGet(String url) throws IOException {
        return request("GET", url, null);
    }

    public static String httpPost(String url, String body) throws IOException {
        return request("POST", url, body);
    }

    public static String httpPut(String url, String body) throws IOException {
        return request("PUT", url, body);
    }

    public static String httpDelete(String url, String body) throws IOException {
        return request("DELETE", url, body);
    }

    public static String request(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Each limit is ten seconds, one for connecting and one for waiting between reads;
            // going past either makes the call throw SocketTimeoutException rather than block.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A null body, as httpGet passes, sends neither a body nor a Content-Type header.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws IOException on an error status such as 404, which is how error
            // replies reach the caller as exceptions.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                // All bytes are decoded once at the end, so a multi-byte character split across
                // two 4096-byte reads stays whole.
                return text.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}

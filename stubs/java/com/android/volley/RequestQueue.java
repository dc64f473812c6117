// A small stand-in for the VolleyPlus library (com.android.volley.RequestQueue), written for this
// app, with only the members the app calls (add). It does real HTTP with HttpURLConnection.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on background threads and delivers each reply or error on the main looper.
 * Headers and form parameters are read when the request is added, on the caller's thread; a POST
 * sends the parameters as an application/x-www-form-urlencoded UTF-8 body, a GET appends them to
 * the URL. A status outside 2xx or an I/O failure goes through parseNetworkError to the
 * request's error listener.
 */
public class RequestQueue {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "volley-network-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Unlike Volley, which sends nothing until start() is called, this starts the request at once
     * and reads getHeaders and getParams now, on the caller's thread.
     */
    public <T> Request<T> add(final Request<T> request) {
        final Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
        final String form = encode(request.getParams());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                perform(request, headers, form);
            }
        });
        return request;
    }

    /**
     * Each request gets one attempt, with no cache and no retry policy, whereas Volley's default
     * policy retries a timed-out request once.
     */
    private <T> void perform(final Request<T> request, Map<String, String> headers, String form) {
        HttpURLConnection conn = null;
        try {
            boolean post = request.getMethod() == Request.Method.POST;
            String url = request.getUrl();
            if (!post && form.length() > 0) {
                url = url + (url.indexOf('?') >= 0 ? "&" : "?") + form;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod(post ? "POST" : "GET");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getKey() != null && h.getValue() != null) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (post) {
                byte[] body = form.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            byte[] reply = readAll(ok ? conn.getInputStream() : conn.getErrorStream());
            String charset = charsetOf(conn.getContentType());
            if (!ok) {
                // Volley would deliver a typed error such as ServerError that holds the network
                // response; here it is a plain VolleyError, and the status and body appear only in
                // its message.
                deliverError(request, new VolleyError("HTTP " + status + ": " + new String(reply, charset)));
                return;
            }
            final T value;
            try {
                value = request.parseResponse(reply, charset);
            } catch (Exception e) {
                deliverError(request, new VolleyError("Unreadable reply: " + e, e));
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    request.deliverResponse(value);
                }
            });
        } catch (IOException e) {
            deliverError(request, new VolleyError(e.toString(), e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void deliverError(final Request<?> request, final VolleyError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Volley calls parseNetworkError on its network thread; here it runs on the main
                // thread, just before delivery.
                request.deliverError(request.parseNetworkError(error));
            }
        });
    }

    /** key=value pairs joined with '&', URL-encoded in UTF-8; a null value is sent as empty. */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (p.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=');
                sb.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in == null) {
            return buf.toByteArray();
        }
        try {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        return buf.toByteArray();
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    String cs = p.substring(8).replace("\"", "").trim();
                    if (cs.length() > 0 && java.nio.charset.Charset.isSupported(cs)) {
                        return cs;
                    }
                }
            }
        }
        return "UTF-8";
    }
}

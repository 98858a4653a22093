/*
 * Sends the HTTP GET or POST requests described by an HttpRequest and wraps the outcome in a
 * Result. A static initializer installs a process-wide default SSL socket factory that limits
 * every SSL socket it creates to two enabled protocols. executeWithTimeout opens a connection
 * through openConnection, which sets headers, method and timeouts and, for POST, writes a form
 * body through writeFormBody. It follows at most one 301/302 hop and hands back the open response
 * stream only on 200. A non-200 status or any exception yields Error.NULL_RESPONSE, with a
 * diagnosis step chosen by whether the request is a download.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest.Method;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 用于发送Http请求的默认实现类，采用GET或POST的方式: 请求广告服务器，得到最终的广告数据，以及下载广告中包含的素材。
 */
public class DefaultHttpExecutor implements HttpExecutor {

    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * execute passes this value straight to setConnectTimeout and setReadTimeout, which take
     * milliseconds, so it bounds the connect phase and each read separately, not the whole
     * exchange.
     */
    public static final int DEFAULT_TIMEOUT = 3 * DateUtils.ONE_SECOND;

    // 为默认的HTTPS连接设置启用的协议
    static {
        // If building the factory throws, for example because SSLContext.getInstance rejects the
        // protocol name inside the instance initializer, the error is only printed and
        // HttpsURLConnection keeps the platform default factory.
        try {

            // setDefaultSSLSocketFactory changes the factory for every HttpsURLConnection created
            // afterwards in the process, not only for connections opened by this class.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                private SSLSocketFactory delegate;

                {
                    SSLContext sslContext = SSLContext.getInstance(mimo_1011.s.s.s.d(new byte[]{}, ""));
                    // Passing nulls makes the context use the default key managers, trust managers
                    // and random source, so certificate checking stays the platform's.
                    sslContext.init(null, null, null);
                    delegate = sslContext.getSocketFactory();
                }

                // Only SSLSocket instances are changed; any other socket is returned untouched. If
                // a listed protocol is unsupported, setEnabledProtocols throws
                // IllegalArgumentException out of createSocket.
                private Socket enableTls(Socket socket) {
                    if (socket instanceof SSLSocket) {
                        ((SSLSocket) socket).setEnabledProtocols(new String[]{
                                mimo_1011.s.s.s.d(new byte[]{}, ""),
                                mimo_1011.s.s.s.d(new byte[]{}, "")});
                    }

                    return socket;
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }


                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                // Each createSocket overload delegates to the real factory and passes the result
                // through enableTls, so every way of making a socket gets the same protocol list.
                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    return enableTls(delegate.createSocket(s, host, port, autoClose));
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    return enableTls(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                    return enableTls(delegate.createSocket(host, port, localHost, localPort));
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    return enableTls(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    return enableTls(delegate.createSocket(address, port, localAddress, localPort));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Result<HttpResponse> execute(HttpRequest request) {
        return executeWithTimeout(request, DEFAULT_TIMEOUT);
    }

    /**
     * @param request 请求参数封装
     * @param timeout 超时时间
     * @return HttpResponse 响应数据封装
     */
    public Result<HttpResponse> executeWithTimeout(HttpRequest request, int timeout) {
        int statusCode = 0;
        String statusText = "";
        HttpURLConnection connection = null;
        try {
            connection = openConnection(request.getUrl(), request, timeout);
            statusCode = connection.getResponseCode();
            statusText = connection.getResponseMessage();
            // By default HttpURLConnection already follows redirects within the same protocol, so
            // a 301/302 that reaches here is one it did not follow, such as a hop between http and
            // https. Only one hop is taken: a second redirect ends up in the non-200 branch.
            if (statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // The header is read before disconnect. If it is missing, location is null and new
                // URL(null) throws MalformedURLException, which the catch block turns into an
                // exception result.
                String location = connection.getHeaderField(mimo_1011.s.s.s.d(new byte[]{}, ""));
                connection.disconnect();
                AppLog.info(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + statusCode + mimo_1011.s.s.s.d(new byte[]{}, "") + statusText + mimo_1011.s.s.s.d(new byte[]{}, "") + location + mimo_1011.s.s.s.d(new byte[]{}, ""));
                // The same request is replayed against the new URL, so its headers and any POST
                // body are sent again.
                connection = openConnection(location, request, timeout);
                statusCode = connection.getResponseCode();
                statusText = connection.getResponseMessage();
            }

            if (TextUtils.isEmpty(statusText)) {
                AppLog.info(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + statusCode);
            } else {
                AppLog.info(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + statusCode + mimo_1011.s.s.s.d(new byte[]{}, "") + statusText);
            }

            // On success the connection is not disconnected here; the stream inside HttpResponse
            // stays open, and closing it is left to whoever consumes the response.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream input = connection.getInputStream();
                if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                    String contentEncoding = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                    // When the lower-cased encoding contains the marker string, the body is
                    // wrapped in GZIPInputStream. Its constructor reads the gzip header at once,
                    // so a corrupt body throws here and lands in the catch block.
                    if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.indexOf(mimo_1011.s.s.s.d(new byte[]{}, "")) >= 0) {
                        input = new GZIPInputStream(connection.getInputStream());
                    }
                }
                // getContentLength returns -1 when the length is unknown. It counts bytes on the
                // wire, so a compressed body reports its compressed size, not the size after
                // decoding.
                long contentLength = connection.getContentLength();
                return Result.success(new HttpResponse(statusCode, statusText, contentLength, input));
            }
            // A non-200 result still carries the status code and text, with length 0 and a null
            // stream, so callers can log why the request failed.
            connection.disconnect();
            return Result.ofDataAndError(new HttpResponse(statusCode, statusText, 0, null), Error.NULL_RESPONSE, 
            		new DiagnosisResult(request.isDownload() ? DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_HTTP_STATUS_CODE_IS_NOT_200 :
            			DiagnosisStep.KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200, 
            			mimo_1011.s.s.s.d(new byte[]{}, ""),
            			new DiagnosisResult.Detail(statusCode, statusText,
            					mimo_1011.s.s.s.d(new byte[]{}, "")))); /*返回两种状态*/
        } catch (Exception e) {
            // connection is null when openConnection threw before returning, for example on a
            // malformed URL. Later failures from connect, getResponseCode or the gzip wrapper
            // disconnect the connection that was opened.
            if (connection != null) {
                connection.disconnect();
            }
            return Result.ofError(Error.NULL_RESPONSE, new DiagnosisResult(request.isDownload() ? DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_DOWNLOAD_REQUEST : 
            	DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST, 
            	mimo_1011.s.s.s.d(new byte[]{}, ""), e));
        }
    }

    /**
     * 打开URLConnection，并且发送请求
     *
     * @param url 请求的url
     * @return 响应对应的HttpURLConnection
     * @throws Exception
     */
    private HttpURLConnection openConnection(String url, HttpRequest request, int timeout) throws Exception {
        // Headers, method and timeouts must be set before the request is sent. For POST,
        // writeFormBody's getOutputStream already connects, so the later connect() call has no
        // further effect in that case.
        URL reqUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) reqUrl.openConnection();
        List<StringPair> header = request.getHeaders();
        if (header != null) {
            for (StringPair entry : header) {
                // setRequestProperty replaces any earlier value for the same key, so when header
                // names repeat, the last pair wins.
                connection.setRequestProperty(entry.getFirstValue(), entry.getSecondValue());
            }
        }
        // Any method other than Method.GET is sent with the second verb string.
        connection.setRequestMethod(request.getMethod() == Method.GET ? mimo_1011.s.s.s.d(new byte[]{}, ""): mimo_1011.s.s.s.d(new byte[]{}, ""));
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (request.getMethod() == Method.POST) {
            writeFormBody(connection, request);
        }
        connection.connect();
        return connection;
    }

    /**
     * setDoOutput(true) is called even when there are no params, but no body is written then.
     * Pairs that are null or have an empty key or value are skipped; the rest are URL-encoded with
     * the given charset name and joined with separator strings.
     */
    private void writeFormBody(HttpURLConnection connection, HttpRequest request) {
        OutputStreamWriter writer = null;
        try {
            connection.setDoOutput(true);
            List<StringPair> body = request.getParams();
            if (body != null && body.size() > 0) {
                StringBuilder postBodyBuilder = new StringBuilder();
                for (int i = 0; i < body.size(); i++) {
                    StringPair item = body.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(item.getFirstValue()) || TextUtils.isEmpty(item.getSecondValue())) {
                        continue;
                    }

                    postBodyBuilder.append(URLEncoder.encode(item.getFirstValue(), mimo_1011.s.s.s.d(new byte[]{}, "")));
                    postBodyBuilder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                    postBodyBuilder.append(URLEncoder.encode(item.getSecondValue(), mimo_1011.s.s.s.d(new byte[]{}, "")));
                    postBodyBuilder.append(mimo_1011.s.s.s.d(new byte[]{}, ""));
                }

                if (postBodyBuilder.length() > 0) {
                    // A separator is appended after every pair, so deleteCharAt drops the final
                    // character left behind after the last pair.
                    postBodyBuilder.deleteCharAt(postBodyBuilder.length() - 1);
                }
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(postBodyBuilder.toString());
                writer.flush();
            }
        } catch (Exception ex) {
        } finally {
            // Closing the writer also closes the connection's output stream, which finishes the
            // request body before the response is read.
            StreamUtils.closeQuietly(writer);
        }
    }
}

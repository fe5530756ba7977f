/*
 * Sends HTTP POST requests and returns the response body as a string. upFile writes a
 * multipart/form-data body by hand over HttpURLConnection and lets I/O errors propagate. The two
 * httpost overloads use Apache HttpClient with a form body or a raw string body. They first check
 * for an active network, turn exceptions into toasts and return null rather than throwing. Both
 * httpost methods log the URL at the start, then the elapsed whole seconds from getDatePoor and
 * the body length.
 */
package com.easemob.xxdd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.easemob.xxdd.R;
import com.easemob.xxdd.glsurface.BoundedQueue;
import com.easemob.xxdd.view.ToastCommom;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HTTPUtil {

    public static BoundedQueue<Object> link = new BoundedQueue<Object>();
    public static int count = 0;

    private static final String TAG = "HTTPUtil";

    public static String upFile(Map<String, String> textMap,
                                Map<String, File> fileMap, Context context) throws IOException {
        // Each request gets a fresh random boundary. It separates every part, and wrapped in -- it
        // also ends the body.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        // The target is the uds_ip string resource followed by /upload. Only a 5 s read timeout is
        // set.
        URL url = new URL(context.getString(R.string.uds_ip) + "/upload");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(5 * 1000); // 读取超时
        conn.setDoInput(true);// 允许输入
        conn.setDoOutput(true);// 允许输出
        conn.setUseCaches(false); // 不允许使用缓存
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
                + BOUNDARY);

        // 首先组拼文本类型的参数
        StringBuilder sb = new StringBuilder();
        // textMap is iterated with no null check, so it must be non-null. Each entry becomes one
        // text part. For example, key uid with value 7 gives --boundary, the disposition and type
        // headers, a blank line, then 7 and CRLF.
        for (Map.Entry<String, String> entry : textMap.entrySet()) {
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\""
                    + entry.getKey() + "\"" + LINE_END);
            sb.append("Content-Type: text/plain; charset=" + "UTF-8" + LINE_END);
            sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
            sb.append(LINE_END);
            sb.append(entry.getValue());
            sb.append(LINE_END);
        }
        DataOutputStream outStream = null;
        InputStream in = null;
        try {
        outStream = new DataOutputStream(conn.getOutputStream());
        outStream.write(sb.toString().getBytes());
        // 发送文件数据
        if (fileMap != null)
            for (Map.Entry<String, File> file : fileMap.entrySet()) {
                // fileMap may be null. Every file is sent under the form field name file, with its
                // map key as the filename, and its bytes are streamed in 1 KB chunks.
                StringBuilder sb1 = new StringBuilder();
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINE_END);
                sb1.append("Content-Disposition: form-data; name=\"file"
                        + "\"; filename=\"" + file.getKey() + "\"" + LINE_END);
                sb1.append("Content-Type: application/octet-stream; charset="
                        + "UTF-8" + LINE_END);
                sb1.append(LINE_END);
                outStream.write(sb1.toString().getBytes());

                InputStream is = new FileInputStream(file.getValue());
                try {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    // The file stream is closed even when a read or write fails partway.
                    is.close();
                }
                // The CRLF after the file bytes ends that part before the next boundary or the
                // closing line.
                outStream.write(LINE_END.getBytes());
            }

        // 请求结束标志
        byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
        // The closing line is the boundary with -- on both sides. Without it the multipart body is
        // incomplete.
        outStream.write(end_data);
        outStream.flush();
        // 得到响应码
        int res = conn.getResponseCode();
        in = conn.getInputStream();
        StringBuilder sb2 = new StringBuilder();
        // The body is read only on status 200, so another 2xx or 3xx code returns an empty string.
        // A status of 400 or above has already made getInputStream throw IOException to the
        // caller.
        if (res == 200) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) != -1) {
                bos.write(ch);
            }
            sb2.append(bos.toString("UTF-8"));
        }
        outStream.close();
        return sb2.toString();
        } finally {
            // Both streams are closed quietly and the connection released, whether the method
            // returns or throws.
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(outStream);
            conn.disconnect();
        }
    }


    public static String httpost(Context context, String urlStr, List<? extends NameValuePair> parmMap) throws UnsupportedEncodingException {
        String strRetur = null;

        Date d1 = new Date();
        Log.e(TAG, "http = URL:" + urlStr + " start");

        ConnectivityManager cmgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no connectivity service or no active network, the method shows a toast and
        // returns null without sending anything.
        if (cmgr == null || cmgr.getActiveNetworkInfo() == null) {

            ToastCommom.createToastConfig().ToastShow(context, "\u7f51\u7edc\u672a\u8fde\u63a5");
            return null;
        }
        HttpPost httpPost;
        HttpResponse httpResp = null;

        httpPost = new HttpPost(urlStr);

        // The form entity is built outside the try, so an UnsupportedEncodingException from it
        // reaches the caller through the throws clause.
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parmMap,
                "UTF-8");

        httpPost.setEntity(entity);

        HttpClient client = null;
        try {

            client = new DefaultHttpClient();
            // Connect and socket timeouts are both 15000 ms. A failed connect within that time
            // lands in the ConnectTimeoutException catch.
            client.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);

            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    15000);

            httpResp = client.execute(httpPost);
            // Only status 200 yields a body. Any other status is logged and the method returns
            // null.
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                strRetur = EntityUtils.toString(httpResp.getEntity());

            } else {
                Log.e("httpost_err", httpResp.getStatusLine().toString());
            }

        } catch (org.apache.http.client.ClientProtocolException e) {

            // Every catch shows a toast and leaves strRetur null, so the caller sees null for both
            // exceptions and non-200 responses.
            ToastCommom.createToastConfig().ToastShowE(context, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u4eba\u5458");
            Log.e("http", e.getMessage());
        } catch (java.io.UnsupportedEncodingException e) {

            ToastCommom.createToastConfig().ToastShowE(context, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u4eba\u5458");
            Log.e("http", e.getMessage());
        } catch (ConnectTimeoutException e) {
            ToastCommom.createToastConfig().ToastShowE(context, "\u7f51\u7edc\u4e0d\u592a\u597d~");
        } catch (Exception e) {

            ToastCommom.createToastConfig().ToastShowE(context, "\u7cfb\u7edf\u5f02\u5e38H" + e.getMessage());
        } finally {
            if (client != null) {
                // Each call makes its own client, so its connection manager is shut down on every
                // path.
                client.getConnectionManager().shutdown();
            }
        }
        // Logs elapsed seconds and the body length, using 0 when there is no body.
        if (strRetur != null) {
            Log.e(TAG, "http = URL:" + urlStr + "  SEC:" + getDatePoor(d1, new Date()) + "  LENG:" + strRetur.length());
        } else {
            Log.e(TAG, "http = URL:" + urlStr + "  SEC:" + getDatePoor(d1, new Date()) + "  LENG:" + 0);
        }

        return strRetur;
    }


    public static String httpost(Context context, String urlStr,
                                 String data) throws UnsupportedEncodingException {
        String strRetur = null;
        Date d1 = new Date();
        Log.e(TAG, "http = URL:" + urlStr + " start");
        ConnectivityManager cmgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cmgr == null || cmgr.getActiveNetworkInfo() == null) {

            ToastCommom.createToastConfig().ToastShow(context, "\u7f51\u7edc\u672a\u8fde\u63a5");
            return null;
        }

        HttpPost httpPost;
        HttpResponse httpResp = null;

        httpPost = new HttpPost(urlStr);

        // The raw string is encoded with the UTF-8 charset constant declared below the method.
        StringEntity entity = new StringEntity(data, charset);

        httpPost.setEntity(entity);

        HttpClient client = null;
        try {

            client = new DefaultHttpClient();
            client.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);

            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    15000);

            httpResp = client.execute(httpPost);
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                strRetur = EntityUtils.toString(httpResp.getEntity());

            } else {
                // Unlike the form overload, a non-200 response still has its body read and
                // returned. A non-null result therefore does not by itself mean success.
                strRetur = EntityUtils.toString(httpResp.getEntity());
                Log.e("", strRetur);
            }

        } catch (org.apache.http.client.ClientProtocolException e) {

            ToastCommom.createToastConfig().ToastShowE(context, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u4eba\u5458");
            Log.e("http", e.getMessage());
        } catch (java.io.UnsupportedEncodingException e) {

            ToastCommom.createToastConfig().ToastShowE(context, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u4eba\u5458");
            Log.e("http", e.getMessage());
        } catch (ConnectTimeoutException e) {
            ToastCommom.createToastConfig().ToastShowE(context, "\u7f51\u7edc\u4e0d\u592a\u597d~");
        } catch (Exception e) {
            e.printStackTrace();
            ToastCommom.createToastConfig().ToastShowE(context, "\u7cfb\u7edf\u5f02\u5e38H" + e.getMessage());
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        if (strRetur != null) {
            Log.e(TAG, "http = URL:" + urlStr + "  SEC:" + getDatePoor(d1, new Date()) + "  LENG:" + strRetur.length());
        } else {
            Log.e(TAG, "http = URL:" + urlStr + "  SEC:" + getDatePoor(d1, new Date()) + "  LENG:" + 0);
        }

        return strRetur;
    }


    /**
     * Used by the string-body httpost above. As a static final constant, it can be declared after
     * the method that uses it.
     */
    private static final String charset = "UTF-8";

    /**
     * Callers pass (start, now). The result is the whole number of seconds between the two
     * dates.
     */
    public static String getDatePoor(Date endDate, Date nowDate) {
        long dd = 86400000;
        long hh = 3600000;
        long mm = 60000;
        // Takes the absolute difference in ms and divides by 1000 with truncation, so argument
        // order does not matter. Example: 10:00:00.000 to 10:00:02.750 is 2750 ms, giving 2, then
        // a fixed suffix is appended.
        long diff = Math.abs(endDate.getTime() - nowDate.getTime()) / 1000;
        return diff + "\u79d2";
    }

}

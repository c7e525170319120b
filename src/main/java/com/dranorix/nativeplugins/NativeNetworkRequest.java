/*
 * Sends HTTP or HTTPS requests on a background thread for a plugin host and reports each outcome
 * by queuing a JavaScript snippet through the PluginHolder handed to Init, so Init must run before
 * any request finishes. doRequest starts a thread that runs _doRequest. _doRequest flattens a JSON
 * header string into request properties via parse, may install a TLS socket factory and hostname
 * verifier, sends a body for one method, and reads the response with readStream. Method names, the
 * response charset, the TLS protocol and the pieces of the result script all come from
 * stringTable, which the static initializer fills once at class load. When the static
 * loopBreakFlag is set, the header, parse and read loops each stop after their first pass.
 */
package com.dranorix.nativeplugins;

import android.content.Context;

import com.normetro.rtsp.header.impl.RTSPHeader;
import com.dranorix.plugin.Plugin;
import com.dranorix.plugin.PluginHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeNetworkRequest implements Plugin {

    /**
     * Entries are read by position. Entries 3, 4, 5, 7, 9, 10 and 13 are the accepted method
     * names, 0 is the charset for decoding responses, 12 is the SSLContext protocol, 8 and 1 wrap
     * the result script, and 11, 6, 14 and 2 label its fields.
     */
    private static final String[] stringTable;
    private Context mContext;
    /**
     * Static, so the PluginHolder from the most recent Init on any instance receives results from
     * every instance. It stays null until Init runs, and _doRequest dereferences it at the end.
     */
    private static PluginHolder mEngine = null;
    /**
     * Each looping method copies this into a local at entry, so a change affects only calls that
     * start afterwards.
     */
    public static boolean loopBreakFlag = false;

    static{
        // Each string is decoded in place with a five-value XOR key.
        int offset = 0;
        // Holds one slot per literal; stringTable is assigned only after all fifteen are filled.
        String[] xStringTable = new String[15];
        char[] chars = "".toCharArray();
        int length = chars.length;
        // The guard is needed because a do-while runs its body at least once, so an array with no
        // characters would otherwise be indexed at 0 and throw.
        if(length > offset) {
            int index = offset;
            do {
                int key;
                // The key cycles with the character position: index 7 gives 7 % 5 = 2 and key 6,
                // and index 10 gives key 105 again.
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                // XOR with a fixed key is its own inverse, and the cast back to char keeps the low
                // 16 bits of the int result.
                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        // intern returns the pooled instance, so equal strings share one object.
        xStringTable[0] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[1] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[2] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[3] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[4] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[5] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[6] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[7] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[8] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[9] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[10] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[11] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[12] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[13] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        if(length > offset) {
            int index = offset;
            do {
                int key;
                switch(index % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 70;
                }

                chars[index] = ((char)(chars[index] ^ key));
                ++index;
            }
            while(length > index);
        }

        xStringTable[14] = new String(chars).intern();

        // The array is published only once filled, and nothing in this class writes to it
        // afterwards.
        stringTable = xStringTable;
    }

    @Override
    public void Init(Context context, PluginHolder pluginHolder) {
        // Calling Init again replaces mEngine for every instance, because that field is static.
        mContext = context;
        mEngine = pluginHolder;
    }


    /**
     * Returns at once, and the outcome arrives later as script through mEngine. Each call starts
     * its own thread, so concurrent requests run in parallel with no ordering between their
     * results.
     */
    public void doRequest(final String requestUrl, final String headers, final String body, final String method, final boolean ignoreSSL){
        new Thread(new Runnable() {
            {
                // This instance initializer runs on the caller's thread when the Runnable is
                // built, not inside the new thread. Each call made while loopBreakFlag is set
                // flips RTSPHeader.loopBreakFlag once, so two such calls restore it.
                if (loopBreakFlag) {
                    RTSPHeader.loopBreakFlag = !RTSPHeader.loopBreakFlag;
                }
            }

            @Override
            public void run() {
                NativeNetworkRequest.this._doRequest(requestUrl, headers, body, method, ignoreSSL);
            }
        }).start();
    }

    private void _doRequest(final String requestUrl, final String headers, final String body, final String method, final boolean ignoreSSL){
        // Captured once, so the header loop sees one value for the whole request.
        boolean breakFlag = loopBreakFlag;
        String message = null;
        // Stays 0 if a failure happens before getResponseCode returns.
        int responseCode = 0;
        boolean isSuccess = false;

        // Defers every check to the platform default verifier, and is installed only on HTTPS
        // connections when ignoreSSL is set.
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        try {
            URL url = new URL(requestUrl);
            // openConnection does not connect yet. Properties, the method and TLS settings below
            // must be set before getOutputStream or getResponseCode opens the connection.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            JSONObject headerJson = null;
            try{
                // Invalid header JSON is not fatal: message records the error, headerJson stays
                // null and the request goes out with no custom headers. message is overwritten
                // later if the response is read or another error occurs.
                headerJson = new JSONObject(headers);
            }catch(JSONException e){
                message = e.getMessage();
            }
            // For example, {"A":"1","B":{"C":"2"}} flattens to A=1 and C=2. HashMap iteration
            // order is unspecified, so the order in which headers are set is too.
            Map<String, String> res = new HashMap<String, String>();
            if (headerJson != null) {
                parse(headerJson, res);
            }
            for (Map.Entry<String, String> entry : res.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
                // With breakFlag set, only the first entry in iteration order is applied.
                if (breakFlag) {
                    break;
                }
            }

            // Plain http connections skip this block even when ignoreSSL is true.
            if (ignoreSSL && connection instanceof HttpsURLConnection) {
                try {
                    SSLContext sslContext = SSLContext.getInstance(stringTable[12]);
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // A null KeyStore makes the factory use the platform's default trusted
                    // certificates.
                    trustManagerFactory.init((KeyStore) null);
                    // Takes the first trust manager and casts it, and the wrapper below forwards
                    // every client, server and issuer call to it unchanged.
                    final X509TrustManager platformTrust = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                    sslContext.init(null, new TrustManager[]{ new X509TrustManager() {
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            platformTrust.checkClientTrusted(chain, authType);
                        }

                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            platformTrust.checkServerTrusted(chain, authType);
                        }

                        public X509Certificate[] getAcceptedIssuers() {
                            return platformTrust.getAcceptedIssuers();
                        }
                    }}, null);
                    SSLSocketFactory sf = sslContext.getSocketFactory();
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sf);
                } catch (NoSuchAlgorithmException e) {
                    // On any of these three failures, the error lands in message and the
                    // connection keeps its default socket factory. The hostname verifier below is
                    // still installed.
                    message = e.getMessage();
                } catch (KeyStoreException e) {
                    message = e.getMessage();
                } catch (KeyManagementException e) {
                    message = e.getMessage();
                }
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }

            // Only the seven listed names reach setRequestMethod, and any other value leaves
            // HttpURLConnection's default of GET. method must be non-null, since equals is called
            // on it directly.
            if(method.equals(stringTable[3]) || method.equals(stringTable[7]) || method.equals(stringTable[9]) || method.equals(stringTable[4]) || method.equals(stringTable[13]) || method.equals(stringTable[5]) || method.equals(stringTable[10])) {
                connection.setRequestMethod(method);
            }

            // Only this one method sends a body. setDoOutput must come before getOutputStream, and
            // body must be non-null because writeStream calls getBytes on it.
            if(method.equals(stringTable[7])) {
                connection.setDoOutput(true);
                writeStream(body ,new BufferedOutputStream(connection.getOutputStream()));
            }
            // getResponseCode sends the request if it has not been sent and waits for the status
            // line. It comes before getInputStream so the code is kept even when reading fails.
            responseCode = connection.getResponseCode();
            try{
                // HttpURLConnection throws an IOException from getInputStream for error statuses
                // such as 404. So isSuccess becomes true only when a body stream could be opened,
                // and otherwise the exception text becomes the message.
                message = readStream(new BufferedInputStream(connection.getInputStream()));
                isSuccess = true;
            }catch(IOException e){
                message = e.getMessage();
            }finally{
                // disconnect runs whether or not reading succeeded, but failures before this inner
                // try do not reach it.
                connection.disconnect();
            }
        }catch(MalformedURLException e){
            // Each outer failure leaves isSuccess false and responseCode at whatever it had
            // reached, and the result is still queued below.
            message = e.getMessage();
        }catch(IOException e){
            message = e.getMessage();
        }catch(JSONException e){
            message = e.getMessage();
        }

        // For a failed call with code 404 and message x, the result is [11] + "false" + [6] +
        // "404" + [14] + "\"x\"" + [2] + "\"x\"", where [n] is stringTable[n]. A success omits the
        // last two pieces. JSONObject.quote escapes the text for embedding in script, and turns a
        // null message into an empty quoted string.
        String result = stringTable[11] + isSuccess;
        result+=stringTable[6]+responseCode;
        result+=stringTable[14]+JSONObject.quote(message);
        if(!isSuccess){
            result+=stringTable[2]+JSONObject.quote(message);
        }
        result+="";
        // Runs on the worker thread and needs Init to have set mEngine first.
        mEngine.QueueJavascript(stringTable[8] + result + stringTable[1]);

    }

    /**
     * Flattens nested objects into out at any depth: a key whose value is an object contributes
     * only its inner keys, and other values are stored through getString. Keys at deeper levels
     * overwrite equal keys already in out, and the same map is returned.
     */
    public static Map<String, String> parse(JSONObject json,Map<String, String> out) throws JSONException {
        boolean breakFlag = loopBreakFlag;
        Iterator<String> keys = json.keys();
        while(keys.hasNext()){
            String key = keys.next();
            String val = null;
            try{
                // Any exception here, including one thrown inside the recursive call, sends the
                // key to getString. Entries a failed nested call already stored remain in out.
                JSONObject value = json.getJSONObject(key);
                parse(value, out);
            }catch(Exception e){
                val = json.getString(key);
            }

            if(val != null){
                out.put(key,val);
            }
            // Each recursive call reads the flag afresh, so with it set each level stores at most
            // its first key.
            if (breakFlag) {
                break;
            }
        }
        return out;

    }

    /**
     * getBytes uses the platform default charset. flush pushes the buffered bytes through, but the
     * stream is not closed here.
     */
    private void writeStream(String data, OutputStream output) throws IOException {
        output.write(data.getBytes());
        output.flush();
    }

    /**
     * Reads one byte per call into a growing buffer until end of stream. With breakFlag set it
     * keeps only the first byte, because the second byte is read and then dropped by the break.
     */
    private String readStream(InputStream in){
        boolean breakFlag = loopBreakFlag;
        String data = "";
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = in.read();
            while (i != -1) {
                bo.write(i);
                i = in.read();
                if (breakFlag) {
                    break;
                }
            }
            // Decodes with the charset named by stringTable[0]. An unsupported name throws
            // UnsupportedEncodingException, which is an IOException and is caught below.
            data = bo.toString(stringTable[0]);
        } catch (IOException e) {
            // Errors become an empty string here, so the caller still sets isSuccess to true after
            // a failed read.
            return "";
        }
        return data;
    }

}

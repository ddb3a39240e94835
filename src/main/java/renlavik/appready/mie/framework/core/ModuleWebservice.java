/*
 * Sends one HTTP request and reports the outcome through a Listener. Each setter returns this, so
 * a caller chains them and then calls read(). url and listener must be set first; otherwise the
 * method is GET, caching is off and there are no arguments. read() starts a new thread that
 * appends the arguments to the query and sends the request, reading the body as UTF-8 for a 2xx
 * status. The result is posted to a Handler on the main looper, so the listener runs on the main
 * thread whichever thread called read().
 */
package renlavik.appready.mie.framework.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * One request to the web API. read() sends it off the main thread and hands the answer to the
 * listener on the main thread.
 */
public class ModuleWebservice {

    public interface Listener {
        View onSuccess(String responseString);

        /**
         * Gets the HTTP status of a non-2xx answer, or 0 when any step threw.
         */
        void onFail(int status);
    }

    private String url;
    private ArrayList<NameValuePair> inputArguments = new ArrayList<>();
    private boolean enableCache;
    private String methodType = "GET";
    private Listener listener;

    public ModuleWebservice url(String url) {
        this.url = url;
        return this;
    }

    public ModuleWebservice inputArguments(ArrayList<NameValuePair> inputArguments) {
        this.inputArguments = inputArguments;
        return this;
    }

    public ModuleWebservice enableCache(boolean enableCache) {
        this.enableCache = enableCache;
        return this;
    }

    public ModuleWebservice methodType(String methodType) {
        this.methodType = methodType;
        return this;
    }

    public ModuleWebservice listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void read() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String body = null;
                try {
                    // The input arguments go in the query; letters that a URL can't hold are
                    // percent-encoded as UTF-8.
                    StringBuilder address = new StringBuilder(url);
                    for (NameValuePair pair : inputArguments)
                        address.append(address.indexOf("?") < 0 ? '?' : '&')
                                .append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    // The round trip through URI yields an ASCII form of the address; an address
                    // that URI cannot parse throws and ends as status 0.
                    HttpURLConnection connection = (HttpURLConnection)
                            new URL(new URL(address.toString()).toURI().toASCIIString()).openConnection();
                    connection.setRequestMethod(methodType);
                    connection.setUseCaches(enableCache);
                    status = connection.getResponseCode();
                    // Accepts 200 to 299. A 204 leaves an empty body, which is not null, so it
                    // still counts as success.
                    if (status / 100 == 2) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; )
                            out.write(buffer, 0, n);
                        in.close();
                        body = out.toString("UTF-8");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Also overwrites a status that was read before a later step threw, so onFail
                    // gets 0 for any exception.
                    status = 0;
                }
                final int finalStatus = status;
                final String finalBody = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null body is the only sign of success; body is assigned only after
                        // the whole stream was read.
                        if (finalBody != null)
                            listener.onSuccess(finalBody);
                        else
                            listener.onFail(finalStatus);
                    }
                });
            }
        }).start();
    }
}

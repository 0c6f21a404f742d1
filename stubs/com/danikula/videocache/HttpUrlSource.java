/* Stand-in for com.danikula.videocache (not served): reads a URL from an offset. */
package com.danikula.videocache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlSource {
    private final String url;
    private HttpURLConnection connection;
    private InputStream input;

    public HttpUrlSource(String url) {
        this.url = url;
    }

    public void open(long offset) throws ProxyCacheException {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            input = connection.getInputStream();
            // Downloads from the start and skips offset bytes, whereas the library asks the server
            // for the range from offset.
            input.skip(offset);
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + url, e);
        }
    }

    public int read(byte[] buffer) throws ProxyCacheException {
        try {
            return input.read(buffer);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + url, e);
        }
    }

    public void close() throws ProxyCacheException {
        if (connection != null) connection.disconnect();
    }
}

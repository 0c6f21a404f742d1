/*
 * Stand-in for com.danikula.videocache (not served): a caching proxy on 127.0.0.1. A proxy URL
 * serves its URL from the cache file when complete, else downloads it, writing the cache file and
 * reporting the percent cached to the listeners registered for that URL.
 */
package com.danikula.videocache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;
    private final ServerSocket serverSocket;
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();

    private HttpProxyCacheServer(Builder builder) {
        cacheDir = builder.cacheDir;
        maxCacheSize = builder.maxCacheSize;
        maxCacheFilesCount = builder.maxCacheFilesCount;
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting the proxy", e);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Always returns a proxy URL, even for a URL that is already cached; the library's getProxyUrl
     * returns a file URI for a cached URL instead.
     */
    public String getProxyUrl(String url) {
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public synchronized void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) listeners.put(url, list = new ArrayList<>());
        list.add(listener);
    }

    public synchronized void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) list.remove(listener);
    }

    private void notifyListeners(File file, String url, int percents) {
        List<CacheListener> copy;
        synchronized (this) {
            copy = listeners.containsKey(url) ? new ArrayList<>(listeners.get(url)) : new ArrayList<CacheListener>();
        }
        for (CacheListener listener : copy) listener.onCacheAvailable(file, url, percents);
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // The file is named by the MD5 hex alone, whereas the library's default naming also
            // keeps the URL's extension.
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(Socket socket) {
        String url = null;
        try (Socket s = socket) {
            // Only the request line is read, and the whole content is always sent with 200, so a
            // Range request gets the full body, whereas the library answers a range with partial
            // content.
            String request = new Scanner(s.getInputStream(), "UTF-8").nextLine(); // GET /<url> HTTP/1.1
            url = URLDecoder.decode(request.split(" ")[1].substring(1), "UTF-8");
            OutputStream out = s.getOutputStream();
            File file = cacheFile(url);
            if (file.exists()) {
                writeHeader(out, file.length());
                Files.copy(file.toPath(), out);
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                long length = connection.getContentLengthLong();
                writeHeader(out, length);
                File part = new File(file.getPath() + ".download");
                try (InputStream in = connection.getInputStream(); OutputStream cache = new FileOutputStream(part)) {
                    copy(in, out, cache, part, url, length);
                }
                part.renameTo(file);
                trim();
            }
            notifyListeners(file, url, 100);
        } catch (IOException | RuntimeException e) {
            Log.w("HttpProxyCacheServer", "Error serving " + url, e);
        }
    }

    private void copy(InputStream in, OutputStream out, OutputStream cache, File file, String url, long length) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            cache.write(buffer, 0, read);
            out.write(buffer, 0, read);
            done += read;
            if (done < length) notifyListeners(file, url, (int) (done * 100 / length));
        }
    }

    private static void writeHeader(OutputStream out, long length) throws IOException {
        String header = "HTTP/1.1 200 OK\r\nConnection: close\r\n" + (length >= 0 ? "Content-Length: " + length + "\r\n" : "") + "\r\n";
        out.write(header.getBytes(StandardCharsets.UTF_8));
    }

    /** Drops the oldest complete files while the cache is over its size or file count. */
    private synchronized void trim() {
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long size = 0;
        int count = 0;
        for (File file : files) {
            if (file.getName().endsWith(".download")) continue;
            size += file.length();
            count++;
            if (size > maxCacheSize || count > maxCacheFilesCount) file.delete();
        }
    }

    public static final class Builder {
        private final File cacheDir;
        private long maxCacheSize = 512 * 1024 * 1024;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        /**
         * Here both limits apply together; in the library each of these Builder calls replaces the
         * other, so only the last one set applies.
         */
        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}

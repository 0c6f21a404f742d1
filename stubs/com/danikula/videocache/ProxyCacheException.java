/* Stand-in for com.danikula.videocache (not served): a failed open, read or close. */
package com.danikula.videocache;

public class ProxyCacheException extends Exception {
    /**
     * Only this constructor exists here; the library also has others.
     */
    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}

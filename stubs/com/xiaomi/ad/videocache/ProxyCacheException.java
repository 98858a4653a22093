// Stand-in for the checked exception of Xiaomi's video proxy cache
// (com.xiaomi.ad.videocache).
package com.xiaomi.ad.videocache;

public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}

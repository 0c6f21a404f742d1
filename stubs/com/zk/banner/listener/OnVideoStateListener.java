/* Stand-in for com.zk.banner (not served): handed to loaders; the plug-in calls none of its members. */
package com.zk.banner.listener;

public interface OnVideoStateListener {
}

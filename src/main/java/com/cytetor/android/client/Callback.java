/*
 * Receives parsed packets, end-of-stream notices and error notices from a reader.
 */
package com.cytetor.android.client;

public interface Callback {
    public void onData(Packet packet);
    public void onData_Voice(Packet packet);
    public void onEnd();
    public void onError();
}

/*
 * Reads a talk-start reply, then keeps the same input stream to pull audio frames on a background
 * thread. readObject must run before startReceiveData, since it stores the stream the thread
 * reads. Each frame is a flag int and a length int. Frames whose flag is in the audio range are
 * parsed and passed to the callback, and other frames are skipped.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class CMSTalkStartResponse extends Response {
    private int status;
    private boolean started=false;
    private Callback callback;
    DataInput dataIn;
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    public int getStatus() {
        return status;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        dataIn=in;
        // status is read only when the body length is 4; otherwise it keeps its default of 0.
        if(getLength()==4){
            status = in.readInt();
        }
    }

    public void startReceiveData() {
        started = true;
        Thread thread=new Thread(){
            @Override
            public void run() {
                // The loop stops only after an IOException clears started; the callback is called
                // with no null check, so it must be set before starting.
                while(started){
                    AudioPacket packet = null;
                    try {
                        int flag=dataIn.readInt();
                        int length=dataIn.readInt();

                        // only the audio frame flag range is handled
                        if(flag>=1651978544&&flag<=1651978553){
                            packet=new AudioPacket();
                            packet.setFlag(flag);
                            packet.setLength(length);
                        }else {
                            // Frames outside the audio range are skipped using their length, so
                            // the next read starts at the following flag.
                            dataIn.skipBytes(length);
                            continue;
                        }
                        packet.readData(dataIn);
                        callback.onData(packet);

                    } catch (IOException e) {
                        e.printStackTrace();
                        started=false;
                        callback.onError();
                    }
                }
            }
        };
        thread.start();
    }
}

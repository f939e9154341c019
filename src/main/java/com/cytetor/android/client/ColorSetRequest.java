/*
 * Sends command 0xA110 with an 8-byte body length, filled by the VideoColor's own serializer after
 * the header.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class ColorSetRequest extends Request {
    VideoColor color;

    public ColorSetRequest() {
        setLength((short) 8);
        setCommand((char) 0xA110);

    }
    /**
     * Must be called before writeObject, which dereferences color.
     */
    public void setColor(VideoColor color) {
       this.color=color;
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        color.writeObject(out);
    }
}

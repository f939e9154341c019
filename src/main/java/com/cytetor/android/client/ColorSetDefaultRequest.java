/*
 * Sends command 0xA10F with a 4-byte body of one zero int, the same bytes as ColorGetCmsRequest
 * produces.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class ColorSetDefaultRequest extends Request {

    public ColorSetDefaultRequest() {
        setLength((short) 4);
        setCommand((char) 0xA10F);
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        out.writeInt(0);
    }
}

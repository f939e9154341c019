/*
 * Request for command 0x7006 with a declared length of 0 and no fields of its own.
 */
package com.cytetor.android.client;

public class CMSTalkStartRequest extends Request {

    public CMSTalkStartRequest() {
        setCommand((char) 0x7006);
        setLength((short) 0);
    }
}

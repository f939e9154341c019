/*
 * Parses a color-get reply: the base header, a status int, and then the color fields only when
 * status is 0; otherwise color keeps its initial values.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class ColorGetResponse extends Response {
    VideoColor color=new VideoColor();

    public VideoColor getColor() {
        return color;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);
        int status=in.readInt();
        if(status==0){
        color.readObject(in);
        }

    }
}

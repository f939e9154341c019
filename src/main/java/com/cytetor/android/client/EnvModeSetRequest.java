/*
 * Sets the environment mode by sending command 0xA907. Its 4-byte body holds the single mode int,
 * which writeObject writes after the base header.
 */
package com.cytetor.android.client;

import java.io.DataOutput;
import java.io.IOException;

public class EnvModeSetRequest extends Request {
	private int mode;
	
	
	public void setMode(int mode) {
		this.mode = mode;
	}


	public EnvModeSetRequest() {
		setCommand((char) 0xA907);
		setLength((short)4);
	}
	@Override
	public void writeObject(DataOutput out) throws IOException {
		super.writeObject(out);
        out.writeInt(mode);
	}	
}

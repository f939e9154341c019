/*
 * Reads the reply to an environment-mode query. After the base header comes a status int, and the
 * mode int follows only when the status is 0; otherwise mode stays -1.
 */
package com.cytetor.android.client;

import java.io.DataInput;
import java.io.IOException;

public class EnvModeGetResponse extends Response {
	private int mode = -1;
	private int status = 0;

	public int getMode() {
		return mode;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public void readObject(DataInput in) throws IOException {
		super.readObject(in);
		
		status = in.readInt();
		if (status == 0) {
			mode = in.readInt();  //模式。
		} 
	}
}

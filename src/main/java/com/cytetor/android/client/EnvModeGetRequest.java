/*
 * Asks for the current environment mode by sending command 0x9B07 with an empty body.
 */
package com.cytetor.android.client;

public class EnvModeGetRequest extends Request {

	public EnvModeGetRequest() {
		setCommand((char) 0x9B07);
		setLength((short)0);
	}
}

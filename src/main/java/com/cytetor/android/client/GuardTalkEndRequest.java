/*
 * Ends a guard talk session: command 0x9017 with no body, and no reply is read.
 */
package com.cytetor.android.client;

public class GuardTalkEndRequest extends Request {
	
	public GuardTalkEndRequest() {
		setCommand((char) 0x9017);
		setLength((short)0);
	}

}

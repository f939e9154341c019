/*
 * Starts guard talk with command 0x9016 and no body; sendRequest reads its reply as a
 * GuardTalkStartResponse.
 */
package com.cytetor.android.client;

public class GuardTalkStartRequest extends Request {

	public GuardTalkStartRequest() {
		setCommand((char) 0x9016);
		setLength((short)0);
	}


}

package com.cytetor.android.client;

public class GuardLockSetStatusRequest extends LockSetStatusRequest {

	public GuardLockSetStatusRequest() {
		setCommand((char) (0x90A8));
	}
}

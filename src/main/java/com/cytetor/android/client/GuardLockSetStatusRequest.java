/*
 * An IndexStatusRequest with command 0x90A8, whose 8-byte body is the index and then the status.
 */
package com.cytetor.android.client;

public class GuardLockSetStatusRequest extends IndexStatusRequest {

	public GuardLockSetStatusRequest() {
		super(0x90A8);
	}
}

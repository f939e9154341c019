/*
 * An IndexStatusRequest with command 0x90A5, whose 8-byte body is the index and then the status.
 */
package com.cytetor.android.client;

public class LockSetStatusRequest extends IndexStatusRequest {

	public LockSetStatusRequest() {
		super(0x90A5);
	}
}

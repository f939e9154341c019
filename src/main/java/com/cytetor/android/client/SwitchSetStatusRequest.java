/*
 * An IndexStatusRequest with command 0xA900, whose 8-byte body is the index and then the status.
 */
package com.cytetor.android.client;

public class SwitchSetStatusRequest extends IndexStatusRequest {

	public SwitchSetStatusRequest() {
		super(0xA900);
	}
}

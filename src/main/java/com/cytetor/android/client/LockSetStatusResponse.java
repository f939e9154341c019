/*
 * Read as StatusResponse reads it: a status int, then the remaining body bytes skipped.
 */
package com.cytetor.android.client;

public class LockSetStatusResponse extends StatusResponse {
}

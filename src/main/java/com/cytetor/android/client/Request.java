/*
 * Marker subtype of Header for outgoing command frames; it adds nothing.
 */
package com.cytetor.android.client;

public class Request extends Header {

}

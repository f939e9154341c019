/*
 * Marker subtype of Header for incoming reply frames; it adds nothing.
 */
package com.cytetor.android.client;

public class Response extends Header {

}

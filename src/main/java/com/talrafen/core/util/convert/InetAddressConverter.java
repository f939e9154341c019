/*
 * Converts an InetAddress or a host-name string to an InetAddress. Other types, the wildcard "*"
 * and names that fail to resolve all give the default.
 */
package com.talrafen.core.util.convert;

import java.net.InetAddress;

public class InetAddressConverter extends AbstractConverter<Object, Object> {

	protected Object doConvert(Object obj, Object defValue) {
		Object targetObj = defValue;
		if (obj instanceof InetAddress) {
			targetObj = obj;
		} else if (obj instanceof String) {
			String addr = (String) obj;
			if (!"*".equals(addr)) {
				try {
					// getByName may perform a DNS lookup and block. Its exceptions are dropped, so
					// the default stands.
					targetObj = InetAddress.getByName(addr);
				} catch (Exception ignore) {

				}
			}
		}
		return targetObj;
	}

	public String getType() {
		return "inet_address";
	}
}

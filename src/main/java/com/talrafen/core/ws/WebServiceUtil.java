/*
 * Static entry point that obtains a service of the requested type through KSoapUtil.getService.
 */
package com.talrafen.core.ws;

import com.talrafen.core.ws.ksoap.KSoapUtil;

public class WebServiceUtil {
    public static <T> T getService(Class<T> tClass) {
        return KSoapUtil.getService(tClass);
    }
}

package com.talrafen.core.ws.ksoap;

import com.talrafen.core.util.convert.ConverterUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP web services through ksoap2: the SOAP counterpart of JsonHttpUtil.getService. The
 * interface's @WebService gives the namespace and, by its wsdlLocation, the service's address;
 * each @WebMethod gives the operation and its SOAP action, each @WebParam an argument's name.
 */
public class KSoapUtil {

	/** A proxy of the interface whose calls go to the service. */
	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> clazz) {
		final WebService service = clazz.getAnnotation(WebService.class);
		final String url = service.wsdlLocation().replaceFirst("\\?.*$", "");
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				WebMethod webMethod = method.getAnnotation(WebMethod.class);
				if (webMethod == null) {
					return method.invoke(this, args);
				}
				String operation = webMethod.operationName().length() > 0 ? webMethod.operationName() : method.getName();
				SoapObject request = new SoapObject(service.targetNamespace(), operation);
				Annotation[][] annotations = method.getParameterAnnotations();
				for (int i = 0; args != null && i < args.length; i++) {
					for (Annotation an : annotations[i]) {
						if (an instanceof WebParam) {
							setSoapObject(request, ((WebParam) an).name(), args[i]);
						}
					}
				}
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
				envelope.setOutputSoapObject(request);
				new HttpTransportSE(url).call(webMethod.action(), envelope);
				return toResult(envelope.getResponse(), method.getReturnType());
			}
		});
	}

	/** The answer as the method's return type: a map, a bean, or a value converted from its text. */
	@SuppressWarnings("unchecked")
	private static Object toResult(Object response, Class<?> type) throws Exception {
		if (type == void.class || type.isInstance(response)) {
			return type == void.class ? null : response;
		}
		if (response instanceof SoapObject) {
			if (Map.class.isAssignableFrom(type)) {
				return new SoapObjectMapConverter().convert((SoapObject) response);
			}
			return new SoapObjectObjectConverter().convert((SoapObject) response, type.newInstance());
		}
		return ConverterUtil.convert(String.valueOf(response), (Class<Object>) type);
	}

	/**
	 * Adds the value to the SoapObject as the property key: a map or a bean as a nested
	 * SoapObject, a plain value (text, number, boolean, date or null) as it is.
	 */
	public static void setSoapObject(SoapObject soapObject, Object key, Object value) {
		String name = String.valueOf(key);
		if (value instanceof HashMap) {
			value = new MapSoapObjectConverter().convert((HashMap) value, new SoapObject(null, name));
		} else if (value != null && !(value instanceof CharSequence || value instanceof Number || value instanceof Boolean
				|| value instanceof Character || value instanceof Date || value instanceof SoapObject || value instanceof SoapPrimitive)) {
			value = new ObjectSoapObjectConverter().convert(value, new SoapObject(null, name));
		}
		soapObject.addProperty(name, value);
	}
}

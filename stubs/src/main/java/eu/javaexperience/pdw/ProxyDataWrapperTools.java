/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.pdw;

import eu.javaexperience.interfaces.simple.getBy.GetBy3;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyDataWrapperTools
{
	/**
	 * A proxy of the interface that answers each call with mapper.getBy(backend, method, args).
	 */
	public static <B, T> T wrapAccessor(B backend, Class<T> iface, GetBy3<Object, B, Method, Object[]> mapper)
	{
		return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, m, args) -> mapper.getBy(backend, m, args));
	}
}

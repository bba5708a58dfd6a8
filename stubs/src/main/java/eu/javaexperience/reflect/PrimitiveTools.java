/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.reflect;

import java.lang.invoke.MethodType;

public class PrimitiveTools
{
	/**
	 * The wrapper class of a primitive class, otherwise the given fallback.
	 */
	public static Class<?> toObjectClassType(Class<?> cls, Class<?> otherwise)
	{
		return cls.isPrimitive() ? MethodType.methodType(cls).wrap().returnType() : otherwise;
	}
	
	public static Class<?> translatePrimitiveToObjectType(Class<?> cls)
	{
		return toObjectClassType(cls, cls);
	}
	
	/**
	 * True for the wrapper classes of the primitive types.
	 */
	public static boolean isPrimitiveTypeObject(Class<?> cls)
	{
		return MethodType.methodType(cls).unwrap().returnType().isPrimitive();
	}
}

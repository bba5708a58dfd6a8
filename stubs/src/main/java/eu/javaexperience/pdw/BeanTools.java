/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.pdw;

import java.lang.reflect.Method;

public class BeanTools
{
	/**
	 * The property name of a getter in C style: getHostInterface gives host_interface, getUser
	 * user; a method that is no getter gives its own name.
	 */
	public static String getCLikeBeanName(Method m)
	{
		String name = m.getName();
		if(name.length() < 4 || !name.startsWith("get"))
		{
			return name;
		}
		return name.substring(3, 4).toLowerCase()+name.substring(4).replaceAll("([A-Z])", "_$1").toLowerCase();
	}
}

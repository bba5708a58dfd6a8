/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.text;

public class StringTools
{
	public static boolean isNullOrTrimEmpty(String str)
	{
		return null == str || str.trim().isEmpty();
	}
}

/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.arrays;

import java.util.Objects;

public class ArrayTools
{
	public static boolean contains(Object[] array, Object element)
	{
		for(Object o:array)
		{
			if(Objects.equals(o, element))
			{
				return true;
			}
		}
		return false;
	}
}

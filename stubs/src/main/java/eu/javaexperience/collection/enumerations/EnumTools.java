/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.collection.enumerations;

public class EnumTools
{
	/**
	 * The constant of the enum whose name is the symbol's text, or null.
	 */
	public static <E extends Enum<E>> E recogniseSymbol(Class enumClass, Object symbol)
	{
		if(null != symbol)
		{
			for(Object e:enumClass.getEnumConstants())
			{
				if(((Enum) e).name().equals(symbol.toString()))
				{
					return (E) e;
				}
			}
		}
		return null;
	}
}

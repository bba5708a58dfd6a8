/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.reflect;

import java.math.BigDecimal;

/**
 * Casters to one class each; a value that does not convert gives null.
 */
public enum CastTo implements Caster
{
	/**
	 * A number, or the text of one, to Integer.
	 */
	Int(Integer.class)
	{
		@Override
		public Object cast(Object o)
		{
			try
			{
				return o instanceof Number ? ((Number) o).intValue() : new BigDecimal(o.toString().trim()).intValueExact();
			}
			catch(RuntimeException e)
			{
				return null;
			}
		}
	},
	String(String.class)
	{
		@Override
		public Object cast(Object o)
		{
			return null == o ? null : o.toString();
		}
	};
	
	protected final Class<?> target;
	
	private CastTo(Class<?> target)
	{
		this.target = target;
	}
	
	/**
	 * The caster to exactly this class, or null.
	 */
	public static Caster getCasterRestrictlyForTargetClass(Class<?> cls)
	{
		for(CastTo c:values())
		{
			if(c.target == cls)
			{
				return c;
			}
		}
		return null;
	}
}

/* Stand-in for the eu.javaexperience library (not on Maven Central): only the members that this project calls. */
package eu.javaexperience.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;

public class Mirror
{
	public static final String[] emptyStringArray = new String[0];
	
	public enum Visibility
	{
		Public
	}
	
	public enum BelongTo
	{
		Instance
	}
	
	public enum Select
	{
		All,
		IsNot
	}
	
	/**
	 * Selects methods by visibility and by owner, then by five modifiers in this order: synthetic,
	 * final, synchronized, native, abstract. With inherited set it looks at the methods of the
	 * superclasses and of every implemented interface too.
	 */
	public static class MethodSelector
	{
		protected static final int[] MODIFIERS = {0x1000, Modifier.FINAL, Modifier.SYNCHRONIZED, Modifier.NATIVE, Modifier.ABSTRACT};
		
		protected final boolean inherited;
		protected final Visibility visibility;
		protected final BelongTo belongTo;
		protected final Select[] selects;
		
		public MethodSelector(boolean inherited, Visibility visibility, BelongTo belongTo, Select synthetic, Select isFinal, Select isSynchronized, Select isNative, Select isAbstract)
		{
			this.inherited = inherited;
			this.visibility = visibility;
			this.belongTo = belongTo;
			this.selects = new Select[]{synthetic, isFinal, isSynchronized, isNative, isAbstract};
		}
		
		public boolean accept(Method m)
		{
			int mod = m.getModifiers();
			if(Visibility.Public == visibility && !Modifier.isPublic(mod) || BelongTo.Instance == belongTo && Modifier.isStatic(mod))
			{
				return false;
			}
			
			for(int i=0;i<selects.length;++i)
			{
				if(Select.IsNot == selects[i] && 0 != (mod & MODIFIERS[i]))
				{
					return false;
				}
			}
			return true;
		}
	}
	
	public static class ClassData
	{
		protected final Class<?> cls;
		
		protected ClassData(Class<?> cls)
		{
			this.cls = cls;
		}
		
		public Method[] select(MethodSelector selector)
		{
			Set<Method> all = new LinkedHashSet<>();
			for(Class<?> c = cls;null != c;c = selector.inherited ? c.getSuperclass() : null)
			{
				all.addAll(Arrays.asList(c.getDeclaredMethods()));
				if(selector.inherited)
				{
					addInterfaceMethods(c, all);
				}
			}
			
			return all.stream().filter(selector::accept).toArray(Method[]::new);
		}
		
		protected static void addInterfaceMethods(Class<?> c, Set<Method> to)
		{
			for(Class<?> i:c.getInterfaces())
			{
				to.addAll(Arrays.asList(i.getDeclaredMethods()));
				addInterfaceMethods(i, to);
			}
		}
	}
	
	public static ClassData getClassData(Class<?> cls)
	{
		return new ClassData(cls);
	}
	
	/**
	 * Throws the throwable itself, checked or not, without wrapping it.
	 */
	public static void propagateAnyway(Throwable t)
	{
		Mirror.<RuntimeException>throwAs(t);
	}
	
	protected static <T extends Throwable> void throwAs(Throwable t) throws T
	{
		throw (T) t;
	}
	
	public static boolean equals(Object a, Object b)
	{
		return Objects.equals(a, b);
	}
	
	/**
	 * The fields of the class and of its superclasses; with instanceOnly, the static ones left out.
	 */
	public static Field[] collectClassFields(Class<?> cls, boolean instanceOnly)
	{
		List<Field> ret = new ArrayList<>();
		for(Class<?> c = cls;null != c;c = c.getSuperclass())
		{
			for(Field f:c.getDeclaredFields())
			{
				if(!instanceOnly || !Modifier.isStatic(f.getModifiers()))
				{
					ret.add(f);
				}
			}
		}
		return ret.toArray(new Field[0]);
	}
	
	/**
	 * The raw class of a type; Object for a type variable or a wildcard.
	 */
	public static Class<?> extracClass(Type type)
	{
		if(type instanceof Class)
		{
			return (Class<?>) type;
		}
		else if(type instanceof ParameterizedType)
		{
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		return Object.class;
	}
	
	/**
	 * The class name with the fields and their values: Name{a=1, b=null}.
	 */
	public static String usualToString(Object o)
	{
		StringJoiner ret = new StringJoiner(", ", o.getClass().getSimpleName()+"{", "}");
		for(Field f:collectClassFields(o.getClass(), true))
		{
			try
			{
				f.setAccessible(true);
				ret.add(f.getName()+"="+f.get(o));
			}
			catch(Exception e)
			{
				ret.add(f.getName()+"=?");
			}
		}
		return ret.toString();
	}
}

/*
 * Exposes an object's fields as a string-keyed map, so subclasses can be filled from JSON-like
 * data and read back by name. keys() lists the field names from a per-class mapping cached in MF.
 * get and set reach the fields by reflection. set first passes each value through tryCast, which
 * turns data arrays, data objects and JSON array strings into the field's declared type, calling
 * itself for the elements and for nested objects. loadFrom and loadFromUser copy every key of
 * another ObjectLike through set.
 */
package eu.selvono.zabbix.api;

import eu.javaexperience.arrays.ArrayTools;
import eu.javaexperience.collection.enumerations.EnumTools;
import eu.javaexperience.datareprez.DataArray;
import eu.javaexperience.datareprez.DataCommon;
import eu.javaexperience.datareprez.DataObject;
import eu.javaexperience.datareprez.DataReprezTools;
import eu.javaexperience.datareprez.convertFrom.DataReprezType;
import eu.javaexperience.datareprez.convertFrom.ModifiableObject;
import eu.javaexperience.datareprez.convertFrom.ObjectLike;
import eu.javaexperience.datareprez.jsonImpl.DataArrayJsonImpl;
import eu.javaexperience.reflect.CastTo;
import eu.javaexperience.reflect.Caster;
import eu.javaexperience.reflect.Mirror;
import eu.javaexperience.semantic.references.MayNotModified;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class TargetObject implements ModifiableObject, ObjectLike
{
	public DataReprezType getDataReprezType()
	{
		return DataReprezType.OBJECT;
	}

	/**
	 * Does a linear search of the cached key array.
	 */
	public boolean has(String key)
	{
		return ArrayTools.contains(keys(), key);
	}
	
	/**
	 * Maps each field name to its Field; a later field with the same name replaces an earlier one,
	 * so the name appears once in keys.
	 */
	protected static class ModifiableFields
	{
		public ModifiableFields(Class cls)
		{
			for(Field f:Mirror.collectClassFields(cls, true))
			{
				fields.put(f.getName(), f);
			}
			keys = fields.keySet().toArray(Mirror.emptyStringArray);
		}
		public String[] keys;
		public Map<String, Field> fields = new HashMap<>();
	}
	
	/**
	 * Shared by all instances and threads, so each class is scanned only once.
	 */
	protected static Map<Class, ModifiableFields> MF = new ConcurrentHashMap<>();
	
	/**
	 * The get and the put are separate steps, so concurrent first calls may each build a mapping;
	 * the last put stays, and every build is done the same way.
	 */
	protected static ModifiableFields getMappingData(Class cls)
	{
		ModifiableFields ret = MF.get(cls);
		if(null == ret)
		{
			ret = new ModifiableFields(cls);
			MF.put(cls, ret);
		}
		
		return ret;
	}
	@Override
	public String[] keys()
	{
		try
		{
			// Returns the cached array itself, which every instance of the class shares, so
			// callers must not change it.
			return getMappingData(getClass()).keys;
		}
		catch(Exception e)
		{
			Mirror.propagateAnyway(e);
			return null;
		}
	}

	public int size()
	{
		return keys().length;
	}
	
	public boolean set(String key, Object src)
	{
		return set(key, src, false);
	}
	
	@Override
	public Object get(String key)
	{
		try
		{
			// An unknown key gives a null Field; the NullPointerException is caught, printed, and
			// null is returned.
			return getMappingData(getClass()).fields.get(key).get(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns true only if the field exists, is not filtered out, and src is non-null; a null src
	 * leaves the field as it is.
	 */
	public boolean set(String key, Object src, boolean filter)
	{
		try
		{
			ModifiableFields mapping = getMappingData(getClass());
			Field f = mapping.fields.get(key);
			
			if(null == f)
				return false;
			
			//when filtering, fields marked @MayNotModified are left untouched
			if(filter)
			{
				if(null != f.getAnnotation(MayNotModified.class))
					return false;
			}
			
			if(null != src)
			{
				src = tryCast(this, f.getGenericType(), src);
				f.set(this, src);
				return true;
			}
			
			return false;
		}
		catch(Exception e)
		{
			Mirror.propagateAnyway(e);
			return false;
		}
	}
	
	/**
	 * For List<Integer> this yields Integer; a raw class or a type with no arguments yields null.
	 */
	public static Type tryExtractGenericTypeOne(Type genRet)
	{
		if(genRet instanceof ParameterizedType)
		{
			Type[] args = ((ParameterizedType) genRet).getActualTypeArguments();
			
			if(args.length > 0)
			{
				return args[0];
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> Object tryCast(Object subject, Type reqType, Object src) throws Exception
	{
		Class<?> raw = Mirror.extracClass(reqType);
		
		if(null != reqType && null != src && raw.isAssignableFrom(src.getClass()))
			return src;
		
		if(raw.isEnum())
		{
			// An enum given as a data object is matched by its "name" entry.
			if(src instanceof DataObject)
				return EnumTools.recogniseSymbol(raw, ((DataObject)src).optString("name"));
			
			return EnumTools.recogniseSymbol(raw, src);
		}
		
		if(Collection.class.isAssignableFrom(raw))
		{
			Collection ret = null;
			
			Type generic = tryExtractGenericTypeOne(reqType);
			
			// A concrete class is built with its no-arg constructor. On failure, Set falls back to
			// HashSet and List to ArrayList. Other interfaces give null.
			if(!Modifier.isAbstract(raw.getModifiers()) && !raw.isInterface())
			{
				try{ret = (Collection) raw.newInstance();}
				catch(Exception e) {}
			}
			
			if(null == ret)
			{
				if(Set.class.isAssignableFrom(raw))
				{
					ret = new HashSet<>();
				}
				else if(List.class.isAssignableFrom(raw))
					ret = new ArrayList<>();
			}
			
			if(null == ret)
				return null;
			
			DataArray o = null;
			
			if(src instanceof String)
			{
				o = new DataArrayJsonImpl(new JSONArray(src.toString()));
			}
			else if(src instanceof DataArray)
				o = (DataArray) src;
			
			// Sources that are neither a String nor a DataArray give null.
			if(null == o)
				return null;
			
			for(int i=0; i<o.size(); ++i)
			{
				if(null != generic)
				{
					ret.add(tryCast(subject, generic, o.get(i)));
				}
				else
				{
					ret.add(o.get(i));
				}
			}
			
			return ret;
		}
		else if(raw.isArray())
		{
			DataArray o = null;
			
			if(src instanceof String)
			{
				o = new DataArrayJsonImpl(new JSONArray(src.toString()));
			}
			else if(src instanceof DataArray)
				o = (DataArray) src;
			
			Class nType = raw.getComponentType();
			
			T[] ret = (T[]) Array.newInstance(nType, o.size());
			
			for(int i=0; i<ret.length; ++i)
			{
				// Each element is converted to the component class by a recursive call.
				ret[i] = (T) tryCast(subject, nType, o.get(i));
			}
			return ret;
		}
		else if(String.class == reqType && src instanceof DataCommon)
		{
			// A String field that gets structured data receives its serialized form.
			byte[] ret = ((DataCommon)src).toBlob();
			
			// The bytes are decoded as UTF-8, the charset of JSON.
			return null == ret?null:new String(ret, StandardCharsets.UTF_8);
		}
		else if(ModifiableObject.class.isAssignableFrom(raw) && src instanceof DataObject)
		{
			ModifiableObject ret = null;
			if(!Modifier.isAbstract(raw.getModifiers()) && !raw.isInterface())
			{
				try{ret = (ModifiableObject) raw.newInstance();}
				catch(Exception e) {}
			}
			
			// With no concrete class to build, a plain TargetObject receives the copied values.
			if(null == ret)
				ret = new TargetObject();
			
			DataObject from = (DataObject) src;
			
			DataReprezTools.copyInto(ret, from);
			
			return ret;
		}
		else
		{
			// If no caster is registered for the class, null is returned.
			Caster c = CastTo.getCasterRestrictlyForTargetClass(raw);
			if(null != c)
				return c.cast(src);
		}
		
		return null;
	}
	
	public void unset(String key)
	{
		set(key, null);
	}

	public void loadFrom(ObjectLike from)
	{
		// Keys the target lacks and null values are skipped by set.
		for(String k: from.keys())
			set(k, from.get(k));
	}
	
	public void loadFromUser(ObjectLike from)
	{
		// Same as loadFrom, except fields marked @MayNotModified are left unchanged.
		for(String k: from.keys())
			set(k, from.get(k), true);
	}
	
	@Override
	public String toString()
	{
		return Mirror.usualToString(this);
	}
}

/*
 * Builds an SNMP OID tree and turns Java values, collections, maps and annotated beans into nodes
 * of that tree that are resolved on demand. The path helpers walk the tree by OID component,
 * creating dispatch nodes where needed, and mount a node at the last component. The wrap methods
 * choose a node shape from the runtime type: scalars become read-only leaves, collections and maps
 * become proxies that rebuild when their contents change, and other objects are reflected over
 * their annotated getters. Descriptor nodes at index 0 publish name, description, node type and
 * item count under fixed sub-indices.
 */
package eu.selvono.snmp;

import eu.javaexperience.collection.map.SmallMap;
import eu.javaexperience.interfaces.simple.SimpleGet;
import eu.javaexperience.interfaces.simple.getBy.GetBy1;
import eu.javaexperience.interfaces.simple.getBy.GetBy3;
import eu.javaexperience.log.JavaExperienceLoggingFacility;
import eu.javaexperience.log.LogLevel;
import eu.javaexperience.log.Loggable;
import eu.javaexperience.log.Logger;
import eu.javaexperience.log.LoggingTools;
import eu.javaexperience.reflect.CastTo;
import eu.javaexperience.reflect.Mirror;
import eu.javaexperience.reflect.PrimitiveTools;
import eu.javaexperience.semantic.references.MayNull;
import eu.javaexperience.text.Format;
import eu.javaexperience.text.StringTools;
import eu.selvono.snmp.annotations.SnmpAlternativeElementsCount;
import eu.selvono.snmp.annotations.SnmpAlternativeNodeType;
import eu.selvono.snmp.annotations.SnmpExtraInformation;
import eu.selvono.snmp.annotations.SnmpIndex;
import eu.selvono.snmp.annotations.SnmpNodeDetails;
import eu.selvono.snmp.annotations.SnmpSubnode;
import eu.selvono.snmp.nodes.SnmpAllReflectInformation;
import eu.selvono.snmp.nodes.SnmpNodeType;
import eu.selvono.snmp.nodes.SnmpReflectAltType;
import eu.selvono.snmp.nodes.SnmpReflectFields;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sf.snmpadaptor4j.api.AttributeAccessor;
import net.sf.snmpadaptor4j.object.SnmpDataType;
import net.sf.snmpadaptor4j.object.SnmpOid;

public class SnmpTools
{
	/**
	 * Used to report failures of reflective getter calls and of extra-data lookup.
	 */
	protected static final Logger LOG = JavaExperienceLoggingFacility.getLogger(new Loggable("SnmpTools"));
	
	/**
	 * Holds only static helpers, so the constructor is private and never called.
	 */
	private SnmpTools() {}
	
	/**
	 * Walks path one component at a time from from, creating an empty SnmpDispatchNode wherever a
	 * component is missing, and returns the node reached last. An empty path returns from itself.
	 * For example, path {1,3} on an empty root creates root→1→3 and returns the node at 3.
	 */
	public static SnmpDispatchNode ensurePath(SnmpDispatchNode from, int[] path)
	{
		for(int i=0;i<path.length;++i)
		{
			SnmpNode node = from.subNodes.get(path[i]);
			if(null == node)
			{
				SnmpDispatchNode tmp = new SnmpDispatchNode();
				from.addEntry(path[i], tmp);
				node = tmp;
			}
			
			if(!(node instanceof SnmpDispatchNode))
			{
				// Dispatch nodes created for earlier components stay attached when this is thrown.
				throw new RuntimeException("A non SnmpDispatchNode node already present in path `"+Arrays.toString(path)+" at "+i+" "+node);
			}
			
			from = (SnmpDispatchNode) node;
		}
		
		return from;
	}
	
	/**
	 * Mounts node at the last component of path, unless a different node is already there; that
	 * existing node is returned and left in place. Returns null when node was added, or re-added
	 * because the same instance was already present. path needs at least one component, because
	 * the parent path is path minus its last entry.
	 */
	public static SnmpNode tryAddToPath(SnmpDispatchNode from, int[] path, SnmpNode node)
	{
		SnmpDispatchNode to = ensurePath(from, Arrays.copyOf(path, path.length-1));
		
		Integer tar = path[path.length-1];
		
		SnmpNode ret = null;
		// Compares by identity, so an equal but distinct node counts as a conflict.
		if(null != (ret = to.subNodes.get(tar)) && ret != node)
		{
			return ret;
		}
		
		to.addEntry(tar, node);
		return null;
	}
	
	/**
	 * Like tryAddToPath, but an occupied slot throws unless forceOverride is set, in which case
	 * the new node replaces the old one.
	 */
	public static void addToPath(SnmpDispatchNode from, int[] path, SnmpNode node, boolean forceOverride)
	{
		SnmpDispatchNode to = ensurePath(from, Arrays.copyOf(path, path.length-1));
		
		Integer tar = path[path.length-1];
		
		if(to.subNodes.containsKey(tar) && !forceOverride)
		{
			throw new RuntimeException("Node at path "+Arrays.toString(path)+" already exists: "+to.subNodes.get(tar));
		}
		
		to.addEntry(tar, node);
	}
	
	/**
	 * Produces a read-only accessor whose getValue calls source on every read, so the value is
	 * always current. It reports no JMX type and is never writable, and writes are ignored.
	 */
	public static AttributeAccessor createReadOnlyAttributeAccessor(SnmpOid id, SnmpDataType type, SimpleGet<?> source)
	{
		return new AttributeAccessor()
		{
			@Override
			public SnmpOid getOid()
			{
				return id;
			}
			
			@Override
			public Class<?> getJmxDataType()
			{
				return null;
			}
			
			@Override
			public boolean isWritable()
			{
				return false;
			}
			
			@Override
			public boolean isReadable()
			{
				return true;
			}
			
			@Override
			public void setValue(Object value) throws Exception
			{
				
			}
			
			@Override
			public Object getValue() throws Exception
			{
				return source.get();
			}
			
			@Override
			public SnmpDataType getSnmpDataType()
			{
				return type;
			}
		};
	}

	/**
	 * The same id array serves both as the OID reported by the accessor and as the mount path, so
	 * the leaf reports the OID it is mounted under.
	 */
	public static SnmpFinalNode addRoAccessorToPath(SnmpDispatchNode root, int[] id, SnmpDataType type, SimpleGet<Object> getter, boolean forceOverride)
	{
		SnmpOid oid = SnmpOid.newInstance(id);
		SnmpFinalNode ret = new SnmpFinalNode(createReadOnlyAttributeAccessor(oid, type, getter));
		addToPath(root, id, ret, forceOverride);
		return ret;
	}
	
	/**
	 * Builds a read-only leaf without mounting it anywhere.
	 */
	public static SnmpFinalNode createFinalNode(SnmpOid oid, SnmpDataType type, SimpleGet<?> getter)
	{
		return new SnmpFinalNode(createReadOnlyAttributeAccessor(oid, type, getter));
	}

	public static SnmpNode addSnmpObjectToPath(SnmpMibDispatch root, int[] path, Object node, boolean forceOverride)
	{
		return addSnmpObjectToPath(root, path, node, forceOverride, null);
	}
	
	/**
	 * The object is wrapped before mounting. A null node wraps to null, and that null is what gets
	 * mounted.
	 */
	public static SnmpNode addSnmpObjectToPath(SnmpMibDispatch root, int[] path, Object node, boolean forceOverride,
		ReflectionExtraDataProvider redp)
	{
		SnmpNode add = wrapSnmpObject(null, null, redp, node);
		addToPath(root, path, add, forceOverride);
		return add;
	}
	
	/**
	 * Called by createReflectNode with (source, connection, target); a non-null result is
	 * published under index 10 of the descriptor.
	 */
	public static interface ReflectionExtraDataProvider extends GetBy3<Object, Object, Object, Object> {}
	
	/**
	 * Maps a value class to an SNMP type. For example int or Integer gives integer32, long gives
	 * counter64, and double is sent as an octetString. Any other class yields null, which
	 * wrapSnmpBean treats as a complex value.
	 */
	public static SnmpDataType recogniseSnmpDataType(Class cls)
	{
		cls = PrimitiveTools.toObjectClassType(cls, cls);
		
		if(String.class == cls)
		{
			return SnmpDataType.octetString;
		}
		else if(Boolean.class == cls
		|| Byte.class == cls
		|| Character.class == cls
		|| Short.class == cls
		|| Integer.class == cls)
		{
			return SnmpDataType.integer32;
		}
		else if(Double.class == cls
			 || Float.class == cls)
		{
			return SnmpDataType.octetString;
		}
		else if(Long.class == cls)
		{
			return SnmpDataType.counter64;
		}
		else if(SnmpOid.class == cls)
		{
			return SnmpDataType.objectIdentifier;
		}
		
		return null;
	}
	
	/**
	 * Used by wrapSnmpBean to list the public instance methods of a bean class.
	 */
	public static final Mirror.MethodSelector SELECT_ALL_PUBLIC_INSTANCE_METHOD = new Mirror.MethodSelector(
			true,
			Mirror.Visibility.Public,
			Mirror.BelongTo.Instance,
			Mirror.Select.IsNot,
			Mirror.Select.All,
			Mirror.Select.All,
			Mirror.Select.All,
			Mirror.Select.All);
	
	/**
	 * Builds the descriptor node: 1 name, 2 description, 3 node type, 4 item count,
	 * 10 provider data, 11 annotated extra information, 12 extra data of the target.
	 */
	protected static SnmpNode createReflectNode(String name, String description, SnmpNodeType type, SimpleGet<Integer> itemsCount, ReflectionExtraDataProvider redp, Object source, Object connection, Object target)
	{
		SnmpRequestSensitiveDispatchCollection ret = new SnmpRequestSensitiveDispatchCollection();
		
		// Name and description leaves are added only when non-blank, while type and item count
		// leaves are always present.
		if(!StringTools.isNullOrTrimEmpty(name))
		{
			ret.addNodeFactory(1, (given) ->
			{
				return createFinalNode(given, SnmpDataType.octetString, () -> name);
			});
		}
		
		if(!StringTools.isNullOrTrimEmpty(description))
		{
			ret.addNodeFactory(2, (given) ->
			{
				return createFinalNode(given, SnmpDataType.octetString, () -> description);
			});
		}
		
		ret.addNodeFactory(3, (given) ->
		{
			return createFinalNode(given, SnmpDataType.octetString, () -> type.name());
		});
		
		// itemsCount is evaluated on each read, so counters that callers increment after building
		// the descriptor are still reflected.
		ret.addNodeFactory(4, (given) ->
		{
			return createFinalNode(given, SnmpDataType.integer32, itemsCount);
		});
		
		if(null != redp)
		{
			// The provider is queried once, when the descriptor is built, not on each request.
			Object info = redp.getBy(source, connection, target);
			
			if(null != info)
			{
				ret.addNodeFactory(10, (given) ->
				{
					return wrapSnmpObject(null, null, null, info);
				});
			}
		}
		
		// Annotations are read only when connection is a Method, which is how wrapSnmpBean passes
		// the getter.
		if(connection instanceof Method) 
		{
			Method m = (Method) connection;
			SnmpExtraInformation[] infos = m.getAnnotationsByType(SnmpExtraInformation.class);
			
			if(null != infos && infos.length>0)
			{
				Map<Integer, String> add = new SmallMap<>();
				for(SnmpExtraInformation info:infos)
				{
					// When two annotations share an index, the later one wins in the map.
					add.put(info.index(), info.data());
				}
				
				ret.addNodeFactory(11, (given) ->
				{
					return wrapSnmpObject(null, null, null, add);
				});
			}
		}
		
		if(target instanceof SnmpReflectExtraData)
		{
			// The extra data map is fetched once here and reused for every request.
			Map<Integer, String> tar = ((SnmpReflectExtraData)target).getExtraData();
			ret.addNodeFactory(12, (given) ->
			{
				return wrapMapSource(tar, null, null, () -> tar, null);
			});
		}
		else if(target instanceof GetBy1)
		{
			try
			{
				// For a getter-style target the extra data is fetched per request, by applying the
				// target to the requested OID.
				GetBy1<Object, SnmpOid> get = (GetBy1) target;
				if(get instanceof SnmpReflectExtraData)
				{
					ret.addNodeFactory(12, (given) ->
					{
						Map<Integer, String> map = ((SnmpReflectExtraData) get.getBy(given)).getExtraData();
						return wrapMapSource(map, null, null, () -> map, null);
					});
				}
			}
			catch(Exception e)
			{
				LoggingTools.tryLogFormatException(LOG, LogLevel.ERROR, e, "Error while getting SnmpReflectExtraData from `%s`: ", target);
			}
		}
		
		return ret;
	}
	
	public static GetBy1<SnmpNode, SnmpOid> wrapToSnmpObjectCreator(Object o)
	{
		return wrapToSnmpObjectCreator(null, null, null, o);
	}
	
	public static GetBy1<SnmpNode, SnmpOid> wrapToSnmpObjectCreator(Object o, ReflectionExtraDataProvider redp)
	{
		return wrapToSnmpObjectCreator(null, null, redp, o);
	}
	
	/**
	 * Picks a node factory by the runtime type of o, checked in this order: relative OID, String
	 * or boxed primitive, Collection, Map, anything else. o must not be null, because its class is
	 * read. Scalar leaves hold the value o as captured, and the collection, map and object
	 * factories ignore the requested OID.
	 */
	public static GetBy1<SnmpNode, SnmpOid> wrapToSnmpObjectCreator(Object source, Object connection, ReflectionExtraDataProvider redp, Object o)
	{
		if(o instanceof SnmpRelativeOid)
		{
			return (SnmpOid given) ->
			{
				// The relative OID is resolved against the OID being requested and published as
				// text.
				return createFinalNode(given, SnmpDataType.octetString, () -> ((SnmpRelativeOid)o).resolve(given).toString());
			};
		}
		else if(String.class == o.getClass() || PrimitiveTools.isPrimitiveTypeObject(PrimitiveTools.translatePrimitiveToObjectType(o.getClass())))
		{
			return (SnmpOid given) ->
			{
				return createFinalNode(given,  recogniseSnmpDataType(o.getClass()), () -> o);
			};
		}
		else if(o instanceof Collection)
		{
			return (getter) -> wrapCollectionSource(source, connection, redp, () -> (Collection)o, null);
		}
		else if(o instanceof Map)
		{
			return (getter) -> wrapMapSource(source, connection, redp, () -> (Map)o, null);
		}
		else
		{
			return (getter) -> wrapSnmpObject(source, connection, redp, o);
		}
	}

	/**
	 * Wraps a collection source as a proxy whose children are numbered from 1 in iteration order.
	 * A null element consumes its index but gets no node, so [a, null, b] yields indices 1 and 3
	 * with an item count of 2. The descriptor at index 0 exists only when info is given.
	 */
	protected static SnmpNode wrapCollectionSource(Object source, Object connection, ReflectionExtraDataProvider redp, SimpleGet<Collection> src, SnmpReflectFields info)
	{
		return new SnmpProxyNode()
		{
			protected Collection prev;
			
			@Override
			public synchronized void beforeAccess()
			{
				try
				{
					Collection now = src.get();
					// The snapshot is compared and stored as prev, so later in-place changes to
					// the source do not alter it.
					Collection copy = null == now? null:new ArrayList<>(now);
					
					// The node tree is rebuilt only on first access or when the source value
					// differs from a copy of the previous one by Mirror.equals, so a collection
					// changed in place is rebuilt too; an unchanged value reuses the built tree.
					if(null == original || !Mirror.equals(prev, copy))
					{
						SnmpRequestSensitiveDispatchCollection ret = new SnmpRequestSensitiveDispatchCollection();
						
						// A one-element array lets the descriptor lambda read the final count
						// after the loop below has incremented it.
						int[] items = new int[]{0};
						
						if(null != info)
						{
							ret.addNodeFactory(0, createReflectNode(
									null == info? null:info.getName(),
									null == info? null:info.getDescription(),
											SnmpNodeType.ENUMERATION,
											() -> items[0],
									redp,
									source,  connection, src));
						}
						
						// A null source collection yields an empty node, and its null snapshot is
						// kept as prev.
						if(null != now)
						{
							int i = 1;
							for(Object o: now)
							{
								if(null != o)
								{
									ret.addNodeFactory(i, wrapToSnmpObjectCreator(source, connection, redp, o));
									items[0]++;
								}
								
								i++;
							}
						}
						
						prev = copy;
						original = ret;
					}
				}
				catch(Exception e)
				{
					Mirror.propagateAnyway(e);
				}
			}
			
			public String toString()
			{
				return "SnmpTools.wrapCollectionSource(src: `"+src+"`, info: `"+info+"`)";
			}
		};
	}
	
	/**
	 * Wraps a map source as a proxy whose children are indexed by each key converted with
	 * CastTo.Int. Entries with a null value, or a key that does not convert, are skipped. For
	 * example {5: "a", 7: null} yields only index 5 and an item count of 1.
	 */
	protected static SnmpNode wrapMapSource(Object source, Object connection, ReflectionExtraDataProvider redp, SimpleGet<Map> src, SnmpReflectFields info)
	{
		return new SnmpProxyNode()
		{
			protected Map<Object, Object> prev;
			
			@Override
			public synchronized void beforeAccess()
			{
				try
				{
					Map<Object, Object> now = src.get();
					
					// prev is a copy, which equals any map with the same entries, so a map
					// changed in place is rebuilt too.
					if(null == original || !Mirror.equals(prev, now))
					{
						SnmpRequestSensitiveDispatchCollection ret = new SnmpRequestSensitiveDispatchCollection();
						
						int[] items = new int[]{0};
						if(null != info)
						{
							ret.addNodeFactory(0, createReflectNode(
										null == info? null:info.getName(),
										null == info? null:info.getDescription(),
												SnmpNodeType.ENUMERATION,
												() -> items[0],
										redp,
										source, connection, src));
						}
						
						if(null != now)
						{
							for(Map.Entry<Object, Object> kv:now.entrySet())
							{
								Object v = kv.getValue();
								if(null != v)
								{
									Integer index = (Integer) CastTo.Int.cast(kv.getKey());
									
									if(null != index)
									{
										ret.addNodeFactory(index, wrapToSnmpObjectCreator(source, connection, redp, v));
										items[0]++;
									}
								}
							}
						}
						
						// A HashMap copy detaches prev from the live map for the next comparison.
						prev = null == now? null:new HashMap<>(now);
						original = ret;
					}
				}
				catch(Exception e)
				{
					Mirror.propagateAnyway(e);
				}
			}
			
			public String toString()
			{
				return "SnmpTools.wrapMapSource(src: `"+src+"`, info: `"+info+"`)";
			}
		};
	}
	
	public static SnmpNode wrapSnmpObject(Object node, ReflectionExtraDataProvider redp)
	{
		return wrapSnmpObject(null, null, redp, node);
	}
	
	/**
	 * Decides by runtime type: an SnmpNode is used as is, collections and maps become proxies, and
	 * a String becomes a dispatch node with its value as a leaf at index 1. Everything else, boxed
	 * primitives included, is reflected as a bean. Unlike wrapToSnmpObjectCreator, a String here
	 * is nested one level below its node.
	 */
	protected static SnmpNode wrapSnmpObject(Object source, Object connection, ReflectionExtraDataProvider redp, Object node)
	{
		if(null == node) return null;
		
		if(node instanceof SnmpNode)
		{
			return (SnmpNode) node;
		}
		else if(node instanceof Collection)
		{
			return wrapCollectionSource(source, connection, redp, () -> (Collection) node, null);
		}
		else if(node instanceof Map)
		{
			return wrapMapSource(source, connection, redp, () -> (Map) node, null);
		}
		else if(node instanceof String)
		{
			SnmpRequestSensitiveDispatchCollection ret = new SnmpRequestSensitiveDispatchCollection();
			ret.addNodeFactory(1, (given) ->
			{
				return SnmpFinalNode.wrap(given, SnmpDataType.octetString, () -> node);
			});
			
			return ret;
		}
		else
		{
			return wrapSnmpBean(node, redp);
		}
	}
	
	/**
	 * Creates a proxy that rebuilds its node from the current source value,
	 * reusing the previous node while the value is unchanged if caching is enabled.
	 */
	public static GetBy1<SnmpNode, SnmpOid> createRelativeDemandProxy(GetBy1<SnmpNode, Object> nodeCreator, SimpleGet<Object> source, boolean useCache)
	{
		return (given) -> 
		{
			return new SnmpProxyNode()
			{
				protected Object prev;
				
				@Override
				public void beforeAccess()
				{
					Object now = null;
					try
					{
						now = source.get();
					}
					catch(Exception e)
					{
						// A failing source does not throw. Its stack trace text becomes the value
						// handed to nodeCreator.
						now = Format.getPrintedStackTrace(e);
					}
					
					// With useCache off, the node is rebuilt on every access.
					if(null == original || !useCache || !Mirror.equals(prev, now))
					{
						if(null == now)
						{
							// The substitution happens after the comparison and is stored in prev,
							// so a source that keeps returning null never equals prev and is
							// rebuilt on each access.
							now = "null";
						}
						
						original = nodeCreator.getBy(now);
						prev = now;
					}
				}
				
				public String toString()
				{
					return "createRelativeDemandProxy(nodeCreator: `"+nodeCreator+"`, source: `"+source+"`, useCache: `"+useCache+"`)";
				}
			};
		};
	}
	
	@Deprecated
	public static SimpleGet<Object> wrapMethodGetterWithLogging(Method m, Object subject)
	{
		return () ->
		{
			try
			{
				return m.invoke(subject);
			}
			catch(Exception e)
			{
				LoggingTools.tryLogFormatException(LOG, LogLevel.ERROR, e, "Exception while invoking method `%s` on `%s`", m, subject);
				Mirror.propagateAnyway(e);
				return null;
			}
		};
	}
	
	/**
	 * Returns null unless the method has SnmpNodeDetails or SnmpAlternativeNodeType;
	 * SnmpAlternativeElementsCount alone is not enough. A missing count is reported as length -1,
	 * which wrapSnmpBean reads as "not given".
	 */
	public static @MayNull SnmpAllReflectInformation tryExtractReflectInformation(Method m)
	{
		SnmpNodeDetails info = m.getAnnotation(SnmpNodeDetails.class);
		SnmpAlternativeNodeType type = m.getAnnotation(SnmpAlternativeNodeType.class);
		SnmpAlternativeElementsCount count = m.getAnnotation(SnmpAlternativeElementsCount.class);
		
		if(null == info && null == type)
		{
			return null;
		}
		
		return new SnmpAllReflectInformation()
		{
			@Override
			public SnmpNodeType getType()
			{
				return null == type? null:type.getType();
			}
			
			@Override
			public int getLength()
			{
				return null == count? -1:count.length();
			}
			
			@Override
			public String getName()
			{
				return null == info? null:info.name();
			}
			
			@Override
			public String getDescription()
			{
				return null == info? null:info.description();
			}
		};
	}
	
	public static SnmpNode wrapSnmpBean(Object node)
	{
		return wrapSnmpBean(node, null);
	}
	
	/**
	 * Reflects a bean into a dispatch node. Each public zero-argument method annotated with
	 * SnmpIndex is mounted at its index and re-invoked on access. Collection and Map returns
	 * become proxies, relative OIDs and unrecognised types become demand proxies over the value,
	 * and recognised scalars become leaves. Methods marked SnmpSubnode get their own level with a
	 * descriptor at 0 and the value at 1.
	 */
	public static SnmpNode wrapSnmpBean(Object node, ReflectionExtraDataProvider redp)
	{
		Mirror.ClassData cd = Mirror.getClassData(node.getClass());
		
		Method[] methods = cd.select(SELECT_ALL_PUBLIC_INSTANCE_METHOD);
		
		SnmpRequestSensitiveDispatchCollection ret = new SnmpRequestSensitiveDispatchCollection();
		int[] itemsCount = new int[]{0};
		
		// The bean gets a descriptor at index 0 only when it implements one of these interfaces.
		// Its item count is read lazily, so it sees the counter after the method loop.
		if(node instanceof SnmpReflectFields || node instanceof SnmpReflectExtraData)
		{
			String name = null, detail = null;
			if(node instanceof SnmpReflectFields)
			{
				SnmpReflectFields srf = (SnmpReflectFields) node;
				name = srf.getName();
				detail = srf.getDescription();
			}
			
			SnmpNode cre = createReflectNode(
					name, detail,
					node instanceof SnmpReflectAltType? ((SnmpReflectAltType) node).getType():SnmpNodeType.COLLECTION,
					node instanceof SnmpReflectAltType? ()->((SnmpReflectAltType) node).getLength(): ()->itemsCount[0],
					redp ,
					null, null, node);
			
			ret.addNodeFactory(0, cre);
		}
		
		for(Method m:methods)
		{
			// The getters are invoked with no arguments, so methods that take parameters cannot be
			// published.
			if(0 != m.getParameters().length)
			{
				continue;
			}
			
			SnmpIndex index = m.getAnnotation(SnmpIndex.class);
			if(null != index)
			{
				Class retType = m.getReturnType();

				// Null here means the return type is not a scalar and must be wrapped as an
				// object.
				SnmpDataType type = recogniseSnmpDataType(retType);
				
				SnmpNodeType nodeType = SnmpNodeType.EXACT_VALUE;
				SimpleGet<Integer> nodeItemCount = () -> 1;
				GetBy1<SnmpNode, SnmpOid> getter = null;
				
				SimpleGet<Object> invoke = wrapMethodGetterWithLogging(m, node);
				
				SnmpAllReflectInformation info = tryExtractReflectInformation(m);
				
				if(Collection.class.isAssignableFrom(retType))
				{
					ret.addNodeFactory(index.index(), wrapCollectionSource(node, m, redp, (SimpleGet<Collection>)(SimpleGet)invoke, info));
					// Every mounted method adds one to the bean's item count, whatever its shape.
					itemsCount[0]++;
				}
				else if(Map.class.isAssignableFrom(retType))
				{
					ret.addNodeFactory(index.index(), wrapMapSource(node, m, redp, (SimpleGet<Map>)(SimpleGet)invoke, info));
					itemsCount[0]++;
				}
				else
				{
					if(SnmpRelativeOid.class.isAssignableFrom(retType))
					{
						getter = (given) ->
						{
							// Each request builds a fresh demand proxy that resolves the relative
							// OID against the requested OID, so its cache lives only as long as
							// that proxy.
							return createRelativeDemandProxy((o) -> wrapToSnmpObjectCreator(node, m, redp, o).getBy(given), invoke, true).getBy(given);
						};
					}
					else if(null == type)
					{
						// The returned object is re-wrapped through wrapSnmpObject whenever its
						// value stops being equal to the previous one.
						getter = createRelativeDemandProxy((o) -> wrapSnmpObject(node, m, redp, o), invoke, true);
					}
					else
					{
						getter = (given) ->
						{
							return SnmpFinalNode.wrap(given, type, invoke);
						};
					}
					
					if(null != getter)
					{
						itemsCount[0]++;
						
						boolean subnode = (null != m.getAnnotation(SnmpSubnode.class));
						
						if(subnode)
						{
							SnmpRequestSensitiveDispatchCollection add = new SnmpRequestSensitiveDispatchCollection();
							
							// Type and count fall back in order: the method's annotations, then
							// the bean's alternative type, then EXACT_VALUE with a count of 1. For
							// example, a method with only SnmpNodeDetails on a plain bean gives
							// EXACT_VALUE and 1.
							add.addNodeFactory(0, createReflectNode(
								null == info? null:info.getName(),
								null == info? null:info.getDescription(),
										null != info && null != info.getType()? info.getType():node instanceof SnmpReflectAltType? ((SnmpReflectAltType) node).getType():nodeType,
												null != info && -1 != info.getLength()? ()->info.getLength():node instanceof SnmpReflectAltType? ()->((SnmpReflectAltType) node).getLength(): nodeItemCount,
										redp ,
										node, m, invoke));
							
							add.addNodeFactory(1, getter);
							
							ret.addNodeFactory(index.index(), add);
						}
						else
						{
							ret.addNodeFactory(index.index(), getter);
						}
					}
				}
			}
		}
		
		return ret;
	}
}

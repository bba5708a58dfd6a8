/*
 * Resolves child nodes lazily from factories keyed by index, choosing for a requested index the
 * factory with the smallest key at or above it. Each lookup builds an OID from the dispatch's
 * current path, moves the dispatch on, then answers from a per-OID cache or creates a node and
 * caches it. The factory map is synchronized and the cache is concurrent.
 */
package eu.selvono.snmp;

import eu.javaexperience.collection.map.KeyVal;
import eu.javaexperience.interfaces.simple.getBy.GetBy1;
import eu.javaexperience.log.JavaExperienceLoggingFacility;
import eu.javaexperience.log.LogLevel;
import eu.javaexperience.log.Loggable;
import eu.javaexperience.log.Logger;
import eu.javaexperience.log.LoggingTools;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map.Entry;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.sf.snmpadaptor4j.api.AttributeAccessor;
import net.sf.snmpadaptor4j.object.SnmpOid;

public class SnmpRequestSensitiveDispatchCollection implements SnmpNode
{
	protected static final Logger LOG = JavaExperienceLoggingFacility.getLogger(new Loggable("SnmpRequestSensitiveDispatchCollection"));

	/**
	 * Maps a requested OID to the index and node chosen for it; several OIDs can share one entry
	 * object.
	 */
	protected ConcurrentMap<SnmpOid, Entry<Integer, SnmpNode>> nodeCache = new ConcurrentHashMap<>();
	/**
	 * Kept sorted by index so that ceilingEntry can find the first factory at or above a requested
	 * index.
	 */
	protected NavigableMap<Integer, GetBy1<SnmpNode, SnmpOid>> nodeFactories = Collections.synchronizedNavigableMap(new TreeMap<>()); 

	public void addNodeFactory(Integer index, GetBy1<SnmpNode, SnmpOid> factory)
	{
		nodeFactories.put(index, factory);
	}
	
	/**
	 * The factory ignores the OID it is given, so every index resolved to this key gets the same
	 * node.
	 */
	public void addNodeFactory(Integer index, SnmpNode node)
	{
		nodeFactories.put(index, (oid) -> node);
	}

	@Override
	public Entry<Integer, SnmpNode> getSubNodeGte(SnmpPathDispatch dispatch)
	{
		// The cache key is taken from the current path before jumpNextNode moves the dispatch on.
		SnmpOid oid = SnmpOid.newInstance(dispatch.copyCurrentPath());
		
		dispatch.jumpNextNode();
		
		Entry<Integer, SnmpNode> o = nodeCache.get(oid);
		
		if(null == o)
		{
			int[] roid = oid.getOid();
			
			roid = Arrays.copyOf(roid, roid.length);
			// The last element of the path is the index being asked for.
			Integer index = roid[roid.length-1];
			
			// Example: with factories at 2 and 5, a request for 3 picks 5, while a request for 6
			// finds none and yields null.
			Entry<Integer, GetBy1<SnmpNode, SnmpOid>> creEnt = nodeFactories.ceilingEntry(index);
			
			if(null == creEnt)
			{
				LoggingTools.tryLogFormat(LOG, LogLevel.TRACE, "Requesting oid `%s` returns: null", oid);
				return null;
			}
			
			int dst = creEnt.getKey();
			
			// The factory receives the OID with its last element replaced by the factory's own
			// key.
			roid[roid.length-1] = creEnt.getKey();
			
			SnmpOid actOid = SnmpOid.newInstance(roid);
			
			KeyVal<Integer, SnmpNode> val = new KeyVal<>(creEnt.getKey(), creEnt.getValue().getBy(actOid));

			// cache the created node for the requested oid and for every
			// non-negative index up to the factory's key
			nodeCache.put(oid, val);
			// Example: index 3 with key 5 also stores the entry under the OIDs ending in 3, 4 and
			// 5; a negative index starts the loop at 0, so that OID is covered only by the put
			// above.
			for(int i=Math.max(index, 0);i<=dst;i++)
			{
				roid[roid.length-1] = i;
				
				nodeCache.put
				(
					SnmpOid.newInstance(Arrays.copyOf(roid, roid.length)),
					val
				);
			}
			
			o = val;
		}
		
		LoggingTools.tryLogFormat(LOG, LogLevel.TRACE, "Requesting oid `%s` returns: `%s`: `%s`", oid, o.getKey(), o.getValue());

		return o;
	}

	@Override
	public boolean hasSubNodes()
	{
		// Always reports children, so the walk goes into this node instead of treating it as a
		// leaf.
		return true;
	}

	@Override
	public AttributeAccessor getAccessor()
	{
		return null;
	}

}

package eu.selvono.snmp;

import eu.javaexperience.collection.map.KeyVal;
import eu.javaexperience.log.JavaExperienceLoggingFacility;
import eu.javaexperience.log.LogLevel;
import eu.javaexperience.log.Loggable;
import eu.javaexperience.log.Logger;
import eu.javaexperience.log.LoggingTools;
import eu.javaexperience.reflect.Mirror;

import java.util.Arrays;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;

import net.sf.snmpadaptor4j.api.AttributeAccessor;
import net.sf.snmpadaptor4j.api.SnmpMib;
import net.sf.snmpadaptor4j.object.SnmpOid;

/*TODO implement hash based cache using SnmpPathDispatch as key
 * with the Id of the last element as differential
 * 
 * 0 -7-6-8-9-3
 * 0 -12-3-4-5-7
 * 0 -6-6-8-9
 * 0 -6-6-9
 * 
 * The revelant hashcache block is the Set<int>[7] [12] [6-8-9, 6-9] [3-4-5-7]
 * Using that information we can lookup from a given node very fast
 * 
 * Can we build an O(1) per node requests? Check the documentation
 * if it was invalidated, this is also can be used as a simple hash map access
 * when invalidation is needed, the offending branch can be scrambled. if the 
 * scrambled node is found by searching, we can start to clean the required cache
 * parts
 */
public class SnmpMibDispatch extends SnmpDispatchNode implements SnmpMib
{
	protected static final Logger LOG = JavaExperienceLoggingFacility.getLogger(new Loggable("SnmpMibDispatch"));
	
	public void addNode(Integer id, SnmpNode node)
	{
		subNodes.put(id, node);
	}
	
	public SnmpNode getNode(Integer id)
	{
		return subNodes.get(id);
	}

	@Override
	public AttributeAccessor find(SnmpOid oid)
	{
		LoggingTools.tryLogFormat(LOG, LogLevel.DEBUG, "SnmpMibDisaptch.find(this: `%s`, oid: `%s`)", this, oid);
		SnmpPathDispatch dispatch = new SnmpPathDispatch(oid, 0);
		
		// The root is wrapped in an entry so the loop treats it like any sub-node; the key -1 is
		// never compared.
		Entry<Integer, SnmpNode> o = new KeyVal<Integer, SnmpNode>(-1,this);
		
		int prevIndex = -1;
		do
		{
			// A node that did not advance the cursor would dispatch the same component forever, so
			// this throws instead.
			if(prevIndex == dispatch.getCurrentPathIndex())
			{
				LoggingTools.tryLogFormat(LOG, LogLevel.ERROR, "SnmpMibDisaptch.find: Snmp dispatch looping ocurred when dispatching oid: `%s` at node: `%s`, node: `%s`", oid, prevIndex, o); 
				throw new RuntimeException("Snmp dispatch loop exception oid: "+oid+", node: "+o+" index: "+prevIndex);
			}
			
			prevIndex = dispatch.getCurrentPathIndex();
			Integer id = dispatch.getCurrentPathOid();
			
			boolean last = dispatch.isLastDispatch();
			
			o = o.getValue().getSubNodeGte(dispatch);	
			
			if(null == o)
			{
				return null;
			}
			
			// A larger key from the ceiling lookup means the OID is not in the tree.
			if(!o.getKey().equals(id))
			{
				return null;
			}
			
			// On the last component the matched node's accessor is returned; a dispatch node gives
			// null, so a GET on an inner OID finds nothing.
			if(last && o.getKey().equals(id))
			{
				return o.getValue().getAccessor();
			}
		}
		while(dispatch.hasNexOidPath());
		
		return null;
	}

	@Override
	public AttributeAccessor next(SnmpOid oid)
	{
		LoggingTools.tryLogFormat(LOG, LogLevel.DEBUG, "SnmpMibDisaptch.next(this: `%s`, oid: `%s`)", this, oid);
		
		SnmpNode ret = null;
		
		try
		{		
			SnmpPathDispatch dispatch = new SnmpPathDispatch(oid, 0);
			ret = findNext(this, dispatch, false);
		}
		catch(Exception e)
		{
			LoggingTools.tryLogFormatException(LOG, LogLevel.ERROR, e, "SnmpMibDisaptch.next(this: `%s`, oid: `%s`): Exception: ", this, oid);
			Mirror.propagateAnyway(e);
		}
		LoggingTools.tryLogFormat(LOG, LogLevel.DEBUG, "SnmpMibDisaptch.next(this: `%s`, oid: `%s`): found next: `%s`", this, oid, ret);
		// Null when no leaf follows oid.
		return null == ret ? null : ret.getAccessor();
	}
	
	/**
	 * Copies the path up to at, sets component at to newValue and puts the cursor at index.
	 * Example: path [1,3,6], at 1, newValue 4, index 2 gives [1,4] with the cursor past the end.
	 */
	protected static SnmpPathDispatch modifyDispatchFrom(SnmpPathDispatch proto, int at, int newValue, int index)
	{
		int[] path = Arrays.copyOf(proto.oids, at+1);
		
		path[at] = newValue;
		
		return new SnmpPathDispatch(path, index);
	}
	
	/**
	 * Returns the first leaf of node's subtree in key order, or null when the subtree holds no
	 * leaf.
	 */
	protected static final SnmpNode getDepthFirst(SnmpPathDispatch from, SnmpNode node)
	{
		int[] dsp = Arrays.copyOf(from.oids, from.index+1);
		// -1 is below every non-negative key, so the ceiling lookup yields the least sub-node.
		dsp[from.index] = -1;
		SnmpPathDispatch disp = new SnmpPathDispatch(dsp, from.index);
		
		if(node.hasSubNodes())
		{
			Entry<Integer, SnmpNode> next = node.getSubNodeGte(disp);
			// Undoes the advance made by getSubNodeGte so the cursor stays on this level between
			// lookups.
			disp.jumpPreviousNode();
			// A sub-node whose subtree holds no value is passed over for the one after it.
			while(null != next)
			{
				// dsp is the array disp holds, so this write changes the path the child sees.
				dsp[from.index] = next.getKey();
				
				disp.jumpNextNode();
				SnmpNode ret = getDepthFirst(disp, next.getValue());
				if(null != ret)
				{
					return ret;
				}
				
				disp.jumpPreviousNode();
				dsp[from.index] = next.getKey() + 1;
				next = node.getSubNodeGte(disp);
				disp.jumpPreviousNode();
			}
			
			return null;
		}
		else
		{
			return node;
		}
	}
	
	/**
	 * Returns the first leaf after the path of dispatch within node's subtree; with exact set, a
	 * leaf equal to that path also counts, since callers set exact only after raising a component
	 * by one.
	 */
	protected static final SnmpNode findNext(SnmpNode node, SnmpPathDispatch dispatch, boolean exact)
	{
		int pathIndex = dispatch.getCurrentPathIndex();
		Integer req = dispatch.getCurrentPathOid();
		// The lookup advances the cursor, so isInvalid below tells whether req was the last
		// component.
		Entry<Integer, SnmpNode> n = node.getSubNodeGte(dispatch);
	
		// Nothing sits under req itself; the answer is the first leaf of the next larger sub-node.
		if(n != null && n.getKey() > req)
		{
			SnmpNode first = getDepthFirst
			(
				modifyDispatchFrom
				(
					dispatch,
					pathIndex,
					n.getKey(),
					pathIndex+1
				),
				n.getValue()
			);
			
			// An empty subtree holds no value: the walk goes on after it.
			return null != first ? first : findNext
			(
				node,
				modifyDispatchFrom
				(
					dispatch,
					pathIndex,
					n.getKey() + 1,
					pathIndex
				),
				true
			);
		}
		
		SnmpNode next = null == n ? null : n.getValue();
	
		if(null == next)
		{
			return null;
		}

		// Here n's key equals req and req was the last component; a leaf there is the requested
		// OID itself.
		if(dispatch.isInvalid())
		{
			if(next.hasSubNodes())
			{
				SnmpNode first = getDepthFirst
				(
					modifyDispatchFrom
					(
						dispatch,
						pathIndex,
						n.getKey(),
						pathIndex+1
					),
					next
				);
				
				if(null != first)
				{
					return first;
				}
			}
			else if(exact)
			{
				return next;
			}
			
			// An empty subtree, or the leaf that was asked for: the walk goes on after it.
			return findNext
			(
				node,
				modifyDispatchFrom
				(
					dispatch,
					pathIndex,
					dispatch.oids[pathIndex] + 1,
					pathIndex
				),
				true
			);
		}
		
		
		// The cursor already stands at the next component, so the child continues with the rest of
		// the path.
		next = findNext(next, dispatch, false);
			
		if(null == next)
		{
			// Nothing follows the path inside that child: the walk retries at this level with the
			// component raised by one.
			return findNext
			(
				node,
				modifyDispatchFrom
				(
					dispatch,
					pathIndex,
					dispatch.oids[pathIndex] + 1,
					pathIndex
				),
				true
			);
		}
		
		return next;
	}
	
	@Override
	public SortedMap<SnmpOid, AttributeAccessor> nextSet(SnmpOid oid)
	{
		// The body runs at most 29 times, since the counter is decremented before the first test.
		int next = 30;
		SortedMap<SnmpOid, AttributeAccessor> ret = new TreeMap<>();
		
		while(--next > 0)
		{
			AttributeAccessor req = next(oid);
			if(null == req)
			{
				break;
			}
			
			// Each step continues from the OID of the accessor just found.
			oid = req.getOid();
			
			ret.put(oid, req);
		}
		
		return ret;
	}
}

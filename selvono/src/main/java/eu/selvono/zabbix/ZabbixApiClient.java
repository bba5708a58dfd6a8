/*
 * Turns calls on Zabbix API interfaces into JSON-RPC requests sent over HTTP through dynamic
 * proxies. The constructor wraps a root node with an empty path in a ZabbixRoot proxy, and every
 * call on it goes through MAPPER. A getter that returns a ZabbixApi type yields a child proxy with
 * a longer path. Any other method goes to executeRpcCall, which sends it as "path.method" with
 * annotated parameters, posts it to the client's url and converts the reply by return type. login
 * stores the returned session id, every later request sends it as auth, and logout clears it.
 */
package eu.selvono.zabbix;

import eu.javaexperience.collection.map.SmallMap;
import eu.javaexperience.datareprez.DataArray;
import eu.javaexperience.datareprez.DataObject;
import eu.javaexperience.datareprez.DataReprezTools;
import eu.javaexperience.datareprez.convertFrom.ModifiableObject;
import eu.javaexperience.datareprez.jsonImpl.DataObjectJsonImpl;
import eu.javaexperience.generic.annotations.Ignore;
import eu.javaexperience.interfaces.simple.getBy.GetBy3;
import eu.javaexperience.io.IOTools;
import eu.javaexperience.pdw.BeanTools;
import eu.javaexperience.pdw.ProxyDataWrapperTools;
import eu.javaexperience.reflect.Mirror;
import eu.javaexperience.rpc.bidirectional.BidirectionalRpcDefaultProtocol;
import eu.javaexperience.url.UrlTools;
import eu.selvono.zabbix.annotation.ExtraParameters;
import eu.selvono.zabbix.annotation.ParameterName;
import eu.selvono.zabbix.api.TargetObject;
import eu.selvono.zabbix.api.ZabbixApi;
import eu.selvono.zabbix.api.ZabbixApiUser;
import eu.selvono.zabbix.api.ZabbixGenericApiNode;
import eu.selvono.zabbix.api.ZabbixParameters;
import eu.selvono.zabbix.api.ZabbixRoot;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZabbixApiClient implements Closeable
{
	/**
	 * Endpoint every request is posted to; executeRpcCall reads it through each node's client, so
	 * a change affects later calls.
	 */
	protected String url;
	/**
	 * Goes into each request's "auth" field; login sets it, logout clears it, and it is null
	 * before the first login.
	 */
	protected String sessionId;
	
	public ZabbixApiClient(String url)
	{
		this.url = url;
		// The root node has an empty path, and its proxy routes every method through MAPPER, so
		// the root's getters build the first path segment.
		this.root = (ZabbixRoot)
				ProxyDataWrapperTools.wrapAccessor(
						new ZabbixGenericApiNode(this, ""),
						ZabbixRoot.class,
						MAPPER);
	}
	
	// Dispatches proxy calls: backend node methods, sub api nodes or remote RPC calls
	public static final GetBy3<Object, ZabbixGenericApiNode, Method, Object[]> MAPPER = new GetBy3<Object, ZabbixGenericApiNode, Method, Object[]>()
	{
		@Override
		public Object getBy(ZabbixGenericApiNode path, Method m, Object[] args)
		{
			String methodName = m.getName();
			try
			{
				// Names of ZabbixApi's own methods are answered by the node object itself instead
				// of the server; the match is by name only.
				if(BACKEND_IMPL_METHOD_NAMES.contains(methodName))
				{
					return relayApiCall(path, m, args);
				}
				
				switch(methodName)
				{
					case "clone":
					case "notifyAll":
					case "notify":
					case "wait":
					case "equals":
					case "hashCode":
						// Object's methods other than toString throw, so the proxy cannot be
						// compared, hashed, cloned or waited on.
						throw new RuntimeException("illegal operation on a proxy object: "+methodName);
					
					case "toString":
						return "Proxy generated Zabbix api node path: "+path.getApiPath();
					
					default:
						// A getter returning a ZabbixApi subtype becomes a child node named by the
						// method's C-like bean name, so chained getters build up the path; every
						// other method becomes a remote call.
						String reqName = BeanTools.getCLikeBeanName(m);
						
						Class<?> retType = m.getReturnType();
						if(ZabbixApi.class.isAssignableFrom(retType))
						{
							return wrapWithClass((Class<? extends ZabbixApi>) retType, path.nextPath(reqName));
						}
						return executeRpcCall(path, m, args);
				}
			}
			catch(Exception e)
			{
				Mirror.propagateAnyway(e);
			}
			
			return null;
		}
	};
	
	public static Object executeRpcCall(ZabbixGenericApiNode path, Method m, Object[] args) throws Exception
	{
		// The RPC method is the node's api path plus the Java method name; for example, path
		// "host" and method get give "host.get".
		String method = path.getApiPath()+"."+m.getName();
		
		DataObject to = DataObjectJsonImpl.instane.newObjectInstance();
		to.putString("jsonrpc", "2.0");
		to.putString("method", method);
		// Before login this is null, so the login request itself goes out with whatever session id
		// is stored at that time.
		to.putString("auth", path.getApiClient().sessionId);
		to.putString("id", "1");
		
		DataObject ps = to.newObjectInstance();
		Parameter[] params = m.getParameters();
		// A single ZabbixParameters argument is spread into params key by key, and null values are
		// skipped. Otherwise each parameter needs @ParameterName, and a missing one throws before
		// anything is sent.
		if(1 == params.length && ZabbixParameters.class.isAssignableFrom(params[0].getType()))
		{
			ZabbixParameters zps = (ZabbixParameters) args[0];
			
			for(String k:zps.keys())
			{
				Object val = zps.get(k);
				
				if(null != val)
				{
					DataReprezTools.put(BidirectionalRpcDefaultProtocol.DEFAULT_RPC_DATA_WRAPPER,ps, k, val);
				}
			}
		}
		else
		{
			for(int i=0;i<params.length;i++)
			{
				Parameter p = params[i];
				
				ParameterName pn = p.getAnnotation(ParameterName.class);
				if(null == pn)
				{
					throw new RuntimeException("No parameter name present at method signature `"+m+"` at parameter index `"+i+"`");
				}
				DataReprezTools.put(BidirectionalRpcDefaultProtocol.DEFAULT_RPC_DATA_WRAPPER,ps, pn.name(), args[i]);
			}
		}
		
		// The annotation string is parsed by UrlTools into a multi-valued map and reduced to one
		// value per key. The entries are then added as strings after the method's own parameters.
		ExtraParameters ep = m.getAnnotation(ExtraParameters.class);
		if(null != ep)
		{
			Map<String, String[]> p = new SmallMap<>();
			UrlTools.processArgsRequest(ep.params(), p);

			Map<String, String> map = UrlTools.convMapMulti(p);
			
			for(Map.Entry<String, String> kv:map.entrySet())
			{
				ps.putString(kv.getKey(), kv.getValue());
			}
		}
		
		to.putObject("params", ps);
		URL u = new URL(path.getApiClient().url);
		// The body is sent as UTF-8 JSON; if the reply cannot be parsed, the exception includes
		// the raw reply text.
		byte[] rj = post(u, to.getImpl().toString().getBytes(StandardCharsets.UTF_8));
		DataObject result = null;
		try
		{
			result = to.objectFromBlob(rj);
		}
		catch(Exception e)
		{
			throw new RuntimeException("Exception while parsing result: "+new String(rj, StandardCharsets.UTF_8), e);
		}
		
		// Any "error" member in the reply aborts the call with the method name and the whole
		// reply.
		if(result.has("error"))
		{
			throw new RuntimeException("Error while calling `"+method+"`: "+result.getImpl());
		}
		
		Class<?> ret = m.getReturnType();
		
		// For a List return type, each array element goes into a new instance of the element
		// class, which needs a no-arg constructor. A raw List falls through and gets the
		// unconverted result value.
		if(List.class.isAssignableFrom(ret))
		{
			DataArray arr = result.getArray("result");
			Type genRet = m.getGenericReturnType();
			
			if(genRet instanceof ParameterizedType)
			{
				Type[] typeArgs = ((ParameterizedType)genRet).getActualTypeArguments();
				if(typeArgs.length > 0)
				{
					Type t = typeArgs[0];
					// Only a concrete class extending ModifiableObject is accepted; a wildcard or
					// a type such as String throws, and the request has already been sent by then.
					if(t instanceof Class && ModifiableObject.class.isAssignableFrom((Class<?>) t))
					{
						ArrayList<Object> ar = new ArrayList<>();
						Class<?> target = (Class<?>) t;
						
						for(int i=0;i<arr.size();i++)
						{
							try
							{
								ModifiableObject dst = (ModifiableObject) target.newInstance();
								DataReprezTools.copyInto(dst, arr.getObject(i));
								ar.add(dst);
							}
							catch(Exception e)
							{
								// An element that fails to instantiate or copy is printed and left
								// out, so the list can be shorter than the reply array.
								e.printStackTrace();
							}
						}
						return ar;
					}
					else
					{
						throw new RuntimeException("The generic parameter of List returing type at method `"+m+"` doesn't extends "+TargetObject.class.getCanonicalName());
					}
				}
			}
		}
		
		
		// A single ModifiableObject return type is filled from the result object; any other type
		// gets the raw result value.
		if(ModifiableObject.class.isAssignableFrom(ret))
		{
			ModifiableObject dst = (ModifiableObject) ret.newInstance();
			DataReprezTools.copyInto(dst, result.getObject("result"));
			return dst;
		}
		
		return result.get("result");
	}

	public static <T extends ZabbixApi> T wrapWithClass(Class<T> cls, ZabbixGenericApiNode path) throws Exception
	{
		// An interface becomes another MAPPER proxy on the given node, so its calls dispatch the
		// same way.
		if(cls.isInterface())
		{
			return (T) ProxyDataWrapperTools.wrapAccessor(path, cls, MAPPER);
		}
		else
		{
			// Concrete classes need a public constructor taking the ZabbixGenericApiNode;
			// getConstructor throws rather than returning null when it is absent.
			Constructor<?> constr = cls.getConstructor(ZabbixGenericApiNode.class);
			if(null == constr)
			{
				throw new RuntimeException("No constructor "+cls.getSimpleName()+"(ZookeeperPath zkp) defined in the requested class.");
			}
			return (T) constr.newInstance(path);
		}
	}
	
	public static byte[] post(URL url, byte[] POST_data) throws IOException
	{
		URLConnection connection = url.openConnection();
		// With null data no body is written, and the connection keeps its default request method.
		if (null != POST_data)
		{
			connection.addRequestProperty("Content-Type", "application/json");
			connection.addRequestProperty("Content-Length", String.valueOf(POST_data.length));
			connection.setDoOutput(true);

			try (OutputStream os = (connection.getOutputStream()))
			{
				if (null != POST_data)
				{
					os.write(POST_data);
					os.flush();
				}
			}
		}

		// Reads the whole response body; executeRpcCall parses the bytes.
		return IOTools.loadAllFromInputStream(connection.getInputStream());
	}
	
	protected static final Set<String> BACKEND_IMPL_METHOD_NAMES = new HashSet<>();
	static
	{
		for(Method m:ZabbixApi.class.getDeclaredMethods())
		{
			if(null == m.getAnnotation(Ignore.class))
			{
				BACKEND_IMPL_METHOD_NAMES.add(m.getName());
			}
		}
	}
	
	protected static Object relayApiCall(ZabbixGenericApiNode path, Method m, Object[] args) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// ZabbixGenericApiNode must itself declare a method with this name and these exact
		// parameter types, since getDeclaredMethod does not search superclasses; otherwise
		// NoSuchMethodException is thrown.
		return ZabbixGenericApiNode.class.getDeclaredMethod(m.getName(),m.getParameterTypes()).invoke(path, args);
	}
	
	/**
	 * Set once by the constructor; login and logout reach the user api through it.
	 */
	protected ZabbixRoot root;
	public ZabbixApiUser.ZabixUserData login(String user, String password)
	{
		ZabbixApiUser.ZabixUserData ret = root.getUser().login(user, password);
		// The id is stored only after the login reply returns, so only later calls carry it as
		// auth.
		sessionId = ret.sessionid;
		return ret;
	}

	@Override
	public void close() throws IOException
	{
		// Closing logs out while a session is open, which is a remote call needing it.
		if(null != sessionId)
		{
			logout();
		}
	}
	
	public void logout()
	{
		// sessionId is cleared only after the remote logout returns, so a failing logout leaves it
		// set.
		root.getUser().logout();
		sessionId = null;
	}
	
	public ZabbixRoot getApiRoot()
	{
		return root;
	}
}

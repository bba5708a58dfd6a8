package eu.selvono.snmp;

import java.util.Map;

public interface SnmpReflectExtraData
{
	/**Returns extra data as index-string map where the index represents
	 * the index and the string represents the extra data*/
	public Map<Integer, String> getExtraData();
}

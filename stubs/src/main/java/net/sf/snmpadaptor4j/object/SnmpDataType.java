/* Stand-in for snmpadaptor4j's SnmpDataType (not on Maven Central): only the constants that this project uses. */
package net.sf.snmpadaptor4j.object;

public enum SnmpDataType
{
	integer32,
	octetString,
	counter64,
	objectIdentifier
}

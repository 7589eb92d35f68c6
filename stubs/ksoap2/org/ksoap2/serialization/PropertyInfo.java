/*
 * Stand-in for ksoap2's PropertyInfo (ksoap2 is served by no registry here): the name under which
 * a value is written into the request, and its type.
 */
package org.ksoap2.serialization;

public class PropertyInfo
{
	public static final Class<String> STRING_CLASS = String.class;
	public String name;
	public Object type;
}

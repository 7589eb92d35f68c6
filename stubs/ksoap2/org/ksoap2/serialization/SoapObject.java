/*
 * Stand-in for ksoap2's SoapObject (ksoap2 is served by no registry here): an XML element of a SOAP
 * body, with its named properties in order; a property's value is a String or a nested SoapObject.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject
{
	final String namespace, name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(PropertyInfo info, Object value)
	{
		names.add(info.name);
		values.add(value);
	}

	public Object getProperty(String name)
	{
		int i = names.indexOf(name);
		if (i < 0)
			throw new RuntimeException("illegal property: " + name);
		return values.get(i);
	}
}

/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is served by no registry here): writes the
 * SOAP 1.1 request envelope from the SoapObject to send, and reads the answer's envelope back.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope
{
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	SoapObject bodyOut;
	Object bodyIn;

	/**
	 * The version is ignored and SOAP 1.1 is always written, unlike ksoap2, whose envelope picks
	 * its namespaces by version.
	 */
	public SoapSerializationEnvelope(int version)
	{
	}

	public void setOutputSoapObject(Object soapObject)
	{
		bodyOut = (SoapObject) soapObject;
	}

	/** The first child of the response element: a SoapObject, or the text of a plain element. */
	public Object getResponse()
	{
		return ((SoapObject) bodyIn).values.get(0);
	}

	public void write(XmlSerializer xml) throws IOException
	{
		xml.startDocument("UTF-8", null);
		xml.setPrefix("soap", ENV);
		xml.startTag(ENV, "Envelope").startTag(ENV, "Body");
		xml.setPrefix("n0", bodyOut.namespace);
		xml.startTag(bodyOut.namespace, bodyOut.name);
		for (int i = 0; i < bodyOut.names.size(); i++)
		{
			xml.startTag("", bodyOut.names.get(i));
			if (bodyOut.values.get(i) != null)
				xml.text(bodyOut.values.get(i).toString());
			xml.endTag("", bodyOut.names.get(i));
		}
		xml.endTag(bodyOut.namespace, bodyOut.name);
		xml.endTag(ENV, "Body").endTag(ENV, "Envelope");
		xml.endDocument();
	}

	public void parse(XmlPullParser xml) throws IOException, XmlPullParserException
	{
		while (xml.next() != XmlPullParser.START_TAG || !"Body".equals(xml.getName()))
			if (xml.getEventType() == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("no SOAP Body");
		xml.nextTag();
		bodyIn = read(xml);
	}

	/** Reads the element the parser stands on; one without child elements is its text. */
	private static Object read(XmlPullParser xml) throws IOException, XmlPullParserException
	{
		SoapObject element = new SoapObject(xml.getNamespace(), xml.getName());
		StringBuilder text = new StringBuilder();
		for (int event = xml.next(); event != XmlPullParser.END_TAG; event = xml.next())
		{
			if (event == XmlPullParser.START_TAG)
			{
				element.names.add(xml.getName());
				element.values.add(read(xml));
			}
			else if (event == XmlPullParser.TEXT)
				text.append(xml.getText());
			else if (event == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("unexpected end of document");
		}
		return element.names.isEmpty() ? text.toString() : element;
	}
}

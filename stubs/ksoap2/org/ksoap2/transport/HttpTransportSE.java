/*
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is served by no registry here): POSTs the envelope
 * to the URL with the SOAPAction header and parses the answer with Android's XmlPullParser. A
 * transport failure is an IOException, unreadable XML an XmlPullParserException.
 */
package org.ksoap2.transport;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE
{
	private final String url;

	public HttpTransportSE(String url)
	{
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
			try (OutputStream out = connection.getOutputStream())
			{
				XmlSerializer xml = Xml.newSerializer();
				xml.setOutput(out, "UTF-8");
				envelope.write(xml);
			}
			try (InputStream in = connection.getInputStream())
			{
				XmlPullParser xml = Xml.newPullParser();
				xml.setInput(in, null);
				envelope.parse(xml);
			}
		}
		finally
		{
			connection.disconnect();
		}
	}
}

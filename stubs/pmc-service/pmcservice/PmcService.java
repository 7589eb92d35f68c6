/*
 * Stand-in for the PMC web service that ETPMC calls over SOAP, which can't be had here. It listens
 * on 127.0.0.1 (any free port) with the JDK's HTTP server, answers the operations that ETPMC calls
 * from the data file it is started with (see pmc-data.txt), and keeps the hours and notes sent to it.
 */
package pmcservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PmcService
{
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final Map<String, List<String[]>> rows = new HashMap<>();
	private final HttpServer server;
	/** What recordHour ("description|hours") and notes received, by job number. */
	public final Map<String, List<String>> hours = new HashMap<>(), notes = new HashMap<>();

	public PmcService(Path data) throws IOException
	{
		for (String line : Files.readAllLines(data))
			if (!line.isBlank() && !line.startsWith("#"))
			{
				String[] fields = line.split("\\|", -1);
				rows.computeIfAbsent(fields[0], kind -> new ArrayList<>()).add(fields);
			}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String body;
		int status = 200;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node operation = factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild();
			while (!(operation instanceof Element))
				operation = operation.getNextSibling();
			Map<String, String> parameters = new HashMap<>();
			for (Node p = operation.getFirstChild(); p != null; p = p.getNextSibling())
				if (p instanceof Element)
					parameters.put(p.getLocalName(), p.getTextContent());
			String op = operation.getLocalName();
			body = "<" + op + "Response xmlns=\"http://tempuri.org/\"><return><result>"
					+ escape(answer(op, parameters)) + "</result></return></" + op + "Response>";
		}
		catch (Exception e)
		{
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private String answer(String op, Map<String, String> p)
	{
		switch (op)
		{
		case "wsmethod":
			return rows("user").filter(u -> u[2].equals(p.get("uname")) && u[3].equals(p.get("pword"))
					&& u[4].equals(p.get("cname"))).map(u -> u[1]).findFirst().orElse("0");
		case "projectList":
			return "[" + projects(p.get("userid"), null, ", ") + "]";
		case "projByStatus":
			return "[" + projects(p.get("userid"), p.get("status"), ",") + "]";
		case "clientList":
			return "[" + names("client", p.get("uname"), ",-");
		case "contactList":
			return "[" + names("contact", p.get("uname"), ",") + "]";
		case "invoice":
			String[] job = rows("project").filter(j -> j[2].equals(p.get("jobid"))).findFirst()
					.orElseThrow(() -> new IllegalArgumentException("no job " + p.get("jobid")));
			BigDecimal contract = new BigDecimal(job[5]), costs = new BigDecimal(job[7]);
			BigDecimal billed = new BigDecimal(job[8]), paid = new BigDecimal(job[9]);
			return String.join("-", job[5], job[6], job[7], contract.subtract(costs).toPlainString(), "", job[8],
					job[9], billed.subtract(paid).toPlainString(), job[10], contract.subtract(billed).toPlainString());
		case "recordHour":
			hours.computeIfAbsent(p.get("jobid"), j -> new ArrayList<>()).add(p.get("desription") + "|" + p.get("hour"));
			return "1";
		case "notes":
			notes.computeIfAbsent(p.get("jobid"), j -> new ArrayList<>()).add(p.get("notes"));
			return "1";
		default:
			throw new IllegalArgumentException("unknown operation " + op);
		}
	}

	private Stream<String[]> rows(String kind)
	{
		return rows.getOrDefault(kind, List.of()).stream();
	}

	/** A user's projects, all or of one status, each as "JJJJJJ Name". */
	private String projects(String userid, String status, String separator)
	{
		return rows("project").filter(j -> j[1].equals(userid) && (status == null || j[4].equals(status)))
				.map(j -> j[2] + " " + j[3]).collect(Collectors.joining(separator));
	}

	private String names(String kind, String user, String separator)
	{
		return rows(kind).filter(r -> r[1].equals(user)).map(r -> r[2]).collect(Collectors.joining(separator));
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

/*
 * Stand-in for the city-model WFS service that the BasicAPI classes post to, which can't be had
 * here. It keeps its features in memory, by feature type name (the feature element's local name,
 * e.g. waterbody_fasudirsantiagov3), loaded at start from a wfs:FeatureCollection file, and it
 * answers just the requests the client code sends: GetFeature (Query, ogc:Filter with
 * PropertyIsLike, PropertyIsEqualTo, PropertyIsGreaterThan, And, Or; SortBy; maxFeatures) and
 * Transaction (Insert, Update). Anything else gets an ows:ExceptionReport with status 400. As for
 * any text/xml body, a request is read in the charset its Content-Type names (UTF-8 if none).
 *
 * Run on its own:  java stubs/wfs/WfsServer.java PORT DATAFILE
 */
package wfs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WfsServer {

	static final String WFS = "http://www.opengis.net/wfs";
	static final String OGC = "http://www.opengis.net/ogc";
	static final String GML = "http://www.opengis.net/gml";
	static final String APP = "http://www.deegree.org/app";

	private final Map<String, List<Element>> store = new LinkedHashMap<String, List<Element>>();
	private final Document storeDoc;
	private final HttpServer server;

	private WfsServer(int port, File data) throws Exception {
		storeDoc = builder().newDocument();
		addFeatures(builder().parse(data).getDocumentElement());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in on the port (0 takes a free one) with the features of the data file. */
	public static WfsServer start(int port, File data) throws Exception {
		return new WfsServer(port, data);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		WfsServer wfs = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("WFS stand-in on http://localhost:" + wfs.getPort() + "/ServiciosWeb/services/");
	}

	private static DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		Matcher charset = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE)
				.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
		int status = 200;
		String reply;
		try {
			String text = new String(body, charset.find() ? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8);
			reply = answer(builder().parse(new InputSource(new StringReader(text))).getDocumentElement());
		} catch (Exception e) {
			status = 400;
			reply = "<ows:ExceptionReport xmlns:ows='http://www.opengis.net/ows' version='1.0.0'>"
					+ "<ows:Exception exceptionCode='InvalidRequest'><ows:ExceptionText>" + escape(String.valueOf(e.getMessage()))
					+ "</ows:ExceptionText></ows:Exception></ows:ExceptionReport>";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized String answer(Element request) {
		if (is(request, WFS, "GetFeature"))
			return getFeature(request);
		if (is(request, WFS, "Transaction"))
			return transaction(request);
		throw new IllegalArgumentException("unknown request " + request.getNodeName());
	}

	private String getFeature(Element request) {
		List<Element> result = new ArrayList<Element>();
		for (Element query : children(request)) {
			if (!is(query, WFS, "Query"))
				throw new IllegalArgumentException("unknown element " + query.getNodeName());
			Element predicate = predicate(query);
			List<Element> found = new ArrayList<Element>();
			for (Element feature : features(local(query.getAttribute("typeName"))))
				if (matches(predicate, feature))
					found.add(feature);
			Element sortBy = child(query, OGC, "SortBy");
			if (sortBy != null) {
				// Stable sorts from the last key to the first leave the first key in charge.
				List<Element> keys = children(sortBy);
				for (int i = keys.size() - 1; i >= 0; i--) {
					String name = text(child(keys.get(i), OGC, "PropertyName"));
					Comparator<Element> order = (a, b) -> compare(value(a, name), value(b, name));
					found.sort("DESC".equals(text(child(keys.get(i), OGC, "SortOrder"))) ? order.reversed() : order);
				}
			}
			result.addAll(found);
		}
		if (request.hasAttribute("maxFeatures"))
			result = result.subList(0, Math.min(result.size(), Integer.parseInt(request.getAttribute("maxFeatures").trim())));

		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><wfs:FeatureCollection xmlns:wfs='" + WFS
				+ "' xmlns:gml='" + GML + "' xmlns:app='" + APP + "'>");
		for (Element feature : result) {
			out.append("<gml:featureMember>");
			write(feature, out);
			out.append("</gml:featureMember>");
		}
		return out.append("</wfs:FeatureCollection>").toString();
	}

	private String transaction(Element request) {
		int inserted = 0;
		int updated = 0;
		for (Element operation : children(request)) {
			if (is(operation, WFS, "Insert")) {
				inserted += addFeatures(operation);
			} else if (is(operation, WFS, "Update")) {
				Element predicate = predicate(operation);
				for (Element feature : features(local(operation.getAttribute("typeName")))) {
					if (!matches(predicate, feature))
						continue;
					for (Element property : children(operation)) {
						if (!is(property, WFS, "Property"))
							continue;
						String name = local(text(child(property, WFS, "Name")));
						Element target = child(feature, null, name);
						if (target == null)
							target = (Element) feature.appendChild(storeDoc.createElementNS(APP, "app:" + name));
						target.setTextContent(text(child(property, WFS, "Value")));
					}
					updated++;
				}
			} else {
				// WFS transactions also define a Delete operation; here any operation other than
				// Insert or Update fails the request with status 400, and the reply has no
				// totalDeleted count.
				throw new IllegalArgumentException("unknown operation " + operation.getNodeName());
			}
		}
		return "<wfs:TransactionResponse xmlns:wfs='" + WFS + "'><wfs:TransactionSummary><wfs:totalInserted>" + inserted
				+ "</wfs:totalInserted><wfs:totalUpdated>" + updated + "</wfs:totalUpdated></wfs:TransactionSummary></wfs:TransactionResponse>";
	}

	/** Stores a copy of the first element of every gml:featureMember below the element. */
	private int addFeatures(Element parent) {
		NodeList members = parent.getElementsByTagNameNS(GML, "featureMember");
		for (int i = 0; i < members.getLength(); i++) {
			Element feature = (Element) storeDoc.importNode(children((Element) members.item(i)).get(0), true);
			store.computeIfAbsent(feature.getLocalName(), k -> new ArrayList<Element>()).add(feature);
		}
		return members.getLength();
	}

	private List<Element> features(String type) {
		return store.getOrDefault(type, new ArrayList<Element>());
	}

	/** The one predicate of the element's ogc:Filter, or null when it has no filter. */
	private static Element predicate(Element parent) {
		Element filter = child(parent, OGC, "Filter");
		if (filter == null)
			return null;
		List<Element> predicates = children(filter);
		if (predicates.size() != 1)
			throw new IllegalArgumentException("a Filter takes exactly one predicate");
		return predicates.get(0);
	}

	private static boolean matches(Element predicate, Element feature) {
		if (predicate == null)
			return true;
		String value = null;
		String literal = null;
		if (predicate.getLocalName().startsWith("PropertyIs")) {
			value = value(feature, text(child(predicate, OGC, "PropertyName")));
			literal = text(child(predicate, OGC, "Literal"));
		}
		switch (predicate.getLocalName()) {
		case "And":
			return children(predicate).stream().allMatch(p -> matches(p, feature));
		case "Or":
			return children(predicate).stream().anyMatch(p -> matches(p, feature));
		case "PropertyIsLike":
			return value != null && like(value, literal, predicate.getAttribute("wildCard"),
					predicate.getAttribute("singleChar"), predicate.getAttribute("escapeChar"));
		case "PropertyIsEqualTo":
			return value != null && value.equals(literal);
		case "PropertyIsGreaterThan":
			return value != null && compare(value, literal) > 0;
		// Only And, Or and the three comparisons above are known. Other operators that the OGC
		// Filter Encoding defines, such as PropertyIsLessThan, PropertyIsBetween or Not, end up
		// here and fail the request with status 400, where a full WFS would evaluate them.
		default:
			throw new IllegalArgumentException("unknown operator " + predicate.getNodeName());
		}
	}

	/** The whole value must match the pattern, read with its own wildcard, single and escape characters. */
	private static boolean like(String value, String pattern, String wildCard, String singleChar, String escapeChar) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			String c = pattern.substring(i, i + 1);
			if (c.equals(escapeChar) && i + 1 < pattern.length()) {
				i++;
				regex.append(Pattern.quote(pattern.substring(i, i + 1)));
			} else if (c.equals(wildCard)) {
				regex.append(".*");
			} else if (c.equals(singleChar)) {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(c));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
	}

	/** As numbers when both sides are numbers, else as text; a missing value sorts first. */
	private static int compare(String a, String b) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}

	/** The text of the feature's child element named like the property, prefix or not; null if none. */
	private static String value(Element feature, String propertyName) {
		Element property = child(feature, null, local(propertyName));
		return property == null ? null : text(property);
	}

	private static String local(String name) {
		return name.trim().substring(name.trim().indexOf(':') + 1);
	}

	private static String text(Element element) {
		return element == null ? "" : element.getTextContent().trim();
	}

	private static boolean is(Element element, String namespace, String localName) {
		return localName.equals(element.getLocalName()) && (namespace == null || namespace.equals(element.getNamespaceURI()));
	}

	private static Element child(Element parent, String namespace, String localName) {
		for (Element child : children(parent))
			if (is(child, namespace, localName))
				return child;
		return null;
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				children.add((Element) n);
		return children;
	}

	/** Writes the element back whole with the prefixes it was stored with. */
	private static void write(Node node, StringBuilder out) {
		if (node instanceof Element) {
			out.append('<').append(node.getNodeName());
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Attr attribute = (Attr) attributes.item(i);
				if (!attribute.getName().startsWith("xmlns"))
					out.append(' ').append(attribute.getName()).append("=\"").append(escape(attribute.getValue())).append('"');
			}
			out.append('>');
			for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
				write(n, out);
			out.append("</").append(node.getNodeName()).append('>');
		} else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
			out.append(escape(node.getNodeValue()));
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

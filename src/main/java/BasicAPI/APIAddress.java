/*
 * Builds WFS request documents as strings, posts them to the endpoint that GeneralData.getUrlWFS
 * returns for a city, and turns the replies into results. The inserts write one address feature
 * (plus a link feature through APIAddress_To_Building) or one cityobject feature. The queries
 * fetch every address feature as Address objects, or the highest cityobject id. Replies pass
 * through ReemplazarCaracteresRaros and are then parsed by a DOM parser with external entities and
 * DTD loading turned off. Every method catches any exception and prints it, so callers get -1, a
 * partial or empty list, or nothing instead of an error.
 */
package BasicAPI;

import QualeVio.Address;

import DorreTor.GeneralData;
import DorreTor.PostRequest;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class APIAddress extends DefaultHandler {

	/**
	 * One PostRequest instance is shared by every call made on this object.
	 */
	private PostRequest objPostRequest = new PostRequest();

	/**
	 * Two separate WFS transactions are sent, so the link row can be written even when the address
	 * insert failed, because AddressWFS only prints its exceptions.
	 */
	public void InsertAddress(String ciudad, int building_id, int address_id, String street, String house_number, String zip_code, String cityxal, String xal_source) {
		// Inserting the address record.
		this.AddressWFS(ciudad, address_id, street, house_number, zip_code,
				cityxal, xal_source);

		// address_to_building
		APIAddress_To_Building objAPIAddress_To_Building = new APIAddress_To_Building();
		// The link row carries the same caller-supplied address_id as the address feature, so the
		// two rows are tied together only by the ids the caller passes in.
		objAPIAddress_To_Building.AddressToBuildingWFS(ciudad,
				building_id, address_id);

	}

	/**
	 * Wraps a single address_<ciudad> feature in one Insert. For example, ciudad "eindhovenv1"
	 * gives element app:address_eindhovenv1. The text fields go through escapeXml, while ciudad
	 * and the int id are written as they are.
	 */
	public void AddressWFS(String ciudad, int address_id, String street, String house_number,
			String zip_code, String cityxal, String xal_source) {

		try {

			String transaction = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><wfs:Transaction xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:app='http://www.deegree.org/app' xmlns:gml=\"http://www.opengis.net/gml\"  xmlns:wfs='http://www.opengis.net/wfs'>";

			// Under the WFS Insert rules, GenerateNew lets the service assign the feature
			// identifier; app:id is still sent as an ordinary property.
			transaction += "<wfs:Insert handle=\"insert\" idgen=\"GenerateNew\">";
			transaction += "<wfs:FeatureCollection>";
			transaction += "<gml:featureMember>";

			transaction += "<app:address_" + ciudad + ">";

			transaction += "<app:id>" + address_id + "</app:id>";

			transaction += "<app:street>" + escapeXml(street) + "</app:street>";
			transaction += "<app:house_number>" + escapeXml(house_number) + "</app:house_number>";
			transaction += "<app:zip_code>" + escapeXml(zip_code) + "</app:zip_code>";
			transaction += "<app:city>" + escapeXml(cityxal) + "</app:city>";
			transaction += "<app:xal_source>" + escapeXml(xal_source) + "</app:xal_source>";

			transaction += "</app:address_" + ciudad + ">";

			transaction += "</gml:featureMember>";
			transaction += "</wfs:FeatureCollection>";
			transaction += "</wfs:Insert>";

			transaction += "</wfs:Transaction>";

			// Call the WFS Service
			GeneralData objGeneralData = new GeneralData();
			// Any failure is printed by the catch below.
			String respuesta = this.objPostRequest.makePostRequest(objGeneralData.getUrlWFS(ciudad),
					transaction);
			// The reply is only printed and never inspected, so a rejected transaction still
			// returns normally.
			System.out.println(respuesta);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// Get the Max Cityobject identifier
	public int GetMaxCityobjectID(String city) {

		GeneralData objGeneralData = new GeneralData();
		// Stays -1 when the reply has no app:id element or when any step throws.
		int idResultado = -1;
		try {

			// Sorting by id in descending order with maxFeatures='1' makes the first app:id the
			// largest. For example, stored ids 3, 9 and 7 return 9.
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs' maxFeatures='1'> <wfs:Query typeName='app:cityobject_"
					+ city
					+ "'> <ogc:SortBy> <ogc:SortProperty>         <ogc:PropertyName>id</ogc:PropertyName> <ogc:SortOrder>DESC</ogc:SortOrder> </ogc:SortProperty> </ogc:SortBy> </wfs:Query> </wfs:GetFeature>";

			String respuesta = this.objPostRequest.makePostRequest(
					objGeneralData.getUrlWFS(city), stringXML);
			// Only the output of ReemplazarCaracteresRaros is parsed, not the raw reply.
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// Do not resolve external entities or DTDs from the response
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();
			// The default factory is not namespace aware, so tags are matched by their literal
			// prefixed name. A reply that uses a prefix other than app: matches nothing.
			NodeList nodeListCityobject = docEle
					.getElementsByTagName("app:id");

			// Non-numeric text makes parseInt throw, and the catch then leaves the result at -1.
			if (nodeListCityobject.getLength() > 0)
				idResultado = Integer.parseInt(docEle
						.getElementsByTagName("app:id").item(0)
						.getTextContent());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return idResultado;
	}

	/**
	 * Returns one Address for each app:address_<city> element in the reply, or an empty list when
	 * there are none or the request fails before the loop.
	 */
	public ArrayList<Address> GetAllAddress(String city) {

		GeneralData objGeneralData = new GeneralData();
		ArrayList<Address> listaAddress = new ArrayList<Address>();

		try {

			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='app:address_"
					+ city + "'> </wfs:Query> </wfs:GetFeature>";

			String respuesta = this.objPostRequest.makePostRequest(
					objGeneralData.getUrlWFS(city), stringXML);
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// Do not resolve external entities or DTDs from the response
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();
			NodeList nodeListAddress = docEle
					.getElementsByTagName("app:address_" + city);

			for (int i = 0; i < nodeListAddress.getLength(); i++) {

				Address objAddress = new Address();

				// getElementsByTagName searches every descendant, so item(0) is the first match
				// anywhere under this feature.
				Element elemAddress = (Element) nodeListAddress.item(i);

				// Each property is set only when its element is present; absent ones keep whatever
				// new Address() gave them.
				if (elemAddress.getElementsByTagName("app:id").getLength() > 0)
					objAddress.setId(Integer.parseInt(elemAddress
							.getElementsByTagName("app:id").item(0)
							.getTextContent()));

				if (elemAddress.getElementsByTagName("app:street").getLength() > 0)
					objAddress.setStreet(elemAddress
							.getElementsByTagName("app:street").item(0)
							.getTextContent());

				if (elemAddress.getElementsByTagName("app:house_number").getLength() > 0)
					objAddress.setHouse_number(elemAddress
							.getElementsByTagName("app:house_number").item(0)
							.getTextContent());

				if (elemAddress.getElementsByTagName("app:zip_code").getLength() > 0)
					objAddress.setZip_code(elemAddress
							.getElementsByTagName("app:zip_code").item(0)
							.getTextContent());

				if (elemAddress.getElementsByTagName("app:city").getLength() > 0)
					objAddress.setCity(elemAddress
							.getElementsByTagName("app:city").item(0)
							.getTextContent());

				if (elemAddress.getElementsByTagName("app:xal_source").getLength() > 0)
					objAddress.setXal_source(elemAddress
							.getElementsByTagName("app:xal_source").item(0)
							.getTextContent());

				listaAddress.add(objAddress);

			}

			return listaAddress;

		} catch (Exception ex) {
			// If parsing fails partway through, the addresses already added are still returned by
			// the final statement.
			ex.printStackTrace();
		}

		return listaAddress;
	}

	// Insert a new instance of Cityobject.
	public void AddCityobject(String city, String id, String objectclass_id,
			String name) {

		GeneralData objGeneralData = new GeneralData();

		try {

			String stringXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><wfs:Transaction xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:app='http://www.deegree.org/app' xmlns:gml=\"http://www.opengis.net/gml\"  xmlns:wfs='http://www.opengis.net/wfs'>";

			stringXML += "<wfs:Insert handle=\"insert\" idgen=\"GenerateNew\">";
			stringXML += "<wfs:FeatureCollection>";
			stringXML += "<gml:featureMember>";

			// The id appears twice: in the gml:id attribute prefixed with "cityobject", and in
			// app:id. For example, id "42" gives gml:id='cityobject42'.
			stringXML += "<app:cityobject_" + city + " gml:id='cityobject"
					+ escapeXml(id) + "'>";

			stringXML += "<app:id>" + escapeXml(id) + "</app:id>";
			stringXML += "<app:name>" + escapeXml(name) + "</app:name>";
			stringXML += "<app:objectclass_id>" + escapeXml(objectclass_id)
					+ "</app:objectclass_id>";

			stringXML += "</app:cityobject_" + city + ">";

			stringXML += "</gml:featureMember>";
			stringXML += "</wfs:FeatureCollection>";
			stringXML += "</wfs:Insert>";

			stringXML += "</wfs:Transaction>";

			// Call the WFS Service
			String respuesta = this.objPostRequest.makePostRequest(
					objGeneralData.getUrlWFS(city), stringXML);
			System.out.println(respuesta);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Replaces the five XML special characters with their predefined entities; for example, a&b<1
	 * becomes a&amp;b&lt;1. Null comes back as null, which string concatenation in the callers
	 * writes as the text "null".
	 */
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static void main(String[] args) {

		APIAddress objAPIAddress = new APIAddress();
		// Manual check that fetches every address of the eindhovenv1 feature type and prints how
		// many were parsed.
		ArrayList<Address> listaAddress = objAPIAddress.GetAllAddress("eindhovenv1");
		System.out.println(listaAddress.size());

	}
}

/*
 * Writes and reads the links between addresses and buildings, stored as address_to_building_<city>
 * WFS features. AddressToBuildingWFS builds an Insert transaction holding the two ids, prints it,
 * posts it to the city's endpoint from GeneralData.getUrlWFS and prints the reply;
 * APIAddress.InsertAddress calls it after the address insert. GetAllAddress queries every link
 * feature and parses each into an Address_to_building. Both methods print any exception and carry
 * on.
 */
package BasicAPI;

import QualeVio.Address_to_building;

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

public class APIAddress_To_Building extends DefaultHandler {

	/**
	 * A single PostRequest is reused by both methods of this instance.
	 */
	private PostRequest objPostRequest = new PostRequest();

	/**
	 * For ciudad "eindhovenv1", building 5 and address 12, the feature sent is
	 * app:address_to_building_eindhovenv1 containing building_id 5 and address_id 12. Both ids are
	 * ints, so they need no escaping.
	 */
	public void AddressToBuildingWFS(String ciudad, int building_id,
			int address_id) {

		try {

			String transaction = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><wfs:Transaction xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:app='http://www.deegree.org/app' xmlns:gml=\"http://www.opengis.net/gml\"  xmlns:wfs='http://www.opengis.net/wfs'>";

			transaction += "<wfs:Insert handle=\"insert\" idgen=\"GenerateNew\">";
			transaction += "<wfs:FeatureCollection>";
			transaction += "<gml:featureMember>";

			// The space before '>' is still well-formed, and the closing tag below uses the same
			// element name.
			transaction += "<app:address_to_building_" + ciudad + " >";

			transaction += "<app:building_id>" + building_id
					+ "</app:building_id>";
			transaction += "<app:address_id>" + address_id
					+ "</app:address_id>";

			transaction += "</app:address_to_building_" + ciudad + ">";

			transaction += "</gml:featureMember>";
			transaction += "</wfs:FeatureCollection>";
			transaction += "</wfs:Insert>";

			transaction += "</wfs:Transaction>";

			// Call the WFS Service
			GeneralData objGeneralData = new GeneralData();
			// The request is printed before it is sent, so it shows up in the output even when the
			// post fails.
			System.out.println(transaction);
			String respuesta = this.objPostRequest.makePostRequest(
					objGeneralData.getUrlWFS(ciudad), transaction);
			System.out.println(respuesta);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public ArrayList<Address_to_building> GetAllAddress(String city) {

		ArrayList<Address_to_building> listaAddress_to_building = new ArrayList<Address_to_building>();

		// Get the URL of the WFS according to the city.
		GeneralData objGeneralData = new GeneralData();

		try {

			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='app:address_to_building_"
					+ city + "'> </wfs:Query> </wfs:GetFeature>";

			// Call the WFS Service
			String respuesta = this.objPostRequest.makePostRequest(
					objGeneralData.getUrlWFS(city), stringXML);
			// Only the output of ReemplazarCaracteresRaros reaches the parser.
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
			// Matching uses the literal prefixed tag name, because the default factory is not
			// namespace aware.
			NodeList nodeListAddressToBuilding = docEle
					.getElementsByTagName("app:address_to_building_" + city);

			for (int i = 0; i < nodeListAddressToBuilding.getLength(); i++) {

				Element elemAddress_to_building = (Element) nodeListAddressToBuilding
						.item(i);
				Address_to_building objAddress_to_building = new Address_to_building();

				// A missing id element leaves that field as the constructor set it. Non-numeric
				// text throws, and the method then returns only the entries collected before it.
				if (elemAddress_to_building.getElementsByTagName(
						"app:building_id").getLength() > 0)
					objAddress_to_building.setBuilding_id(Integer
							.parseInt(elemAddress_to_building
									.getElementsByTagName("app:building_id")
									.item(0).getTextContent()));

				if (elemAddress_to_building.getElementsByTagName(
						"app:address_id").getLength() > 0)
					objAddress_to_building.setAddress_id(Integer
							.parseInt(elemAddress_to_building
									.getElementsByTagName("app:address_id")
									.item(0).getTextContent()));

				listaAddress_to_building.add(objAddress_to_building);

			}

			return listaAddress_to_building;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return listaAddress_to_building;

	}

	/**
	 * Manual check that lists the eindhovenv1 link features and prints how many were parsed.
	 */
	public static void main(String[] args) {

		APIAddress_To_Building objAPIAddress_To_Building = new APIAddress_To_Building();
		ArrayList<Address_to_building> listaAddress_to_building = objAPIAddress_To_Building.GetAllAddress("eindhovenv1");
		System.out.println(listaAddress_to_building.size());

	}
}

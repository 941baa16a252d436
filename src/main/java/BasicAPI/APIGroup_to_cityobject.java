/*
 * Fetches the links between one city object group and its member city objects from a WFS service
 * and turns each into a Group_to_cityobject bean. The lookup method builds a GetFeature request
 * for the city, posts it with the PostRequest held since construction, passes the reply through
 * ReemplazarCaracteresRaros and parses it into a DOM. It then copies three child values out of
 * each matching element, and main runs one lookup and prints each cityobject id.
 */
package BasicAPI;

import QualeVio.Group_to_cityobject;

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

public class APIGroup_to_cityobject extends DefaultHandler {

	private PostRequest objPostRequest;

	public APIGroup_to_cityobject() {
		this.objPostRequest = new PostRequest();
	}

	/**
	 * Returns one bean per feature element in the reply. On any failure in the request, parsing or
	 * number conversion the trace is printed and the list holds only the beans built before it, so
	 * an empty list may mean no match or an early error.
	 */
	public ArrayList<Group_to_cityobject> GetGroup_to_cityobjectsByCityobjectgroupId(String city,
			int cityobjectgroup_id) {
		ArrayList<Group_to_cityobject> listaCityobjectgroups = new ArrayList<Group_to_cityobject>();
		GeneralData objGeneralData = new GeneralData();
		try {
			// The city is appended to the type name, and the group id goes into a PropertyIsLike
			// literal. Its decimal digits contain none of the declared wildcard, single-character
			// or escape characters, so the pattern is the plain number.
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='app:group_to_cityobject_"
					+ city + "'> <ogc:Filter> " + "\t\t\t<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> "
					+ "\t\t\t <ogc:PropertyName>app:cityobjectgroup_id</ogc:PropertyName> " + "\t\t\t\t<ogc:Literal>"
					+ cityobjectgroup_id + "</ogc:Literal> " + "\t\t </ogc:PropertyIsLike> " + "\t\t</ogc:Filter> </wfs:Query> </wfs:GetFeature>";

			String respuesta = this.objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
			System.out.println(respuesta);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the server response
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();
			// The factory is left non-namespace-aware, so tags are matched by raw qualified name
			// and the reply must use the app prefix exactly; for city fasudirsantiagov3 the
			// elements sought are app:group_to_cityobject_fasudirsantiagov3.
			NodeList nodeListGroup_to_cityobject = docEle.getElementsByTagName("app:group_to_cityobject_" + city);

			for (int i = 0; i < nodeListGroup_to_cityobject.getLength(); i++) {
				Group_to_cityobject objGroup_to_cityobject = new Group_to_cityobject();
				Element elemGroup_to_cityobject = (Element) nodeListGroup_to_cityobject.item(i);

				// Each field is copied from the first occurrence of its tag, only if present;
				// non-numeric id text throws and ends the whole loop.
				if (elemGroup_to_cityobject.getElementsByTagName("app:cityobject_id").getLength() > 0) {
					objGroup_to_cityobject.setCityobject_id(Integer.parseInt(elemGroup_to_cityobject
							.getElementsByTagName("app:cityobject_id").item(0).getTextContent()));
				}
				if (elemGroup_to_cityobject.getElementsByTagName("app:cityobjectgroup_id").getLength() > 0) {
					objGroup_to_cityobject.setCityobjectgroup_id(Integer.parseInt(elemGroup_to_cityobject
							.getElementsByTagName("app:cityobjectgroup_id").item(0).getTextContent()));
				}
				if (elemGroup_to_cityobject.getElementsByTagName("app:role").getLength() > 0) {
					objGroup_to_cityobject.setRole(
							elemGroup_to_cityobject.getElementsByTagName("app:role").item(0).getTextContent());
				}

				listaCityobjectgroups.add(objGroup_to_cityobject);
			}

			return listaCityobjectgroups;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listaCityobjectgroups;
	}

	public static void main(String[] args) {
		APIGroup_to_cityobject objAPIGroup_to_cityobject = new APIGroup_to_cityobject();

		String city = "fasudirsantiagov3";
		ArrayList<Group_to_cityobject> listaCityobjectgroups = objAPIGroup_to_cityobject
				.GetGroup_to_cityobjectsByCityobjectgroupId(city, 2321);

		for (int i = 0; i < listaCityobjectgroups.size(); i++) {

			System.out.println("- " + listaCityobjectgroups.get(i).getCityobject_id());

		}

	}

}

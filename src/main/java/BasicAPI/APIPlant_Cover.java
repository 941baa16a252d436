/*
 * Reads plant cover features of a city from a WFS service. GetAllPlant_Cover requests every
 * plant_cover feature of the city and keeps only their ids. GetPlant_Cover requests one feature by
 * id, fills a Plant_Cover bean and fetches its LOD1 geometry through APISurface_Geometry, using
 * the stored lod1_multi_surface_id as parent id. Both methods post with the shared PostRequest,
 * pass the reply through ReemplazarCaracteresRaros and parse it into a non-namespace-aware DOM, so
 * tags are matched with their app prefix.
 */
package BasicAPI;

import QualeVio.Plant_Cover;
import QualeVio.Surface_Geometry;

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

public class APIPlant_Cover extends DefaultHandler {

	private PostRequest objPostRequest;

	public APIPlant_Cover() {
		this.objPostRequest = new PostRequest();
	}

	/**
	 * Returns the ids in reply order. A failure part-way, such as non-numeric id text, prints the
	 * trace and returns the ids gathered so far.
	 */
	public ArrayList<Integer> GetAllPlant_Cover(String city) {

		ArrayList<Integer> listaPlant_Cover = new ArrayList<Integer>();
		GeneralData objGeneralData = new GeneralData();
		try {

			// The query carries no filter, so it asks for every feature of type plant_cover_
			// followed by the city.
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='plant_cover_"
					+ city + "'> </wfs:Query> </wfs:GetFeature>";
			String respuesta = this.objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the server response
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();
			NodeList nodeListPlant_Cover = docEle.getElementsByTagName("app:plant_cover_" + city);
			for (int i = 0; i < nodeListPlant_Cover.getLength(); i++) {
				Plant_Cover objPlant_Cover = new Plant_Cover();
				Element elemPlant_Cover = (Element) nodeListPlant_Cover.item(i);
				if (elemPlant_Cover.getElementsByTagName("app:id").getLength() > 0) {
					objPlant_Cover.setId(Integer.parseInt(
							elemPlant_Cover.getElementsByTagName("app:id").item(0).getTextContent()));
				}
				// A feature without an app:id child still adds an entry, holding whatever getId
				// returns for a bean whose id was never set.
				listaPlant_Cover.add(objPlant_Cover.getId());
			}
			return listaPlant_Cover;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listaPlant_Cover;
	}

	/**
	 * Returns null when the reply has no matching element, or when the request or parse fails
	 * before one is read. If a later step fails, the trace is printed and the bean is returned
	 * with only the fields set up to that point.
	 */
	public Plant_Cover GetPlant_Cover(String city, int plant_cover_id) {
		Plant_Cover objPlant_Cover = null;
		GeneralData objGeneralData = new GeneralData();
		try {

			// The id goes into a PropertyIsLike literal on app:id. Its digits contain none of the
			// wildcard, single-character or escape characters, so the pattern is the plain number.
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='plant_cover_"
					+ city + "'> <ogc:Filter> " + "\t<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> "
					+ "\t\t\t <ogc:PropertyName>app:id</ogc:PropertyName> " + "\t\t\t\t<ogc:Literal>" + plant_cover_id
					+ "</ogc:Literal> " + "\t\t </ogc:PropertyIsLike></ogc:Filter> </wfs:Query> </wfs:GetFeature>";

			String respuesta = this.objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the server response
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();
			NodeList nodeListPlant_Cover = docEle.getElementsByTagName("app:plant_cover_" + city);
			// Only the first matching element is read, and any further matches are ignored.
			if (nodeListPlant_Cover.getLength() > 0) {
				
				Element elemPlant_Cover = (Element) nodeListPlant_Cover.item(0);
				if (elemPlant_Cover != null ) {
					
					objPlant_Cover = new Plant_Cover();
				
					if (elemPlant_Cover.getElementsByTagName("app:id").getLength() > 0) {
						objPlant_Cover.setId(Integer.parseInt(
								elemPlant_Cover.getElementsByTagName("app:id").item(0).getTextContent()));
					}

					// The stored value is passed as a parent id, and only the first returned
					// Surface_Geometry is kept. An empty result makes get(0) throw, and the catch
					// then returns the bean with its id set but no geometry, class, function or
					// usage.
					if (elemPlant_Cover.getElementsByTagName("app:lod1_multi_surface_id").getLength() > 0) {
						int idLod1 = Integer.parseInt(elemPlant_Cover.getElementsByTagName("app:lod1_multi_surface_id")
								.item(0).getTextContent());
						APISurface_Geometry objAPISurface_Geometry = new APISurface_Geometry();
						Surface_Geometry objSurface_Geometry = objAPISurface_Geometry
								.getSurface_GeometryByParentId(city, idLod1).get(0);
						objPlant_Cover.setLod1_multi_surface_id(objSurface_Geometry);
					}

					// Class, function and usage are copied as raw text when present; the class
					// goes to setPlantCoverClass.
					if (elemPlant_Cover.getElementsByTagName("app:class").getLength() > 0) {
						objPlant_Cover.setPlantCoverClass(
								elemPlant_Cover.getElementsByTagName("app:class").item(0).getTextContent());
					}
					if (elemPlant_Cover.getElementsByTagName("app:function").getLength() > 0) {
						objPlant_Cover.setFunction(
								elemPlant_Cover.getElementsByTagName("app:function").item(0).getTextContent());
					}
					if (elemPlant_Cover.getElementsByTagName("app:usage").getLength() > 0) {
						objPlant_Cover.setUsage(
								elemPlant_Cover.getElementsByTagName("app:usage").item(0).getTextContent());
					}
				}
			}
			return objPlant_Cover;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objPlant_Cover;
	}

	public static void main(String[] args) {
		APIPlant_Cover objAPIPlant_Cover = new APIPlant_Cover();

		ArrayList<Integer> listaPlant_Cover = objAPIPlant_Cover.GetAllPlant_Cover("fasudirsantiagov3");
		for (int i = 0; i < listaPlant_Cover.size(); i++) {
		}

		// The result and its geometry are dereferenced directly, so this run expects id 158580 to
		// exist and to have LOD1 geometry.
		Plant_Cover objPlant_Cover = objAPIPlant_Cover.GetPlant_Cover("fasudirsantiagov3", 158580);
		System.out.println("--- " + objPlant_Cover.getPlantCoverClass());
		System.out.println("--- " + objPlant_Cover.getLod1_multi_surface_id().getGeometryExterior());
	}

}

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

/**
 * Reads plant_cover features of one city from the WFS service; as in the other API classes, the
 * DOM parser does the work and the handler parent is unused.
 */
public class APIPlant_Cover extends DefaultHandler {

	private PostRequest objPostRequest;

	public APIPlant_Cover() {
		this.objPostRequest = new PostRequest();
	}

	/**
	 * Returns only the ids of every plant cover; a feature without app:id still adds whatever
	 * getId returns on a fresh Plant_Cover, and a failure part way returns the ids collected so
	 * far.
	 */
	public ArrayList<Integer> GetAllPlant_Cover(String city) {

		ArrayList<Integer> listaPlant_Cover = new ArrayList<Integer>();
		GeneralData objGeneralData = new GeneralData();
		try {

			// With no filter the query asks for every plant_cover feature of the city, so the
			// response size grows with the whole layer.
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
			NodeList nodeListTransportationComplex = docEle.getElementsByTagName("app:plant_cover_" + city);
			for (int i = 0; i < nodeListTransportationComplex.getLength(); i++) {
				Plant_Cover objPlant_Cover = new Plant_Cover();
				Element elemTransportationComplex = (Element) nodeListTransportationComplex.item(i);
				if (elemTransportationComplex.getElementsByTagName("app:id").getLength() > 0) {
					objPlant_Cover.setId(Integer.parseInt(
							elemTransportationComplex.getElementsByTagName("app:id").item(0).getTextContent()));
				}
				listaPlant_Cover.add(objPlant_Cover.getId());
			}
			return listaPlant_Cover;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listaPlant_Cover;
	}

	/**
	 * Returns null when no feature matches or when any step throws, so callers must check for null
	 * before using the result.
	 */
	public Plant_Cover GetPlant_Cover(String city, int plant_cover_id) {
		Plant_Cover objPlant_Cover = null;
		GeneralData objGeneralData = new GeneralData();
		try {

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
			NodeList nodeListTransportationComplex = docEle.getElementsByTagName("app:plant_cover_" + city);
			// Only the first matching feature is read; further matches for the same id are
			// ignored.
			if (nodeListTransportationComplex.getLength() > 0) {
				
				Element elemTransportationComplex = (Element) nodeListTransportationComplex.item(0);
				if (elemTransportationComplex != null ) {
					
					objPlant_Cover = new Plant_Cover();
				
					if (elemTransportationComplex.getElementsByTagName("app:id").getLength() > 0) {
						objPlant_Cover.setId(Integer.parseInt(
								elemTransportationComplex.getElementsByTagName("app:id").item(0).getTextContent()));
					}

					// The stored value is only a parent id, so the geometry is fetched with a
					// second WFS request; get(0) throws when that lookup returns an empty list,
					// which is caught below and leaves the partly filled object to be returned,
					// missing class, function and usage.
					if (elemTransportationComplex.getElementsByTagName("app:lod1_multi_surface_id").getLength() > 0) {
						int idLod1 = Integer.parseInt(elemTransportationComplex.getElementsByTagName("app:lod1_multi_surface_id")
								.item(0).getTextContent());
						APISurface_Geometry objAPISurface_Geometry = new APISurface_Geometry();
						Surface_Geometry objSurface_Geometry = objAPISurface_Geometry
								.getSurface_GeometryByParentId(city, idLod1).get(0);
						objPlant_Cover.setLod1_multi_surface_id(objSurface_Geometry);
					}

					// "class" is a reserved word in Java, hence the setter name setPlantCoverClass
					// for this element.
					if (elemTransportationComplex.getElementsByTagName("app:class").getLength() > 0) {
						objPlant_Cover.setPlantCoverClass(
								elemTransportationComplex.getElementsByTagName("app:class").item(0).getTextContent());
					}
					if (elemTransportationComplex.getElementsByTagName("app:function").getLength() > 0) {
						objPlant_Cover.setFunction(
								elemTransportationComplex.getElementsByTagName("app:function").item(0).getTextContent());
					}
					if (elemTransportationComplex.getElementsByTagName("app:usage").getLength() > 0) {
						objPlant_Cover.setUsage(
								elemTransportationComplex.getElementsByTagName("app:usage").item(0).getTextContent());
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
		APIPlant_Cover objAPIPlant_CoverRoofs = new APIPlant_Cover();

		ArrayList<Integer> listaTrans = objAPIPlant_CoverRoofs.GetAllPlant_Cover("fasudirsantiagov3");
		for (int i = 0; i < listaTrans.size(); i++) {
		}

		// Both prints assume the feature exists and has a lod1 geometry; otherwise a
		// NullPointerException follows.
		Plant_Cover objT = objAPIPlant_CoverRoofs.GetPlant_Cover("fasudirsantiagov3", 158580);
		System.out.println("--- " + objT.getPlantCoverClass());
		System.out.println("--- " + objT.getLod1_multi_surface_id().getGeometryExterior());
	}

}

/*
 * Reads cityobjectgroup features of a city from the WFS server: either the ids of all groups, or
 * one group with its id, root_id and boundary geometry. Both methods build a GetFeature string,
 * post it with the instance's PostRequest, clean the reply through GeneralData, parse it with
 * external entities disabled and select elements by prefixed tag name. For the geometry,
 * GetCityobjectgroup passes the group's brep_id to APISurface_Geometry and keeps the first surface
 * returned. Errors are printed and swallowed, so callers receive whatever was gathered before the
 * failure.
 */
package BasicAPI;

import QualeVio.Cityobjectgroup;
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

public class APICityobjectgroup extends DefaultHandler{

	private PostRequest objPostRequest;
	
	
	public APICityobjectgroup ()
	{
		objPostRequest = new PostRequest ();
	}	
	
	//Obtener los ids de todos los cityobjectgroup
	public ArrayList<Integer> GetAllCityobjectgroup(String city)
	{		
		// If an error occurs mid-loop, the caller still gets this list with the ids added so far,
		// because the catch falls through to the final return.
		ArrayList<Integer> listaCityobjectgroup = new ArrayList<Integer> ();
		
		GeneralData objGeneralData = new GeneralData ();
		
		try 
		{
			
			// No filter is set, so the query asks for every feature of the type.
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='cityobjectgroup_"+city+"'> </wfs:Query> </wfs:GetFeature>";
			
			String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
		
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
						
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();		

			NodeList nodeListCityobjectgroup = docEle.getElementsByTagName("app:cityobjectgroup_"+city);

    		for (int i=0;i<nodeListCityobjectgroup.getLength();i++)
    		{
    			Cityobjectgroup objCityobjectgroup = new Cityobjectgroup ();
    			Element elemCityobjectgroup = (Element) (nodeListCityobjectgroup.item(i));

    			// A group element without app:id still adds an entry, taken from getId on an
    			// object whose id was never set.
    			if (elemCityobjectgroup.getElementsByTagName("app:id").getLength()>0)
    				objCityobjectgroup.setId(Integer.parseInt(elemCityobjectgroup.getElementsByTagName("app:id").item(0).getTextContent()));

    			listaCityobjectgroup.add(objCityobjectgroup.getId());
    		}

			return listaCityobjectgroup;							
			
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		} 		
	
		return listaCityobjectgroup;		
	}	
	
	/*
	 * Obtener el CityObjectGroup con su Brep a partir de su ID
	 */
	public Cityobjectgroup GetCityobjectgroup(String city, int Cityobjectgroup_id)
	{		
		// The returned object keeps only the fields set before a failure, and no fields at all
		// when nothing matches.
		Cityobjectgroup objCityobjectgroup = new Cityobjectgroup ();
		
		GeneralData objGeneralData = new GeneralData ();
		
		try 
		{
			
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='cityobjectgroup_"+city+"'> <ogc:Filter> \t<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> \t\t\t <ogc:PropertyName>app:id</ogc:PropertyName> \t\t\t\t<ogc:Literal>"+Cityobjectgroup_id+"</ogc:Literal> \t\t </ogc:PropertyIsLike></ogc:Filter> </wfs:Query> </wfs:GetFeature>";
			
			String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
		
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
						
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();		

			NodeList nodeListCityobjectgroup = docEle.getElementsByTagName("app:cityobjectgroup_"+city);

    		if (nodeListCityobjectgroup.getLength()>0)
    		{
    			Element elemCityobjectgroup = (Element) (nodeListCityobjectgroup.item(0));

    			if (elemCityobjectgroup.getElementsByTagName("app:id").getLength()>0)
    				objCityobjectgroup.setId(Integer.parseInt(elemCityobjectgroup.getElementsByTagName("app:id").item(0).getTextContent()));
    			if (elemCityobjectgroup.getElementsByTagName("app:root_id").getLength()>0)
    				objCityobjectgroup.setRoot_id(Integer.parseInt(elemCityobjectgroup.getElementsByTagName("app:root_id").item(0).getTextContent()));
    			if (elemCityobjectgroup.getElementsByTagName("app:brep_id").getLength()>0)
    			{
    				// brep_id is used as the parent id for getSurface_GeometryByParentId, and only
    				// element 0 of its result is stored. An exception there leaves id and root_id
    				// set but no brep.
    				int brepId = Integer.parseInt(elemCityobjectgroup.getElementsByTagName("app:brep_id").item(0).getTextContent());
    				
    				APISurface_Geometry objAPISurface_Geometry = new APISurface_Geometry ();
    				Surface_Geometry objSurface_Geometry = objAPISurface_Geometry.getSurface_GeometryByParentId(city, brepId).get(0);
    				objCityobjectgroup.setBrep_id(objSurface_Geometry);
    			}
    		}
			
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		} 		
	
		return objCityobjectgroup;		
	}				
	
	
	
	/**
	 * Demo that prints each group id of one city, one per line.
	 */
	public static void main (String [] args)
	{	
		String laCiudad = "gasteizv2";
		
		APICityobjectgroup objAPICityobjectgroup = new APICityobjectgroup();
		
		
		ArrayList<Integer> listaCityobjectgroup = objAPICityobjectgroup.GetAllCityobjectgroup(laCiudad);
		
		for (int i=0;i<listaCityobjectgroup.size();i++)
			System.out.println(listaCityobjectgroup.get(i));
		
	}	
}

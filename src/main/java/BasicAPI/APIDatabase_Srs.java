/*
 * Fetches the spatial reference system entries of a city from the WFS server without a filter. It
 * fills one Database_Srs with a numeric srid and a GML srs name. The request is posted through the
 * instance's PostRequest, the reply is cleaned via GeneralData, parsed with external entities
 * disabled and read by prefixed tag name. Errors are printed, and the object is returned as filled
 * so far.
 */
package BasicAPI;

import QualeVio.Database_Srs;

import DorreTor.GeneralData;
import DorreTor.PostRequest;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class APIDatabase_Srs extends DefaultHandler{

	private PostRequest objPostRequest;
	
	public APIDatabase_Srs ()
	{
		objPostRequest = new PostRequest ();
	}	

	public Database_Srs GetDatabase_Srs(String city)
	{
		Database_Srs objDatabase_Srs = new Database_Srs ();
		GeneralData objGeneralData = new GeneralData ();
		
		try 
		{
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='app:database_srs_"+city+"'> </wfs:Query> </wfs:GetFeature>";
	
			String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
			
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
						
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();		

    		NodeList nodeListDatabase_Srs = docEle.getElementsByTagName("app:database_srs_"+city);

    		// Every returned entry writes into the same object, so with several entries the last
    		// one carrying a tag decides that field. For example, srid 10 followed by srid 20
    		// leaves 20.
    		for (int i=0;i<nodeListDatabase_Srs.getLength();i++)
    		{
    			Element elemDatabase_Srs = (Element) (nodeListDatabase_Srs.item(i));
    			    			
    			// A non-numeric srid makes parseInt throw, and the catch then returns the object
    			// with whatever earlier entries set.
    			if (elemDatabase_Srs.getElementsByTagName("app:srid").getLength()>0)
    				objDatabase_Srs.setSrid(Integer.parseInt(elemDatabase_Srs.getElementsByTagName("app:srid").item(0).getTextContent()));
    			if (elemDatabase_Srs.getElementsByTagName("app:gml_srs_name").getLength()>0)
    				objDatabase_Srs.setGml_srs_name(elemDatabase_Srs.getElementsByTagName("app:gml_srs_name").item(0).getTextContent());
    		}
    		
			return objDatabase_Srs;					
			
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		} 		
		
		return objDatabase_Srs;		
	}			
	
	
	
	/**
	 * Demo that prints the srid and srs name for one city; tags missing from the reply leave
	 * Database_Srs's initial values.
	 */
	public static void main (String [] args)
	{
		
		APIDatabase_Srs objAPIDatabase_Srs = new APIDatabase_Srs ();

		String city = "fasudirsantiagov3";
		
		Database_Srs objDatabase_Srs = objAPIDatabase_Srs.GetDatabase_Srs(city);		
		System.out.println(objDatabase_Srs.getSrid());
		System.out.println(objDatabase_Srs.getGml_srs_name());
	}	
}

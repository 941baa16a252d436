/*
 * Fetches waterbody features for a city from a WFS server with hand-built GetFeature XML, a
 * cleanup pass through ReemplazarCaracteresRaros and DOM parsing. GetAllWaterbody lists the id of
 * every waterbody in the city's layer. GetWaterbody filters by id and fills one Waterbody from the
 * first match. Its lod1 geometry is not read from that reply: the lod1_multi_surface_id number is
 * handed to the APISurface_Geometry field, and the first Surface_Geometry it returns is stored.
 * Both helpers are fields, so an instance reuses them across all calls.
 */
package BasicAPI;

import QualeVio.Surface_Geometry;
import QualeVio.Waterbody;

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

public class APIWaterbody extends DefaultHandler{

	private PostRequest objPostRequest=new PostRequest();
	
	/**
	 * Package-private and created with the instance; GetWaterbody uses it to turn a surface id
	 * into a Surface_Geometry.
	 */
	APISurface_Geometry objAPISurface_Geometry=new APISurface_Geometry();
	
	
	/**
	 * Realiza la búsqueda de los Waterbody que existen en la base de datos, retorna en id de cada Waterbody
	 * @param city
	 * @return
	 */
	public ArrayList<Integer> GetAllWaterbody(String city)
	{
		ArrayList<Integer> listaWaterbody= new ArrayList<Integer>();
		
		GeneralData objGeneralData=new GeneralData();
		
		try
		{
			String stringXML="<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' "  ;
			stringXML=stringXML+"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' ";
			stringXML=stringXML+"xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> ";
			stringXML=stringXML+"<wfs:Query typeName='waterbody_" + city + "'> </wfs:Query> ";
			stringXML=stringXML+"</wfs:GetFeature>";

			String respuesta=objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city),stringXML);
			
			
			respuesta=objGeneralData.ReemplazarCaracteresRaros(respuesta);
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// no external entities are resolved from the server response
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			InputSource is2 = new InputSource(new StringReader(respuesta));
			
			
			Document dom=builder.parse(is2);
			Element docEle = dom.getDocumentElement();  
			// Features are matched by the literal tag app:waterbody_ plus the city, since the
			// parser is not namespace-aware; e.g. city "x" needs app:waterbody_x elements.
			NodeList nodeListWaterbody =docEle.getElementsByTagName("app:waterbody_" + city); 

			for(int i=0;i<nodeListWaterbody.getLength();i++)
			{
				Waterbody objWaterbody=new Waterbody();

				Element elemWaterbody=(Element)nodeListWaterbody.item(i);

				if(elemWaterbody.getElementsByTagName("app:id").getLength()>0)
					objWaterbody.setId(Integer.parseInt(elemWaterbody.getElementsByTagName("app:id").item(0).getTextContent()));
				// An id that fails to parse stops the loop, and the catch below lets the ids
				// gathered so far be returned.
				listaWaterbody.add(objWaterbody.getId());
			}
			
			return listaWaterbody;
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return listaWaterbody;
	}
	
	
	
	public Waterbody GetWaterbody(String city, int waterbody_id)
	{
		// Null is returned when nothing matches or when the request or parse fails before the
		// element is read.
		Waterbody objWaterbody=null;
		
	
		GeneralData objGeneralData=new GeneralData();
		
		try
		{
			
			String stringXML="<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' "  ;
			stringXML=stringXML+"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' ";
			stringXML=stringXML+"xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> ";
			stringXML=stringXML+"<wfs:Query typeName='waterbody_" + city + "'>";
			stringXML=stringXML+" <ogc:Filter> ";
			// An integer literal holds no wildcard characters, so the like-match only accepts an
			// id whose text equals waterbody_id.
			stringXML=stringXML+"\t<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> ";
			stringXML=stringXML+"\t\t\t <ogc:PropertyName>app:id</ogc:PropertyName> ";
			stringXML=stringXML+"\t\t\t\t<ogc:Literal>"  + waterbody_id +  "</ogc:Literal> ";
			stringXML=stringXML+"\t\t </ogc:PropertyIsLike>";
			stringXML=stringXML+"</ogc:Filter> </wfs:Query> </wfs:GetFeature>";
			
			String respuesta=objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city),stringXML);
			
			respuesta=objGeneralData.ReemplazarCaracteresRaros(respuesta);
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// no external entities are resolved from the server response
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			InputSource is2 = new InputSource(new StringReader(respuesta));
			
			Document dom=builder.parse(is2);
			
			
			Element docEle = dom.getDocumentElement();  
			NodeList nodeListWaterbody =docEle.getElementsByTagName("app:waterbody_" + city); 

			if(nodeListWaterbody.getLength()>0)
			{
				
				// Only the first matching feature is read; further matches are ignored.
				Element elemWaterbody=(Element)nodeListWaterbody.item(0);
				
				if(elemWaterbody!=null)
				{
					// Created before its fields are read, so a later failure returns an object
					// holding only what was set before it.
					objWaterbody=new Waterbody();
					
					if(elemWaterbody.getElementsByTagName("app:id").getLength()>0)
						objWaterbody.setId(Integer.parseInt(elemWaterbody.getElementsByTagName("app:id").item(0).getTextContent()));
					
					if(elemWaterbody.getElementsByTagName("app:lod1_multi_surface_id").getLength()>0)
					{
						// The text must be an integer; a parse failure is caught below and leaves
						// the object with only its id.
						int idLod1=Integer.parseInt(elemWaterbody.getElementsByTagName("app:lod1_multi_surface_id").item(0).getTextContent());
					
						// Only the first returned geometry is kept; if the list is empty, get(0)
						// throws, the catch prints it, and the waterbody comes back with its id
						// set but class, function and usage unread.
						Surface_Geometry objSurface_Geometry=objAPISurface_Geometry.getSurface_GeometryByParentId(city, idLod1).get(0);
						
						objWaterbody.setLod1_multi_surface_id(objSurface_Geometry);
					}
					
					// class, function and usage are copied as raw text from the first matching
					// descendant of each.
					if(elemWaterbody.getElementsByTagName("app:class").getLength()>0)
						objWaterbody.setWaterBodyClass(elemWaterbody.getElementsByTagName("app:class").item(0).getTextContent());
					
					if(elemWaterbody.getElementsByTagName("app:function").getLength()>0)
						objWaterbody.setFunction(elemWaterbody.getElementsByTagName("app:function").item(0).getTextContent());
					
					if(elemWaterbody.getElementsByTagName("app:usage").getLength()>0)
						objWaterbody.setUsage(elemWaterbody.getElementsByTagName("app:usage").item(0).getTextContent());
					
				}
				
			}
			
			
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		return objWaterbody;
	}
	
	
	
	/**
	 * Lists the waterbodies of one city and, for each id, fetches it and prints the exterior
	 * geometry of its lod1 surface under a GEOM marker.
	 */
	public static void main(String args[])
	{
		String city="fasudirsantiagov3";
		
		APIWaterbody objAPIWaterbody=new APIWaterbody();
		
		ArrayList<Integer> listaWaterbody=objAPIWaterbody.GetAllWaterbody(city);
		
		System.out.println("TODOS");
		
		for(int i=0;i<listaWaterbody.size();i++)
		{
			System.out.println(listaWaterbody.get(i));
			
			Waterbody objWaterbody=objAPIWaterbody.GetWaterbody(city, listaWaterbody.get(i));
			
			System.out.println("GEOM");
			
			// Reads through the Surface_Geometry that GetWaterbody attached from the second
			// lookup.
			System.out.println(objWaterbody.getLod1_multi_surface_id().getGeometryExterior());
		}
	}
	
	
	
}

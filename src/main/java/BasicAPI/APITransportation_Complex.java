/*
 * Fetches transportation complex features for a city from a WFS server by posting hand-built
 * GetFeature XML and reading the GML reply with a DOM parser. GetAllTransportation_Complex asks
 * for every feature of the city's layer and keeps only the ids. GetTransportation_Complex asks
 * again with an id filter and fills one Transportation_Complex from the first matching feature.
 * Both name the layer transportation_complex_ plus the city, post to the URL GeneralData gives for
 * that city, and pass the reply through ReemplazarCaracteresRaros before parsing. main times a
 * full pass that lists all ids and then fetches each one.
 */
package BasicAPI;

import QualeVio.Transportation_Complex;

import DorreTor.GeneralData;
import DorreTor.PostRequest;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class APITransportation_Complex extends DefaultHandler{

	/**
	 * Created once per instance and reused by both lookup methods for every request they send.
	 */
	private PostRequest objPostRequest=new PostRequest();
	
	/**
	 * Realiza la búsqueda de los Transportation_Complex que existen en la base de datos, retorna en id de cada Transportation_Complex
	 * @param city
	 * @return
	 */
	public ArrayList<Integer> GetAllTransportation_Complex(String city)
	{
		ArrayList<Integer> listaTransportation_Complex= new ArrayList<Integer>();

		GeneralData objGeneralData=new GeneralData();
		
		try
		{
			String stringXML="<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' "  ;
			stringXML=stringXML+"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' ";
			stringXML=stringXML+"xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> ";
			// The Query has no filter, so the server is asked for every feature of the layer; e.g.
			// city "x" queries typeName transportation_complex_x.
			stringXML=stringXML+"<wfs:Query typeName='transportation_complex_" + city + "'> </wfs:Query> ";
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
			// The factory is not namespace-aware by default, so getElementsByTagName matches the
			// literal qualified name, and the reply must use the app: prefix for features to be
			// found.
			NodeList nodeListTransportationComplex =docEle.getElementsByTagName("app:transportation_complex_" + city); 

			// One id per feature element, in document order; a reply with no features gives an
			// empty list, not null.
			for(int i=0;i<nodeListTransportationComplex.getLength();i++)
			{
				Transportation_Complex objTransportation_Complex=new Transportation_Complex();

				Element elemTransportationComplex=(Element)nodeListTransportationComplex.item(i);

				// getElementsByTagName searches all descendants, so the first app:id in document
				// order is taken; its text must parse as an int or the catch below ends the loop.
				if(elemTransportationComplex.getElementsByTagName("app:id").getLength()>0)
					objTransportation_Complex.setId(Integer.parseInt(elemTransportationComplex.getElementsByTagName("app:id").item(0).getTextContent()));
				listaTransportation_Complex.add(objTransportation_Complex.getId());
			}
			
			return listaTransportation_Complex;
			
		}catch(Exception e)
		{
			// A failure in the request, the parse or an id conversion is only printed; the ids
			// added before it are still returned by the line below.
			e.printStackTrace();
		}
		
		return listaTransportation_Complex;
	}
	
	
	
	/**
	 * Obtiene el objeto Transportation_Complex con todos los datos correspondientes al id enviado como argumento
	 * @param city
	 * @param transportation_id
	 * @return
	 */
	public Transportation_Complex GetTransportation_Complex(String city, int transportation_id)
	{
		// Stays null unless a matching feature is found, so null means no match or a failure
		// before the element was read.
		Transportation_Complex objTransportation_Complex=null;
		
		GeneralData objGeneralData=new GeneralData();
		
		try
		{
			String stringXML="<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' "  ;
			stringXML=stringXML+"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' ";
			stringXML=stringXML+"xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> ";
			stringXML=stringXML+"<wfs:Query typeName='transportation_complex_" + city + "'>";
			stringXML=stringXML+" <ogc:Filter> ";
			// An integer literal holds none of the wildcard, single or escape characters, so the
			// like-match only accepts an id whose text is that number; e.g. 56 matches "56" but
			// not "156".
			stringXML=stringXML+"\t<ogc:PropertyIsLike wildCard='*' singleChar='#' escapeChar='!'> ";
			stringXML=stringXML+"\t\t\t <ogc:PropertyName>app:id</ogc:PropertyName> ";
			stringXML=stringXML+"\t\t\t\t<ogc:Literal>"+transportation_id+"</ogc:Literal> ";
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
			NodeList nodeListTransportationComplex =docEle.getElementsByTagName("app:transportation_complex_" + city); 

			if(nodeListTransportationComplex.getLength()>0)
			{
				
				Element elemTransportationComplex=(Element)nodeListTransportationComplex.item(0);
				
				if(elemTransportationComplex!=null)
				{
					// Created before its fields are read, so an exception in a later parseInt
					// returns an object holding only the fields set before it.
					objTransportation_Complex=new Transportation_Complex();
					
					if(elemTransportationComplex.getElementsByTagName("app:id").getLength()>0)
						objTransportation_Complex.setId(Integer.parseInt(elemTransportationComplex.getElementsByTagName("app:id").item(0).getTextContent()));
					
					if(elemTransportationComplex.getElementsByTagName("app:objectclass_id").getLength()>0)
						objTransportation_Complex.setObjectclass_id(Integer.parseInt(elemTransportationComplex.getElementsByTagName("app:objectclass_id").item(0).getTextContent()));

					if(elemTransportationComplex.getElementsByTagName("app:lod0_network").getLength()>0)
					{
						Element elemLod0Network=(Element)elemTransportationComplex.getElementsByTagName("app:lod0_network").item(0);
						
						// Every gml:posList anywhere under the lod0 network is gathered, so a
						// network made of several pieces becomes one coordinate string.
						NodeList nodeListPosList=elemLod0Network.getElementsByTagName("gml:posList");
						
						String resultadoPuntos="";
						
						for(int i=0;i<nodeListPosList.getLength();i++)
						{
							// A space goes between pieces but not before the first; e.g. "1 2 3"
							// and "4 5 6" become "1 2 3 4 5 6". With no posList the stored value
							// is the empty string.
							if(!resultadoPuntos.equals(""))
							{
								resultadoPuntos=resultadoPuntos+" ";
							}
							
							resultadoPuntos=resultadoPuntos+nodeListPosList.item(i).getTextContent();
							
							
						}
						
						objTransportation_Complex.setLod0_network(resultadoPuntos);
						
					}
						
					
					if(elemTransportationComplex.getElementsByTagName("app:class").getLength()>0)
						objTransportation_Complex.setTransportationComplexClass(elemTransportationComplex.getElementsByTagName("app:class").item(0).getTextContent());
					
					if(elemTransportationComplex.getElementsByTagName("app:function").getLength()>0)
						objTransportation_Complex.setFunction(elemTransportationComplex.getElementsByTagName("app:function").item(0).getTextContent());
					
					if(elemTransportationComplex.getElementsByTagName("app:usage").getLength()>0)
						objTransportation_Complex.setUsage(elemTransportationComplex.getElementsByTagName("app:usage").item(0).getTextContent());
					
				}
				
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	
		return objTransportation_Complex;
	}

	
	
	
	/**
	 * Lists every id of one city, fetches each in turn while printing id, index and count, then
	 * prints start and end timestamps so the run time can be read off.
	 */
	public static void main(String args[])
	{
		String city="fasudirsantiagov3";
		
		
		// The pattern keeps whole seconds, so the two printed stamps bound the run time only to
		// the second.
		String timeStampStart=new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
		
		APITransportation_Complex objAPITransportation_Complex=new APITransportation_Complex();
		
		System.out.println("ALL1");
		
		ArrayList<Integer> listaTrans=objAPITransportation_Complex.GetAllTransportation_Complex(city);
		
		System.out.println("TODOS");
		
		for(int i=0;i<listaTrans.size();i++)
		{
			System.out.println(listaTrans.get(i)+" - i "+ i +" de "+ listaTrans.size());
			// The returned object is not kept; the loop only drives one detail request per id.
			objAPITransportation_Complex.GetTransportation_Complex(city, listaTrans.get(i));
		}
		
		
		String timeStampEnd=new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
		
		
		System.out.println(timeStampStart);
		System.out.println(timeStampEnd);
		
		
	}
	
	
	
	
	
	
	
}

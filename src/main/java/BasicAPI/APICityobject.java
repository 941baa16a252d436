/*
 * Queries and inserts city objects on a WFS server for one city at a time. Each method builds a
 * WFS GetFeature or Transaction request as a string, posts it through the instance's PostRequest
 * to the URL that GeneralData gives for the city, and reads the reply. The lookup methods all
 * follow the same sequence: clean the reply with ReemplazarCaracteresRaros, parse it with DOM with
 * external entities disabled, then pick values by tag name. Failures are printed and swallowed, so
 * callers get a default result (an empty object, -1 or "") instead of an exception. The city
 * string is spliced unescaped into type names such as app:cityobject_<city>.
 */
package BasicAPI;

import QualeVio.Cityobject;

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

/*
 * Me sirve para todos los edificios
 */

public class APICityobject extends DefaultHandler{

	/**
	 * One PostRequest is created per instance and reused by every request method of that instance.
	 */
	private PostRequest objPostRequest;
	
	
	public APICityobject ()
	{
		objPostRequest = new PostRequest ();
	}	
	
	
	//Escapa los caracteres especiales de XML en los valores que se insertan en la peticion
	static String escapeXml(String value)
	{
		// A null value is returned as null, which the callers' string concatenation then writes
		// into the request as the text null.
		if (value == null)
			return null;
		// The ampersand must be replaced first; doing it later would turn the entities already
		// inserted into "&amp;lt;" and similar double escapes.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	
	/**
	 * The result starts empty, and only fields whose tags appear in the reply get set. A network,
	 * parse or number error returns the object with whatever was set before the failure.
	 */
	public Cityobject GetCityobject(String city, int id)
	{
		Cityobject objCityobject = new Cityobject ();		
		GeneralData objGeneralData = new GeneralData ();
		
		try 
		{
			//Obtenemos el envolvente del objeto
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='app:cityobject_"+city+"'> <ogc:Filter> \t\t\t<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> \t\t\t <ogc:PropertyName>app:id</ogc:PropertyName> \t\t\t\t<ogc:Literal>"+id+"</ogc:Literal> \t\t </ogc:PropertyIsLike> \t\t</ogc:Filter> </wfs:Query> </wfs:GetFeature>";
		
			String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
		
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
						
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Turning off external general and parameter entities stops the parser from resolving
			// entity references to outside resources while reading the server reply.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();		
						
			//Este nivel es opcional ya que se espera el ID generalmente que si se puede consultar
			if (docEle.getElementsByTagName("app:cityobject_"+city).getLength()>0)
			{
			
				// A default DocumentBuilderFactory is not namespace-aware, so getElementsByTagName
				// matches the literal prefixed name. A reply that used another prefix for the same
				// namespace would match nothing here.
				Element elemCityobject = (Element) (docEle.getElementsByTagName("app:cityobject_"+city).item(0));
				
				//El id
				if (elemCityobject.getElementsByTagName("app:id").getLength()>0)
					objCityobject.setId(Integer.parseInt(elemCityobject.getElementsByTagName("app:id").item(0).getTextContent()));
				// Only the first occurrence of each tag inside the feature is read. A non-numeric
				// id or objectclass_id makes parseInt throw, and the catch then returns the object
				// with the fields set so far.
				if (elemCityobject.getElementsByTagName("app:objectclass_id").getLength()>0)
					objCityobject.setObjectclass_id(Integer.parseInt(elemCityobject.getElementsByTagName("app:objectclass_id").item(0).getTextContent()));
				if (elemCityobject.getElementsByTagName("app:name").getLength()>0)
					objCityobject.setName(elemCityobject.getElementsByTagName("app:name").item(0).getTextContent());
				// The envelope is kept as the raw text of the first gml:posList, a space-separated
				// coordinate list, without parsing it into numbers.
				if (elemCityobject.getElementsByTagName("gml:posList").getLength()>0)
					objCityobject.setEnvelope(elemCityobject.getElementsByTagName("gml:posList").item(0).getTextContent());			
			}	
			
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		} 		
		return objCityobject;
	}
	
	
	//Obtener el ID del CityObject a partir de su referencia
	public int GetIDFromReferenceNumber(String city, String referenceNumber)
	{	
		GeneralData objGeneralData = new GeneralData ();
		// -1 is returned whenever no id could be read. When no feature matches, item(0) is null,
		// and the getTextContent call below throws into the catch.
		int idResultado = -1;
		
		try 
		{
			// escapeXml only escapes XML markup, so * # and ! in the reference keep their
			// PropertyIsLike roles of wildcard, single character and escape. For example, C284_*
			// would match every name that begins with C284_.
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='app:cityobject_"+city+"'> <ogc:Filter> <ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> <ogc:PropertyName>app:name</ogc:PropertyName><ogc:Literal>"+escapeXml(referenceNumber)+"</ogc:Literal></ogc:PropertyIsLike> </ogc:Filter> </wfs:Query> </wfs:GetFeature>";
					
			String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
			
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();

			//En este caso obtenemos el ID de la referencia

    		String id = docEle.getElementsByTagName("app:id").item(0).getTextContent();
					    		
    		// With several matching features, only the first app:id in document order is used; a
    		// reply holding ids 7 then 3 yields 7.
    		idResultado = Integer.parseInt(id);
    		
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		} 		
		
		return idResultado;
	}
	
	//Obtener el NumeroReferencia a partir del ID
		public String GetReferenceNumberFromID(String city, String buildingId)
		{	
			GeneralData objGeneralData = new GeneralData ();
			// "" is the result when nothing matched or any step failed, because item(0) is null
			// with no match and the read below then throws.
			String resultado = "";
			
			try 
			{
				// buildingId is a string here, so unlike the int id in GetCityobject it can carry
				// PropertyIsLike wildcards. The first app:name in the reply is returned.
				String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='app:cityobject_"+city+"'> <ogc:Filter> <ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> <ogc:PropertyName>app:id</ogc:PropertyName><ogc:Literal>"+escapeXml(buildingId)+"</ogc:Literal></ogc:PropertyIsLike> </ogc:Filter> </wfs:Query> </wfs:GetFeature>";
						
				String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
				
				respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
				
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				InputSource is2 = new InputSource(new StringReader(respuesta));
				Document dom = builder.parse(is2);
				Element docEle = dom.getDocumentElement();

				//En este caso obtenemos la referencia a partir del ID
						    		
	    		resultado = docEle.getElementsByTagName("app:name").item(0).getTextContent();
	    		
			} 
			catch (Exception e) {
				
				e.printStackTrace();
			} 		
			
			return resultado;
		}

	
	
	//Obtener el ID del CityObject con el mayor nodo
	public int GetMaxCityobjectID(String city)
	{	
		GeneralData objGeneralData = new GeneralData ();
		// -1 means no feature came back, or the request or parse failed.
		int idResultado = -1;
		
		try 
		{
			// maxFeatures='1' together with a descending sort asks the server only for the feature
			// with the largest id, so the single app:id in the reply is the maximum. For example,
			// stored ids 4, 9 and 2 give 9.
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs' maxFeatures='1'> <wfs:Query typeName='app:cityobject_"+city+"'> "+
					"<ogc:SortBy> "+
					"<ogc:SortProperty> "+
					"        <ogc:PropertyName>id</ogc:PropertyName> "+
					"<ogc:SortOrder>DESC</ogc:SortOrder> "+
					"</ogc:SortProperty> "+
					"</ogc:SortBy> </wfs:Query> </wfs:GetFeature>";
					
			String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
			
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
						
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource is2 = new InputSource(new StringReader(respuesta));
			Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();		
			
			//Obtenemos el id maximo
			NodeList nodeListCityobject = docEle.getElementsByTagName("app:id");
			if (nodeListCityobject.getLength()>0)
				idResultado = Integer.parseInt(docEle.getElementsByTagName("app:id").item(0).getTextContent());
			
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		} 		
		
		return idResultado;
	}	
	
	
	//Insertar un CityObject
	public void AddCityobject(String city, String id, String objectclass_id, String name)
	{	
		// Sends an insert transaction for one cityobject feature and only prints the server reply.
		// Nothing in the reply is checked, so a rejected insert shows up only on standard output.
		GeneralData objGeneralData = new GeneralData ();
		
		try 
		{
			
			//Generar el XML de la peticion
			String stringXML ="<?xml version=\"1.0\" encoding=\"UTF-8\"?><wfs:Transaction xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:app='http://www.deegree.org/app' xmlns:gml=\"http://www.opengis.net/gml\"  xmlns:wfs='http://www.opengis.net/wfs'>";
			stringXML += "<wfs:Insert handle=\"insert\" idgen=\"GenerateNew\">";
			stringXML += "<wfs:FeatureCollection>";
			stringXML += "<gml:featureMember>";
			// The escaped id goes both into gml:id, prefixed with cityobject (id 15 gives
			// cityobject15), and into app:id. objectclass_id and name are sent as text, with no
			// numeric check before the request.
			stringXML += "<app:cityobject_"+city+" gml:id='cityobject"+escapeXml(id)+"'>";
			stringXML += "<app:id>"+escapeXml(id)+"</app:id>";
			stringXML += "<app:name>"+escapeXml(name)+"</app:name>";
			stringXML += "<app:objectclass_id>"+escapeXml(objectclass_id)+"</app:objectclass_id>";
			stringXML += "</app:cityobject_"+city+">";
			stringXML += "</gml:featureMember>";
			stringXML += "</wfs:FeatureCollection>";
			stringXML += "</wfs:Insert>";
			stringXML += "</wfs:Transaction>";
					
			String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city), stringXML);
			System.out.println(respuesta);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 		
	}	
	
	
	/**
	 * Hard-coded demo that looks up one reference in one city and prints its id, which is -1 when
	 * the reference is not found or an error occurs.
	 */
	public static void main (String [] args)
	{
		APICityobject objAPICityobject = new APICityobject ();
		
		String city = "fasudirbudapestv1";
		
		int id = objAPICityobject.GetIDFromReferenceNumber(city, "C284_01");
		
		System.out.println("C284_01 ID: "+id);
	
	}
	
}

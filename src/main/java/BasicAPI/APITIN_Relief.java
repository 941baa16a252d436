/*
 * Fetches every tin_relief feature of one city from the WFS endpoint and turns each into a
 * TIN_Relief holding its id and surface geometry id. GetAllTIN_Relief builds an unfiltered
 * GetFeature body, posts it through the shared PostRequest to getUrlWFS(city), passes the reply
 * through ReemplazarCaracteresRaros and reads the app:tin_relief_<city> elements from a DOM tree;
 * main runs it once and prints the ids.
 */
package BasicAPI;

import QualeVio.TIN_Relief;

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

public class APITIN_Relief extends DefaultHandler {

	private PostRequest objPostRequest = new PostRequest();

	
	
	/**
	 * The query carries no ogc:Filter, so every feature of the type tin_relief_<city> is
	 * requested.
	 */
	public ArrayList<TIN_Relief> GetAllTIN_Relief (String city){
		
		ArrayList<TIN_Relief> listaTIN_Relief = new ArrayList<TIN_Relief>();
		GeneralData objGeneralData = new GeneralData();
		try
		{	
			
	         //Definir el cuerpo del metodo WFS GetFeature
			 String stringXML ="<wfs:GetFeature "+
			    		"outputFormat='text/xml; subtype=gml/3.2.1' " +
			    		"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' "+
			    		"xmlns:ogc='http://www.opengis.net/ogc' "+
			    		"xmlns:wfs='http://www.opengis.net/wfs'> "+
			    		"<wfs:Query typeName='tin_relief_"+ city + "'> " +
			            "</wfs:Query> "+
			            "</wfs:GetFeature>";
			    			 

	         String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS( city), stringXML);
	         
	         //Reemplazar caracteres
	         respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
	         
	         //Parsear el XML de salida
	         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	         factory.setExpandEntityReferences(false);
	         DocumentBuilder builder = factory.newDocumentBuilder();
	         InputSource is2 = new InputSource(new StringReader(respuesta));
	         
	         Document dom = builder.parse(is2);
	         Element docEle = dom.getDocumentElement();
	         
	         //Obtener todos los elementos "app:tin_relief
	         NodeList nodeListTIN_Relief = docEle.getElementsByTagName("app:tin_relief_"+city);
	         
	         for (int i = 0; i < nodeListTIN_Relief.getLength(); i++) {

	        	 TIN_Relief objTIN_Relief = new TIN_Relief();
	        	 
	        	 //Obtener el Elemento
	        	 Element elemTIN_Relief = (Element)nodeListTIN_Relief.item(i);
	      	 	
	           	 if(elemTIN_Relief.getElementsByTagName("app:id").getLength()>0){  
	           		 objTIN_Relief.setId(Integer.parseInt(elemTIN_Relief.getElementsByTagName("app:id").item(0).getTextContent()));
	         	 }
	      	 
	           	 // Each TIN_Relief is added even if either element is absent. A non-numeric value
	           	 // makes parseInt throw, and the catch returns the features read so far.
	           	 if(elemTIN_Relief.getElementsByTagName("app:surface_geometry_id").getLength()>0){  
	           		 objTIN_Relief.setSurface_geometry_id(Integer.parseInt(elemTIN_Relief.getElementsByTagName("app:surface_geometry_id").item(0).getTextContent()));
	         	 } 
	      	 
	           	 listaTIN_Relief.add(objTIN_Relief);
	         }                        
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return listaTIN_Relief;
	}
	
	
	public static void main(String[] args) {
		
		//Ciudad a trabajar
		String city = "fasudirfrankfurtv2";
		
		APITIN_Relief objAPITIN_Relief = new APITIN_Relief();	
		
		// When the request fails, the list is empty and only the heading is printed.
		ArrayList<TIN_Relief> listaTIN_Relief = objAPITIN_Relief.GetAllTIN_Relief(city);
		
		System.out.println("TODOS");
		for(int i =0;i<listaTIN_Relief.size();i++){
			System.out.println(listaTIN_Relief.get(i).getId());
		}
		
		
		
	}
	
	

}

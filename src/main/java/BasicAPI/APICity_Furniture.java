/*
 * Asks a city's WFS service for city furniture features. One method lists every id of the
 * city_furniture_<city> type, and the other fetches one feature by id and fills a City_Furniture
 * from its child elements. Both use the instance's single PostRequest and the same steps: post the
 * XML, replace characters through GeneralData, parse the DOM without external entities, then read
 * the app:city_furniture_<city> elements. On failure the stack trace is printed; the list method
 * returns the ids gathered so far and the single-item method returns null or a partly filled
 * object.
 */
package BasicAPI;

import QualeVio.City_Furniture;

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

public class APICity_Furniture extends DefaultHandler{
	/**
	 * One request object shared by both query methods of this instance.
	 */
	private PostRequest objPostRequest;
	
	public APICity_Furniture(){
		objPostRequest = new PostRequest();
	}
	
	public ArrayList<Integer> GetAllCity_Furniture(String city){
		ArrayList<Integer> listaCity_Furniture = new ArrayList<Integer>();
		GeneralData objGeneralData = new GeneralData();
		
		String stringXML = "";

		try{
			// The query carries no filter, so every feature of the type is requested.
			stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='city_furniture_"+city+"'> </wfs:Query> </wfs:GetFeature>"; 
			
			String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city),stringXML);
			
			//se cambian caracteres raros
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//no se resuelven entidades externas de la respuesta
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource is2 = new InputSource(new StringReader(respuesta));
            Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();
			
			NodeList nodeListCity_Furniture = docEle.getElementsByTagName("app:city_furniture_"+city);
			for(int i = 0; i < nodeListCity_Furniture.getLength();i++){
				City_Furniture objCity_Furniture = new City_Furniture();
				Element elemCity_Furniture = (Element)nodeListCity_Furniture.item(i);
				if(elemCity_Furniture.getElementsByTagName("app:id").getLength() > 0){
					objCity_Furniture.setId(Integer.parseInt(elemCity_Furniture.getElementsByTagName("app:id").item(0).getTextContent()));	
				}				
				// An element without app:id still adds an entry, which is whatever getId gives on
				// a new City_Furniture.
				listaCity_Furniture.add(objCity_Furniture.getId());				
         	}		
		}catch(Exception e){
			e.printStackTrace();
		}				
		return listaCity_Furniture;
	}

	//obtiene un objeto city_furniture de acuerdo a lo enviado como parametro
	public City_Furniture GetCity_Furniture(String city, int city_furniture_id){
		// Stays null when the reply holds no matching element or when an exception is thrown
		// before a match is built.
		City_Furniture objCity_Furniture = null; 
		GeneralData objGeneralData = new GeneralData();		
		try{
			// The id is sent as the literal of a PropertyIsLike test on app:id.
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'> <wfs:Query typeName='city_furniture_"+city+"'> <ogc:Filter> " + 
					"\t<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> "+ 
					"\t\t\t <ogc:PropertyName>app:id</ogc:PropertyName> "+ 
					"\t\t\t\t<ogc:Literal>"+city_furniture_id+"</ogc:Literal> "+ 
					"\t\t </ogc:PropertyIsLike></ogc:Filter> </wfs:Query> </wfs:GetFeature>"; 
			
			String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS(city),stringXML);
			
			//se cambian caracteres raros
			respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//no se resuelven entidades externas de la respuesta
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource is2 = new InputSource(new StringReader(respuesta));
            Document dom = builder.parse(is2);
			Element docEle = dom.getDocumentElement();
			
			NodeList nodeListCity_Furniture = docEle.getElementsByTagName("app:city_furniture_"+city);
			
			// Only the first matching element is read, even if the reply holds several.
			if (nodeListCity_Furniture.getLength() > 0)
			{
				Element elemCity_Furniture = (Element)nodeListCity_Furniture.item(0);
				if(elemCity_Furniture != null){
					// Created only once a match exists, so any later exception returns this object
					// with just the fields set before it.
					objCity_Furniture = new City_Furniture();
					if(elemCity_Furniture.getElementsByTagName("app:id").getLength() > 0){
						objCity_Furniture.setId(Integer.parseInt(elemCity_Furniture.getElementsByTagName("app:id").item(0).getTextContent()));
					}
					if(elemCity_Furniture.getElementsByTagName("app:class").getLength() > 0){
						// Class and function are copied as raw text, with no conversion.
						objCity_Furniture.setCityFurnitureClass(elemCity_Furniture.getElementsByTagName("app:class").item(0).getTextContent());
					}
					if(elemCity_Furniture.getElementsByTagName("app:function").getLength() > 0){
						objCity_Furniture.setFunction(elemCity_Furniture.getElementsByTagName("app:function").item(0).getTextContent());
					}
					if(elemCity_Furniture.getElementsByTagName("app:lod1_other_geom").getLength() > 0){
		                Element elemLod1OtherGeom = (Element) elemCity_Furniture.getElementsByTagName("app:lod1_other_geom").item(0);
		                // Takes the first gml:pos under lod1_other_geom and stores its text, the
		                // coordinate tuple as one string. If there is no gml:pos, elemPos is null
		                // and the call throws into the catch.
		                Element elemPos = (Element)elemLod1OtherGeom.getElementsByTagName("gml:pos").item(0);
		                objCity_Furniture.setLod1_other_geom(elemPos.getTextContent());
					}				
				}				
			}			
						
		}catch(Exception e){
			e.printStackTrace();
		}				
		return objCity_Furniture;
	}
		
	public static void main(String[] args) {
		APICity_Furniture objAPICity_Furniture = new APICity_Furniture();
		// Lists every id of one city's furniture, then fetches one feature by id and prints its
		// class, function and position text.
		ArrayList<Integer> listaCity_Furniture = objAPICity_Furniture.GetAllCity_Furniture("fasudirsantiagov3");
		System.out.println("TODOS");
		for(int i = 0; i < listaCity_Furniture.size();i++){
			System.out.println(listaCity_Furniture.get(i));
		}
		
		City_Furniture objCity_Furniture = objAPICity_Furniture.GetCity_Furniture("fasudirsantiagov3",162616);		
		System.out.println("objT - "+objCity_Furniture.getCityFurnitureClass()+" - "+objCity_Furniture.getFunction()+" - "+objCity_Furniture.getLod1_other_geom());
	}
}

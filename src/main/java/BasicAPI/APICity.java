/*
 * Asks a city's WFS service for building ids by posting hand-built GetFeature XML and reading ids
 * out of the reply. Both query methods follow the same order: build the query string, post it to
 * the URL GeneralData gives for the city, pass the reply through ReemplazarCaracteresRaros, parse
 * it as DOM with external entities and DTD loading turned off, then walk the app:building_<city>
 * elements. The city string picks the URL and also names the feature type. An exception at any
 * step is printed, and the ids gathered before it are still returned, so the list may be empty.
 */
package BasicAPI;

import QualeVio.Building;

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

public class APICity extends DefaultHandler{
	/**
	 * Created once in the constructor and reused by every query this instance sends.
	 */
	private PostRequest objPostRequest;
	


	public APICity(){
		objPostRequest = new PostRequest();
	}


	


	//con este metodo se pueden buscar edificios con distintos valores segun el tipo de busqueda
	//parameterType es el nombre de la propiedad (p. ej. "class" o "function") y listCodeList los codigos a buscar
	public ArrayList<Integer> GetBuildingsByClassOrFunction(String city, String parameterType, ArrayList<Integer> listCodeList){
		// Filled in the order the building elements appear in the reply; ids are not deduplicated.
		ArrayList<Integer> listaBuildings = new ArrayList<Integer>();		
		GeneralData objGeneralData = new GeneralData(); 
		try{
			String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'>";
			stringXML = stringXML +"<wfs:Query typeName='app:building_"+city+"'>";
			// With more than one code, the PropertyIsLike tests are wrapped in ogc:Or so that a
			// building matching any code is returned; codes [1000, 2000] give Filter, Or,
			// Like(1000), Like(2000). A single code gets no Or.
			if (listCodeList.size() > 1){
				stringXML = stringXML +"<ogc:Filter><ogc:Or>";
			}else{
				stringXML = stringXML +"<ogc:Filter>";
			}				
						
			for(int i = 0; i < listCodeList.size();i++){
				stringXML = stringXML +"<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"><ogc:PropertyName>app:"+parameterType+"</ogc:PropertyName><ogc:Literal>"+listCodeList.get(i)+"</ogc:Literal></ogc:PropertyIsLike>";
			}					
			
			// Closes the tags with the same size test used at the opening, so the Or element is
			// always balanced.
			if (listCodeList.size() > 1){
				stringXML = stringXML +"</ogc:Or></ogc:Filter>";
			}else{
				stringXML = stringXML +"</ogc:Filter>";
			}
			
			stringXML = stringXML +"</wfs:Query> </wfs:GetFeature>";

			// The reply is text; it is cleaned and parsed only after this call returns.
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
			
			// Matches the literal qualified tag name, so only elements written with the app prefix
			// and this city's suffix are found.
			NodeList nodeListEdificios = docEle.getElementsByTagName("app:building_"+city);
			for(int i = 0; i < nodeListEdificios.getLength();i++){
				Building objBuilding = new Building();
				Element elemBuilding = (Element)nodeListEdificios.item(i);
				// An element without app:id still adds an entry, namely whatever getId returns on
				// a fresh Building.
				if(elemBuilding.getElementsByTagName("app:id").getLength() > 0){
					// Non-numeric text makes parseInt throw, which ends the loop through the outer
					// catch; ids already added stay in the list.
					objBuilding.setId(Integer.parseInt(elemBuilding.getElementsByTagName("app:id").item(0).getTextContent()));	
				}				
				listaBuildings.add(objBuilding.getId());				
         	}		
		}catch(Exception e){
			e.printStackTrace();
		}				
		return listaBuildings;
	}
	
	
	//obtiene todos los ids de los edificios de una ciudad
	public  ArrayList<Integer> GetBuildingIDs(String city,int LoD){
		GeneralData objGeneralData = new GeneralData();
		ArrayList<Integer> listaBuildings = new ArrayList<Integer>();
		
		try
		{
		    // LoD chooses which property the filter requires to be greater than 0: 0 uses
		    // lod0_footprint_id, 1 uses lod1_solid_id and 2 uses lod2_solid_id.
		    String parametro = "";
		    if (LoD == 0)
		    {
		        parametro = "lod0_footprint_id";
		    }
		    if (LoD == 1)
		    {
		        parametro = "lod1_solid_id";
		    }
		    if (LoD == 2)
		    {
		        parametro = "lod2_solid_id";
		    }
		    String stringXML = "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'><wfs:Query typeName='app:building_"+city+"'><ogc:Filter><ogc:PropertyIsGreaterThan wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"><ogc:PropertyName>app:"+parametro+"</ogc:PropertyName><ogc:Literal>0</ogc:Literal></ogc:PropertyIsGreaterThan></ogc:Filter></wfs:Query></wfs:GetFeature>";
		  		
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
			
			//obtener edificios
			NodeList nodeListEdificios = docEle.getElementsByTagName("app:building_"+city);
			for(int i = 0; i < nodeListEdificios.getLength();i++){
				Element elemBuilding = (Element)nodeListEdificios.item(i);
								
				// -1 marks a child element that was absent from the reply, and the checks below
				// rely on that value.
				int buildingId = -1;
				int buildingParentId = -1;
				int lod2_solid_id = -1;
			
			    if (elemBuilding.getElementsByTagName("app:id").getLength() > 0)
			    {
			        // A building without app:id is added as -1 if it passes the LoD test.
			        buildingId = Integer.parseInt(elemBuilding.getElementsByTagName("app:id").item(0).getTextContent());					
			    }
			    if (elemBuilding.getElementsByTagName("app:building_parent_id").getLength() > 0)
			    {
			    	buildingParentId = Integer.parseInt(elemBuilding.getElementsByTagName("app:building_parent_id").item(0).getTextContent());						
			    }			    
			    if (elemBuilding.getElementsByTagName("app:lod2_solid_id").getLength() > 0)
			    {
			    	lod2_solid_id = Integer.parseInt(elemBuilding.getElementsByTagName("app:lod2_solid_id").item(0).getTextContent());						
			    }
			    
			    
			    //siempre que el valor de lod2_solid_id sea diferente a -1 significara que tendra geometria en lod2
			    //en lod1 solo se suman los edificios sin parent_id (los que no son particiones de otro edificio)
			    //en lod0 se suman todos los edificios de la respuesta (los que tienen huella)
			    if (LoD == 2 && lod2_solid_id != -1)
			    {
			    	// With LoD 1, a reply holding building 5 with no parent and building 6 with
			    	// parent 5 yields [5]; with LoD 0 both give [5, 6].
			    	listaBuildings.add(buildingId);			        
			    }
			    else if(LoD == 1) 
			    {
		            if (buildingParentId == -1)
		            {
		            	listaBuildings.add(buildingId);		                
		            }			        
			    }		
			    else if(LoD == 0)
			    {
			    	listaBuildings.add(buildingId);
			    }
			}						
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return listaBuildings;
	}


	
	
	//metodo de prueba
	public static void main(String[] args) {
		APICity objAPICity = new APICity();
		
// Queries one city at LoD 2 and prints the id list.
System.out.println(objAPICity.GetBuildingIDs("gasteizv2",2));
	}
}

/*
 * Queries a WFS endpoint for the surface_geometry features of one city and turns the GML reply
 * into ids, single Surface_Geometry objects, lists of them, or lists grouped by root id. Each
 * query method builds a GetFeature XML body with an OGC filter on app:root_id, app:id or
 * app:parent_id. It posts the body through the shared PostRequest to the URL from
 * GeneralData.getUrlWFS(city), passes the reply through ReemplazarCaracteresRaros, parses it into
 * a DOM tree and reads the elements named app:surface_geometry_<city>. Every query method catches
 * any exception, prints its trace and returns whatever it had built, so callers get empty or
 * partial results instead of exceptions. The methods keep no state between calls, so any call
 * order works.
 */
package BasicAPI;

import QualeVio.Surface_Geometry;

import DorreTor.GeneralData;
import DorreTor.PostRequest;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parsing here walks a DOM tree; none of the SAX callbacks inherited from DefaultHandler is
 * overridden.
 */
public class APISurface_Geometry extends DefaultHandler{

	/**
	 * One PostRequest is reused by every query on this instance, while each method creates its own
	 * GeneralData.
	 */
	private PostRequest objPostRequest = new PostRequest();
	
	/**
	 * Returns the app:id of every feature whose app:root_id matches lodId, in reply order,
	 * skipping features that have no app:id. For lodId 436482 the literal is 436482; a number
	 * holds none of the marks *, # or !, so the like-pattern has no wildcards and must match the
	 * whole root id.
	 */
	public ArrayList<Integer> getSurface_GeometryByRootId(String city, int lodId){
		GeneralData objGeneralData = new GeneralData();
		ArrayList<Integer> listaGeometriasLoD1 = new ArrayList<Integer>();
		try
		{	
			

	         //Definir el cuerpo del metodo WFS GetFeature
			 String stringXML ="<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
			    		"<wfs:GetFeature "+
			    		"outputFormat='text/xml; subtype=gml/3.2.1' " +
			    		"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' "+
			    		"xmlns:ogc='http://www.opengis.net/ogc' "+
			    		"xmlns:wfs='http://www.opengis.net/wfs'> "+
			    		"<wfs:Query typeName='app:surface_geometry_"+ city + "'> " +
			            "<ogc:Filter> "+
			            "\t\t\t<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> "+
			    		"\t\t\t <ogc:PropertyName>app:root_id</ogc:PropertyName> "+
			    		"\t\t\t\t<ogc:Literal>"+ lodId +"</ogc:Literal> "+
			    		"\t\t </ogc:PropertyIsLike> "+
			    		"\t\t</ogc:Filter> "+
			            "</wfs:Query> "+
			            "</wfs:GetFeature>";

	         // The city chooses both the endpoint, through getUrlWFS, and the queried type
	         // app:surface_geometry_<city> written into the body above.
	         String respuesta = objPostRequest.makePostRequest(objGeneralData.getUrlWFS( city), stringXML);
	         
	         //Reemplazar caracteres
	         respuesta = objGeneralData.ReemplazarCaracteresRaros(respuesta);
	         
	         //Parsear el XML de salida
	         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	         // The parser loads no external general or parameter entities and does not expand
	         // entity references, so only the reply string itself is read.
	         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	         factory.setExpandEntityReferences(false);
	         DocumentBuilder builder = factory.newDocumentBuilder();
	         InputSource is2 = new InputSource(new StringReader(respuesta));
	         
	         // The factory is left non-namespace-aware, so getElementsByTagName matches literal
	         // prefixed names such as app:id; a reply using other prefixes would match nothing.
	         Document dom = builder.parse(is2);
	         Element docEle = dom.getDocumentElement();
	         
	         //Obtener todos los elementos "app:surface_geometry
	         NodeList nodeListSurfaceGeometry = docEle.getElementsByTagName("app:surface_geometry_"+city);
	         
	         // getElementsByTagName searches all descendants, so the app:id read is the first one
	         // anywhere inside the feature.
	         for (int i = 0; i < nodeListSurfaceGeometry.getLength(); i++) {
	        	 
	        	 //Obtener el Elemento
	        	 Element elemSurfaceGeometry = (Element)nodeListSurfaceGeometry.item(i);
	        	     	
	        	 if(elemSurfaceGeometry.getElementsByTagName("app:id").getLength()>0){  
	           	   // A non-numeric id makes parseInt throw; the catch then ends the loop and the
	           	   // ids already added are returned.
	           	   listaGeometriasLoD1.add(Integer.parseInt(elemSurfaceGeometry.getElementsByTagName("app:id").item(0).getTextContent()));
	       	 	}

	         }                        
		}
		catch(Exception e)
		{
			// Network, parse and number errors all land here, and the method still returns the
			// list, empty or partial.
			e.printStackTrace();
		}
		
		return listaGeometriasLoD1;
	}
	
	
	/**
	 * Sends one WFS GetFeature whose filter matches surface_geometry features by app:root_id
	 * against every id in the list, and returns the matches keyed by their root id, each root with
	 * all of its features in response order.
	 */
	public Hashtable<Integer,ArrayList<Surface_Geometry>> getSurface_GeometryByMultipleId(String city, ArrayList<Integer>listSurfaceGeometryId){
		
		// Keys are root ids; each value keeps its features in reply order.
		Hashtable<Integer,ArrayList<Surface_Geometry>> htSurface_Geometry = new Hashtable<Integer,ArrayList<Surface_Geometry>>();
		GeneralData objGeneralData = new GeneralData();
		try
		{	
			

	         //Definir el cuerpo del metodo WFS GetFeature
			 String stringXML ="<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
			    		"<wfs:GetFeature "+
			    		"outputFormat='text/xml; subtype=gml/3.2.1' " +
			    		"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' "+
			    		"xmlns:ogc='http://www.opengis.net/ogc' "+
			    		"xmlns:wfs='http://www.opengis.net/wfs'> "+
			    		"<wfs:Query typeName='app:surface_geometry_"+ city + "'> " +
			            "<ogc:Filter>" ;
			 
					    // One id is sent as a bare PropertyIsLike, while two or more are wrapped
					    // in ogc:Or: ids [5, 9] give Or(root_id like 5, root_id like 9). An empty
					    // list leaves ogc:Filter with no predicate.
					    if(listSurfaceGeometryId.size()>1)
					    	 stringXML+="<ogc:Or>";

			        	 // One predicate per id, in list order; a repeated id repeats its
			        	 // predicate.
			        	 for(int i=0;i<listSurfaceGeometryId.size();i++){
			        		 stringXML +=			    		
			        					"<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> "+
								    	"\t\t\t <ogc:PropertyName>app:root_id</ogc:PropertyName> "+
								    	"\t\t\t\t<ogc:Literal>"+ listSurfaceGeometryId.get(i) +"</ogc:Literal> "+
								    	"\t\t </ogc:PropertyIsLike>";
			        	 }
			        
			        	 // Uses the same size test as the opening ogc:Or so that the tags stay
			        	 // balanced.
			        	 if(listSurfaceGeometryId.size()>1)
			        		 stringXML +=	        		
						    	"</ogc:Or>";
			        	 //Cerrar OR
			        		 
			        		 
		              stringXML +=	     
			    		"</ogc:Filter> "+
			            "</wfs:Query> "+
			            "</wfs:GetFeature>";
		              
	          // Request, character replacement and parsing follow the same steps and parser
	          // settings as getSurface_GeometryByRootId.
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
	         
	          //Obtener todos los elementos "app:surface_geometry
	          NodeList nodeListSurfaceGeometry = docEle.getElementsByTagName("app:surface_geometry_"+city);
	         
	          for (int i = 0; i < nodeListSurfaceGeometry.getLength(); i++) {
	        	  
	        	 //Obtener el Elemento
	        	 Element elemSurfaceGeometry = (Element)nodeListSurfaceGeometry.item(i);
	        	     	
	        	 // One new object per feature; a field whose element is missing keeps the value
	        	 // Surface_Geometry starts with. After reading, a feature whose exterior is null
	        	 // or empty is dropped, and the rest are appended under their root id, so roots
	        	 // 10, 10, 12 give {10: [a, b], 12: [c]}.
	        	 Surface_Geometry objSurface_Geometry = new Surface_Geometry();
	        	 
	        	 
	        	 if(elemSurfaceGeometry.getElementsByTagName("app:id").getLength()>0){  
	        		 objSurface_Geometry.setId(Integer.parseInt(elemSurfaceGeometry.getElementsByTagName("app:id").item(0).getTextContent()));
	           	}
	        	 
	        	 if(elemSurfaceGeometry.getElementsByTagName("app:parent_id").getLength()>0){  
	        		 objSurface_Geometry.setParent_Id(Integer.parseInt(elemSurfaceGeometry.getElementsByTagName("app:parent_id").item(0).getTextContent()));
	           	}
	        	 
	        	 
	        	 if(elemSurfaceGeometry.getElementsByTagName("app:root_id").getLength()>0){  
	        		 objSurface_Geometry.setRoot_Id(Integer.parseInt(elemSurfaceGeometry.getElementsByTagName("app:root_id").item(0).getTextContent()));	           	
	        	 }
	        	 

	       	 	//Agregar Geometria Exterior
	       	 	if(elemSurfaceGeometry.getElementsByTagName("gml:exterior").getLength()>0){  
	       	 		// Only the first gml:exterior and its first gml:posList are read, and the
	       	 		// posList text is stored unparsed. If an exterior has no posList, elemPosList
	       	 		// is null, and the exception from getTextContent ends the whole loop through
	       	 		// the catch.
	       	 		Element elemExterior =(Element) elemSurfaceGeometry.getElementsByTagName("gml:exterior").item(0);
	       	 		Element elemPosList = (Element)elemExterior.getElementsByTagName("gml:posList").item(0);
	       	 	
	       	 		objSurface_Geometry.setGeometryExterior(elemPosList.getTextContent());
	       	 	} 
	       	 	
	       	 	//Agregar Geometrias interiores
	       	 	NodeList nodeListInteriorGeometry = elemSurfaceGeometry.getElementsByTagName("gml:interior");
	           
	       	 	// Every gml:interior below the feature adds the text of its first posList, in
	       	 	// document order; a missing posList fails the same way as for the exterior.
	       	 	for (int j = 0; j< nodeListInteriorGeometry.getLength(); j++) {	        	     
	       	 		Element elemInteriorGeometry =(Element)nodeListInteriorGeometry.item(j);
	       	 		Element elemPosList = (Element)elemInteriorGeometry.getElementsByTagName("gml:posList").item(0);
		        	
	       	 		objSurface_Geometry.AddInteriorGeometry(elemPosList.getTextContent());
	            }

	       	 	//Agregar al Hashtable al objeto Surface_Geometry
	       	 	if(objSurface_Geometry.getGeometryExterior()!=null &&  !objSurface_Geometry.getGeometryExterior().equals(""))				   
	       	 		htSurface_Geometry.computeIfAbsent(objSurface_Geometry.getRoot_Id(), k -> new ArrayList<Surface_Geometry>()).add(objSurface_Geometry);
	         }                        
		}
		catch(Exception e)
		{
			// A failure partway through leaves the table holding only the features grouped so far.
			e.printStackTrace();
		}
		
		return htSurface_Geometry;
	}
		
	
	/**
	 * Filters on app:id and reads only the first returned feature. If nothing matches, item(0) is
	 * null and the following test throws, so the caller gets the fresh Surface_Geometry made
	 * before the try rather than null.
	 */
	public Surface_Geometry getSurface_GeometryById(String city,int surfaceGeometryId) {
		
		GeneralData objGeneralData = new GeneralData();
		
		Surface_Geometry objSurface_Geometry = new Surface_Geometry();
		
		try
		{	
			

	         //Definir el cuerpo del metodo WFS GetFeature
			 String stringXML ="<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
			    		"<wfs:GetFeature "+
			    		"outputFormat='text/xml; subtype=gml/3.2.1' " +
			    		"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' "+
			    		"xmlns:ogc='http://www.opengis.net/ogc' "+
			    		"xmlns:wfs='http://www.opengis.net/wfs'> "+
			    		"<wfs:Query typeName='app:surface_geometry_"+ city + "'> " +
			            "<ogc:Filter> "+
			            "\t\t\t<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> "+
			    		"\t\t\t <ogc:PropertyName>app:id</ogc:PropertyName> "+
			    		"\t\t\t\t<ogc:Literal>"+ surfaceGeometryId +"</ogc:Literal> "+
			    		"\t\t </ogc:PropertyIsLike> "+
			    		"\t\t</ogc:Filter> "+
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
	         
	         //Obtener todos los elementos "app:surface_geometry
	         NodeList nodeListSurfaceGeometry = docEle.getElementsByTagName("app:surface_geometry_"+city);
	         
	       //Obtener el Elemento
        	 Element elemSurfaceGeometry = (Element)nodeListSurfaceGeometry.item(0);
        	     	
        	 // Fields are read as in getSurface_GeometryByMultipleId, but no exterior check
        	 // decides whether the object is returned.
        	 if(elemSurfaceGeometry.getElementsByTagName("app:id").getLength()>0){  
        		 objSurface_Geometry.setId(Integer.parseInt(elemSurfaceGeometry.getElementsByTagName("app:id").item(0).getTextContent()));
           	}
        	 
        	 if(elemSurfaceGeometry.getElementsByTagName("app:parent_id").getLength()>0){  
        		 objSurface_Geometry.setParent_Id(Integer.parseInt(elemSurfaceGeometry.getElementsByTagName("app:parent_id").item(0).getTextContent()));
           	}
        	 
        	 
        	 if(elemSurfaceGeometry.getElementsByTagName("app:root_id").getLength()>0){  
        		 objSurface_Geometry.setRoot_Id(Integer.parseInt(elemSurfaceGeometry.getElementsByTagName("app:root_id").item(0).getTextContent()));	           	
        	 }
        	 

       	 	//Agregar Geometria Exterior
       	 	if(elemSurfaceGeometry.getElementsByTagName("gml:exterior").getLength()>0){  
       	 		Element elemExterior =(Element) elemSurfaceGeometry.getElementsByTagName("gml:exterior").item(0);
       	 		Element elemPosList = (Element)elemExterior.getElementsByTagName("gml:posList").item(0);
       	 	
       	 		objSurface_Geometry.setGeometryExterior(elemPosList.getTextContent());
       	 	} 
       	 	
       	 	//Agregar Geometrias interiores
       	 	NodeList nodeListInteriorGeometry = elemSurfaceGeometry.getElementsByTagName("gml:interior");
           
       	 	for (int i = 0; i< nodeListInteriorGeometry.getLength(); i++) {	        	     
       	 		Element elemInteriorGeometry =(Element)nodeListInteriorGeometry.item(i);
       	 		Element elemPosList = (Element)elemInteriorGeometry.getElementsByTagName("gml:posList").item(0);
	        	
       	 		objSurface_Geometry.AddInteriorGeometry(elemPosList.getTextContent());
            }
       	 				           	                      
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Returned even when the request or parsing failed, possibly with only some of its fields
		// set.
		return objSurface_Geometry;
	}
	
	/**
	 * Returns every feature whose app:parent_id matches the argument, in reply order, built the
	 * same way as in getSurface_GeometryByMultipleId.
	 */
	public ArrayList<Surface_Geometry> getSurface_GeometryByParentId (String city,int surfaceGeometryId){

		GeneralData objGeneralData = new GeneralData();
		
		ArrayList<Surface_Geometry> listaSurface_Geometry = new ArrayList<Surface_Geometry>();
		
		try
		{	
			

	         //Definir el cuerpo del metodo WFS GetFeature
			 String stringXML ="<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
			    		"<wfs:GetFeature "+
			    		"outputFormat='text/xml; subtype=gml/3.2.1' " +
			    		"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' "+
			    		"xmlns:ogc='http://www.opengis.net/ogc' "+
			    		"xmlns:wfs='http://www.opengis.net/wfs'> "+
			    		"<wfs:Query typeName='app:surface_geometry_"+ city + "'> " +
			            "<ogc:Filter> "+
			            "\t\t\t<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> "+
			    		"\t\t\t <ogc:PropertyName>app:parent_id</ogc:PropertyName> "+
			    		"\t\t\t\t<ogc:Literal>"+ surfaceGeometryId +"</ogc:Literal> "+
			    		"\t\t </ogc:PropertyIsLike> "+
			    		"\t\t</ogc:Filter> "+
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
	         
	         //Obtener todos los elementos "app:surface_geometry
	         NodeList nodeListSurfaceGeometry = docEle.getElementsByTagName("app:surface_geometry_"+city);
	         
	         for (int i = 0; i < nodeListSurfaceGeometry.getLength(); i++) {
		        	 
		        	 //Obtener el Elemento
		        	 Element elemSurfaceGeometry = (Element)nodeListSurfaceGeometry.item(i);
		        	     	
		        	 Surface_Geometry objSurface_Geometry = new Surface_Geometry();
		        	 
		        	 
		        	 if(elemSurfaceGeometry.getElementsByTagName("app:id").getLength()>0){  
		        		 objSurface_Geometry.setId(Integer.parseInt(elemSurfaceGeometry.getElementsByTagName("app:id").item(0).getTextContent()));
		           	}
		        	 
		        	 if(elemSurfaceGeometry.getElementsByTagName("app:parent_id").getLength()>0){  
		        		 objSurface_Geometry.setParent_Id(Integer.parseInt(elemSurfaceGeometry.getElementsByTagName("app:parent_id").item(0).getTextContent()));
		           	}
		        	 
		        	 
		        	 if(elemSurfaceGeometry.getElementsByTagName("app:root_id").getLength()>0){  
		        		 objSurface_Geometry.setRoot_Id(Integer.parseInt(elemSurfaceGeometry.getElementsByTagName("app:root_id").item(0).getTextContent()));	           	
		        	 }
		        	 

		       	 	//Agregar Geometria Exterior
		       	 	if(elemSurfaceGeometry.getElementsByTagName("gml:exterior").getLength()>0){  
		       	 		Element elemExterior =(Element) elemSurfaceGeometry.getElementsByTagName("gml:exterior").item(0);
		       	 		Element elemPosList = (Element)elemExterior.getElementsByTagName("gml:posList").item(0);
		       	 	
		       	 		objSurface_Geometry.setGeometryExterior(elemPosList.getTextContent());
		       	 	} 
		       	 	
		       	 	//Agregar Geometrias interiores
		       	 	NodeList nodeListInteriorGeometry = elemSurfaceGeometry.getElementsByTagName("gml:interior");
		           
		       	 	for (int j = 0; j< nodeListInteriorGeometry.getLength(); j++) {	        	     
		       	 		Element elemInteriorGeometry =(Element)nodeListInteriorGeometry.item(j);
		       	 		Element elemPosList = (Element)elemInteriorGeometry.getElementsByTagName("gml:posList").item(0);
			        	
		       	 		objSurface_Geometry.AddInteriorGeometry(elemPosList.getTextContent());
		            }
		       	 	
		       	// Added whether or not an exterior was found, unlike
		       	// getSurface_GeometryByMultipleId, so entries may lack exterior geometry.
		       	listaSurface_Geometry.add(objSurface_Geometry);
		       	

	         }                        
		}
		catch(Exception e)
		{
			// Leaves the list holding the features added before the failure.
			e.printStackTrace();
		}
		
		return listaSurface_Geometry;
	}
		
	

	//Colocar un main para probar 
				public static void main(String[] args) {
					
					// Manual check; if the query returns nothing, get(0) throws
					// IndexOutOfBoundsException, because that call is outside the method's catch.
					APISurface_Geometry objAPISurface_Geometry = new APISurface_Geometry();
	
					Surface_Geometry objSurface_Geometry = objAPISurface_Geometry.getSurface_GeometryByParentId("fasudirsantiagov3",436482).get(0);
	
					// Prints the raw posList text of the first child's exterior.
					System.out.println("Terminado: "+objSurface_Geometry.getGeometryExterior());
				
				}
}

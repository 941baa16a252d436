/*
 * Looks up the thematic surfaces of one building and one surface type in a city and maps each
 * returned feature to a Thematic_Surface. GetThematic_Surface builds a GetFeature body whose
 * filter is an ogc:And of two PropertyIsLike tests. It posts the body through the shared
 * PostRequest to getUrlWFS(city), passes the reply through ReemplazarCaracteresRaros, parses it
 * into a DOM tree and reads the app:thematic_surface_<city> elements. main issues one such query
 * and ignores the result.
 */
package BasicAPI;

import QualeVio.Thematic_Surface;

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

public class APIThematic_Surface extends DefaultHandler {

	private PostRequest objPostRequest = new PostRequest();

	
	
	/**
	 * Returns the thematic_surface features for one building whose app:type matches tipo (for
	 * example RoofSurface); both conditions must hold because of the ogc:And.
	 */
	public ArrayList<Thematic_Surface> GetThematic_Surface (String city, int building_id, String tipo){
		
		ArrayList<Thematic_Surface> listaThematic_Surface = new ArrayList<Thematic_Surface>();
		GeneralData objGeneralData = new GeneralData();
		try
		{	
			
	         //Definir el cuerpo del metodo WFS GetFeature
			 String stringXML ="<wfs:GetFeature "+
			    		"outputFormat='text/xml; subtype=gml/3.2.1' " +
			    		"xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' "+
			    		"xmlns:ogc='http://www.opengis.net/ogc' "+
			    		"xmlns:wfs='http://www.opengis.net/wfs'> "+
			    		"<wfs:Query typeName='thematic_surface_"+ city + "'> " +
			            "<ogc:Filter> "+
			            "\t\t<ogc:And>" + "\t<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> "+
			    		"\t\t\t <ogc:PropertyName>app:building_id</ogc:PropertyName> "+
			    		"\t\t\t\t<ogc:Literal>"+ building_id +"</ogc:Literal> "+
			    		"\t\t </ogc:PropertyIsLike>"+
			            "<ogc:PropertyIsLike wildCard=\"*\" singleChar=\"#\" escapeChar=\"!\"> "+
			    		"\t\t\t <ogc:PropertyName>app:type</ogc:PropertyName> "+
			    		"\t\t\t\t<ogc:Literal>"+ tipo +"</ogc:Literal> "+
			    		"\t\t </ogc:PropertyIsLike>"+
			    		"</ogc:And>"+
			    		"</ogc:Filter> "+
			            "</wfs:Query> "+
			            "</wfs:GetFeature>";


	         // tipo is placed in the literal as given, so any *, # or ! in it acts as a wildcard,
	         // single-character or escape mark: *Surface would match RoofSurface and WallSurface
	         // alike. building_id is a number with none of these marks, so it must match the whole
	         // value.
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
	         
	         // The factory is left non-namespace-aware, so the element names below must carry the
	         // literal app: prefix to be found.
	         Document dom = builder.parse(is2);
	         Element docEle = dom.getDocumentElement();
	         
	         //Obtener todos los elementos "app:thematic_surface
	         NodeList nodeListThematicSurface = docEle.getElementsByTagName("app:thematic_surface_"+city);
	         
	         for (int i = 0; i < nodeListThematicSurface.getLength(); i++) {

	        	 Thematic_Surface objThematic_Surface = new Thematic_Surface();
	        	 
	        	 //Obtener el Elemento
	        	 Element elemThematicSurface = (Element)nodeListThematicSurface.item(i);
	      	 	
	           	 // A missing element leaves its field unset. app:id, app:building_id and
	           	 // app:lod2_multi_surface_id go through parseInt, so a non-numeric value throws,
	           	 // the catch ends the loop, and the surfaces already built are returned.
	           	 if(elemThematicSurface.getElementsByTagName("app:id").getLength()>0){  
	           		objThematic_Surface.setId(Integer.parseInt(elemThematicSurface.getElementsByTagName("app:id").item(0).getTextContent()));
	         	 }
	      	 
	           	 if(elemThematicSurface.getElementsByTagName("app:type").getLength()>0){  
	           		 // The type is kept as text, without the number parsing used for the other
	           		 // fields.
	           		 objThematic_Surface.setType(elemThematicSurface.getElementsByTagName("app:type").item(0).getTextContent());
	         	 }
	      	 
	           	 if(elemThematicSurface.getElementsByTagName("app:building_id").getLength()>0){  
	           		 objThematic_Surface.setBuilding_id(Integer.parseInt(elemThematicSurface.getElementsByTagName("app:building_id").item(0).getTextContent()));
	         	 } 
	      	 
	      	 
	      	 
	           	 if(elemThematicSurface.getElementsByTagName("app:lod2_multi_surface_id").getLength()>0){  
	           		 objThematic_Surface.setLod2_multi_surface_id(Integer.parseInt(elemThematicSurface.getElementsByTagName("app:lod2_multi_surface_id").item(0).getTextContent()));
	         	 } 
	        
	           	 
	           	 // Every returned feature is added, whichever of its fields were found.
	           	 listaThematic_Surface.add(objThematic_Surface);
	         }                        
		}
		catch(Exception e)
		{
			// Network, parse and number errors all end here, and the method still returns the
			// list, empty or partial.
			e.printStackTrace();
		}
		
		return listaThematic_Surface;
	}
	
	
	public static void main(String[] args) {


		APIThematic_Surface objAPIThematic_SurfaceRoofs = new APIThematic_Surface();		
		// The returned list is discarded; a failure shows only as the stack trace printed by the
		// catch.
		objAPIThematic_SurfaceRoofs.GetThematic_Surface("fasudirsantiago",42156,"RoofSurface");
		
	}
	

}

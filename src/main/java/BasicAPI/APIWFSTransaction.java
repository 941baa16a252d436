/*
 * Sends a WFS Update transaction that sets one property on the features of one city's layer where
 * another property equals a given value, and prints both the request and the server reply.
 */
package BasicAPI;

import DorreTor.GeneralData;
import DorreTor.PostRequest;

public class APIWFSTransaction {

	
	
	
	
	/**
	 * The type name is app: plus tablaCityGML, an underscore and city; property names go in as
	 * given. Nothing is returned, and any failure is only printed to standard error.
	 */
	public void RealizarWFSTransaction(String city, String tablaCityGML, String setParametro, String setValor, String filtroParametro, String filtroValor)
	{
		
		try
		{
		
		      String stringXML="<wfs:Transaction xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' ";
		      stringXML=stringXML+"xmlns:ogc='http://www.opengis.net/ogc' xmlns:app='http://www.deegree.org/app' ";
		      stringXML=stringXML+"xmlns:wfs='http://www.opengis.net/wfs'> ";
		      stringXML=stringXML+"<wfs:Update handle='update1' typeName='app:"+tablaCityGML+"_"+city+"'> ";
		     
		     
		      stringXML=stringXML+"<wfs:Property> ";
		      stringXML=stringXML+"<wfs:Name>app:"+setParametro+"</wfs:Name> ";
		      // Values are escaped, so a value holding "<" or "&" stays text in the request document.
		      stringXML=stringXML+"<wfs:Value>"+APICityobject.escapeXml(setValor)+"</wfs:Value> ";
		      stringXML=stringXML+"</wfs:Property> ";


		      stringXML=stringXML+"<Filter xmlns='http://www.opengis.net/ogc'> ";
		      stringXML=stringXML+"<PropertyIsEqualTo> ";
		      stringXML=stringXML+"<PropertyName>app:"+filtroParametro+"</PropertyName> ";
		      stringXML=stringXML+"<Literal>"+APICityobject.escapeXml(filtroValor)+"</Literal> ";
		      stringXML=stringXML+"</PropertyIsEqualTo> ";
		      stringXML=stringXML+"</Filter> ";

		      stringXML=stringXML+"</wfs:Update> ";
		      stringXML=stringXML+"</wfs:Transaction> ";
		      
		      
		      System.out.println(stringXML);
			  
		      
		     GeneralData generalData=new GeneralData();
		     
		     PostRequest objPostRequest=new PostRequest ();
		     
		     String respuesta=objPostRequest.makePostRequest(generalData.getUrlWFS(city),stringXML);
		     
		     System.out.println(respuesta);
		
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	
	}
	
	
	
	
	
	public static void main(String args[])
	{
		APIWFSTransaction objAPIWFSTransaction=new APIWFSTransaction();
		
		// Targets typeName app:thematic_surface_santiagofasudirpruebasTODO and sets app:area to
		// 45.119211798576586 on features whose app:id equals 56.
		objAPIWFSTransaction.RealizarWFSTransaction("santiagofasudirpruebasTODO", "thematic_surface", "area", "45.119211798576586", "id", "56");
		
	}
	
	
	
	
	
}

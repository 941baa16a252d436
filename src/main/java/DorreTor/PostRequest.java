package DorreTor;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

public class PostRequest {
	
	HttpClient httpclient = new HttpClient();

	public String makePostRequest(String url,String stringXML) throws Exception
	{
		
		String resultado = "";
		 PostMethod post = new PostMethod(url);
		 
		 StringRequestEntity postBody = new StringRequestEntity(stringXML,"text/xml","UTF-8");
		
		 post.setRequestEntity(postBody);
		 
	     // This header overrides the UTF-8 content type set by the entity, so the body is sent as
	     // UTF-8 while being declared ISO-8859-1.
	     post.setRequestHeader("Content-type", "text/xml; charset="+ "ISO-8859-1");

	     try 
	     {
	      // Any failure is printed and swallowed; the method then returns an empty string rather
	      // than throwing.
	      httpclient.executeMethod(post);
	      resultado = post.getResponseBodyAsString();
	     } catch (Exception e) 
	     {
	      e.printStackTrace();
	     }
	     finally{
	      post.releaseConnection();
	     }   
		
		
		return resultado;
	}
	
	
}

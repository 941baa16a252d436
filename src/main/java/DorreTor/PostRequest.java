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
		 
	     // This header overrides the content type set by the entity; it declares the UTF-8 the body
	     // is encoded in.
	     post.setRequestHeader("Content-type", "text/xml; charset="+ "UTF-8");

	     try 
	     {
	      // Any failure is thrown to the caller, as the method declares.
	      httpclient.executeMethod(post);
	      resultado = post.getResponseBodyAsString();
	     }
	     finally{
	      post.releaseConnection();
	     }   
		
		
		return resultado;
	}
	
	
}

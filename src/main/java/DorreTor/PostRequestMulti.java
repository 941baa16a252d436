/*
 * Sends an XML string as an HTTP POST with Apache Commons HttpClient and returns the response body
 * as a string. Each instance owns one HttpClient over a multi-threaded connection manager, and
 * getInstance hands out a single lazily created instance that threads can share. makePostRequest
 * sets Content-Length, attaches the body as UTF-8 text/xml, executes, reads the reply and releases
 * the connection in a finally block. Exceptions are caught and printed, so the caller sees failure
 * only as a null result.
 */
package DorreTor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

public class PostRequestMulti implements Runnable{


	private static PostRequestMulti instance;
	
	  private HttpClient httpClient;
	  /**
	   * Pools connections so one shared client can run requests from several threads at once.
	   */
	  private MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
	  private HttpConnectionManagerParams managerParams;

	  public PostRequestMulti() {
	    httpClient = new HttpClient(connectionManager);
	    
	  }
	  
	  /**
	   * Synchronized, so concurrent first calls cannot create two instances.
	   */
	  public static synchronized PostRequestMulti getInstance() 
	  {
	    if (instance == null) {
	     instance = new PostRequestMulti();
	    }
	    return instance;
	  }

	
	public   String makePostRequest(String url,String message)
	{
		PostMethod post = new PostMethod(url);
		String reply = null;
		// The body goes out as UTF-8, so its length is the UTF-8 byte count, not the character count.
		String length = "" + message.getBytes(StandardCharsets.UTF_8).length;
		
		// For example, a message "añ" has 2 characters but 3 UTF-8 bytes, giving a header value of
		// "3".
		post.setRequestHeader("Content-Length",length);
		try
		{

			StringRequestEntity postBody = new StringRequestEntity(message,"text/xml","UTF-8");
			post.setRequestEntity(postBody);
			// The status code is not checked, so the body of an error response is returned like
			// any other reply.
			httpClient.executeMethod(post);
			
			reply = post.getResponseBodyAsString();

		} catch(HttpException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			// Returns the connection to the pool whether the request succeeded or threw.
			post.releaseConnection();
		}
		// Returns null when the request failed, so callers can tell failure from an empty reply.
		return reply;
		
	}
	@Override
	public void run() {
		
	}
	
	
	  public static void main(String[] args) {
		  PostRequestMulti objPostRequestMulti = new PostRequestMulti(); 
		 
		  // Sends a sample WFS GetFeature query; the returned body is discarded.
		  objPostRequestMulti.makePostRequest("http://wfs.example:80/ServiciosWeb/services/fasudirsantiagov2",
				  "<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'>  "+  
         "<wfs:Query typeName='app:building_fasudirsantiagov2'> "+
         "</wfs:Query> </wfs:GetFeature>");

	  }
}

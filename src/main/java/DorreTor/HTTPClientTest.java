/*
 * Posts an XML string to a URL over HTTP with Apache Commons HttpClient and prints the request,
 * the status code and the response body to standard output. Each instance wraps one HttpClient
 * over its own multi-threaded connection manager; getInstance hands out one lazily created shared
 * instance, while main builds its own. The send method sets the Content-Length header, attaches
 * the body as UTF-8 text/xml, executes the POST, reads the reply and releases the connection in
 * every case. Failures are printed as stack traces and nothing is returned to the caller.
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

public class HTTPClientTest implements Runnable{


	private static HTTPClientTest instance;
	
	  private HttpClient httpClient;
	  /**
	   * The multi-threaded manager lets the one HttpClient serve concurrent send calls, each
	   * borrowing a pooled connection.
	   */
	  private MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
	  private HttpConnectionManagerParams managerParams;

	  public HTTPClientTest() {
	    httpClient = new HttpClient(connectionManager);
	    
	  }
	  
	  /**
	   * Synchronized, so threads calling at the same moment all receive the same instance, created
	   * on the first call.
	   */
	  public static synchronized HTTPClientTest getInstance() 
	  {
	    if (instance == null) {
	     instance = new HTTPClientTest();
	    }
	    return instance;
	  }

	
	public   void send(String message,String url)
	{
		PostMethod post = new PostMethod(url);
		// The reply is only printed here, never returned.
		String reply = new String();
		// Content-Length is the UTF-8 byte count of the body, so accented letters are counted in
		// full.
		String length = "" + message.getBytes(StandardCharsets.UTF_8).length;
		
		post.setRequestHeader("Content-Length",length);
		try
		{
			System.out.println("HTTP request: "+message);
			StringRequestEntity postBody = new StringRequestEntity(message,"text/xml","UTF-8");
			post.setRequestEntity(postBody);
			// No status check follows, so an error status still has its body read and printed.
			int status = httpClient.executeMethod(post);
			System.out.println("HTTP status: "+status);
			
			reply = post.getResponseBodyAsString();
			System.out.println("HTTP Post response code: "+reply);
			
		} catch(HttpException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			// Runs even when execution threw, handing the connection back to the pool so later
			// calls do not run out of connections.
			post.releaseConnection();
		}
		
	}
	@Override
	public void run() {
		
	}
	
	
	  public static void main(String[] args) {
		  HTTPClientTest objHTTPClientTest = new HTTPClientTest(); 
		 
		  // Sends a WFS GetFeature query for one feature type to a sample endpoint.
		  objHTTPClientTest.send("<wfs:GetFeature outputFormat='text/xml; subtype=gml/3.2.1' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'>  "+  
          "<wfs:Query typeName='app:building_fasudirsantiagov2'> "+
          "</wfs:Query> </wfs:GetFeature>","http://wfs.example:80/ServiciosWeb/services/fasudirsantiagov2");

	  }
}

/*
 * Checks three HTTP clients, PostRequest, PostRequestMulti and HTTPClientTest, by posting the same
 * GetFeature query to the WFS server started by the rule. They differ in how results and failures
 * surface: PostRequest throws on a refused connection and PostRequestMulti returns null, while
 * HTTPClientTest prints its status and body to System.out. The test also checks GeneralData's
 * replacement of accented letters.
 */
package DorreTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;

import wfs.WfsRule;

public class PostRequestTest {

	@Rule
	public WfsRule wfs = new WfsRule();

	// A query whose literal holds accented letters, so the body has more bytes than characters and
	// must be declared in the charset it is sent in
	private static final String QUERY = "<wfs:GetFeature xmlns:ogc='http://www.opengis.net/ogc' xmlns:wfs='http://www.opengis.net/wfs'>"
			+ "<wfs:Query typeName='app:cityobject_" + WfsRule.CITY + "'><ogc:Filter><ogc:PropertyIsLike wildCard='*' singleChar='#' escapeChar='!'>"
			+ "<ogc:PropertyName>app:name</ogc:PropertyName><ogc:Literal>Fonte de Álava</ogc:Literal></ogc:PropertyIsLike></ogc:Filter></wfs:Query></wfs:GetFeature>";

	/**
	 * The query's name filter is expected to find the city object with id 162616.
	 */
	private static final String FOUND = "<app:id>162616</app:id>";

	@Test
	public void eachClientPostsTheWholeRequestAndGetsTheReply() throws Exception {
		// PostRequest is created per call, while PostRequestMulti is reached through a shared
		// instance.
		assertTrue(new PostRequest().makePostRequest(wfs.url(), QUERY).contains(FOUND));
		assertTrue(PostRequestMulti.getInstance().makePostRequest(wfs.url(), QUERY).contains(FOUND));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// send returns nothing, so its status line and body are captured from System.out.
			HTTPClientTest.getInstance().send(QUERY, wfs.url());
		} finally {
			System.setOut(out);
		}
		String text = printed.toString(StandardCharsets.UTF_8);
		assertTrue(text.contains("HTTP status: 200"));
		assertTrue(text.contains(FOUND));
	}

	@Test
	public void aFailedPostIsNotAnEmptyReply() throws Exception {
		String closed;
		// A port taken from the system and released at the end of the block, so nothing listens on
		// it afterwards.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = "http://localhost:" + socket.getLocalPort() + "/ServiciosWeb/services/" + WfsRule.CITY;
		}
		// On a refused connection PostRequestMulti returns null rather than an empty string, while
		// PostRequest lets the ConnectException through.
		assertNull(PostRequestMulti.getInstance().makePostRequest(closed, QUERY));
		try {
			new PostRequest().makePostRequest(closed, QUERY);
			fail("no exception for a refused connection");
		} catch (java.net.ConnectException expected) {
		}
	}

	@Test
	public void accentedLettersAreReplaced() {
		// Each precomposed accented vowel loses its accent, ñ becomes n and Ñ becomes N, keeping
		// case. A plain u followed by a combining diaeresis is left untouched.
		assertEquals("Alava, Eibar, Inigo, Odena, Ubeda, aeiou n N u\u0308",
				new GeneralData().ReemplazarCaracteresRaros("\u00c1lava, \u00c9ibar, \u00cd\u00f1igo, \u00d3dena, \u00dabeda, \u00e1\u00e9\u00ed\u00f3\u00fa \u00f1 \u00d1 u\u0308"));
	}
}

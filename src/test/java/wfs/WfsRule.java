package wfs;

import java.io.File;

import org.junit.rules.ExternalResource;

/**
 * Starts the WFS stand-in with the sample city on a free port for each test, and points the
 * urlWFS setting at it.
 */
public class WfsRule extends ExternalResource {

	public static final String CITY = "fasudirsantiagov3";

	private WfsServer server;

	@Override
	protected void before() throws Exception {
		// Port 0 takes a free port, and the data file is reloaded for each test, so one test's
		// inserts and updates never reach the next.
		server = WfsServer.start(0, new File("stubs/wfs/sample-city.xml"));
		System.setProperty("urlWFS", "http://localhost:" + server.getPort() + "/ServiciosWeb/services/");
	}

	@Override
	protected void after() {
		server.stop();
		// Cleared so later code does not post to a stopped server.
		System.clearProperty("urlWFS");
	}

	/** The address the city's requests go to. */
	public String url() {
		return System.getProperty("urlWFS") + CITY;
	}
}

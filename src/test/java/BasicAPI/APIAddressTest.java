/*
 * Checks that APIAddress writes an address and its building link, and that it and
 * APIAddress_To_Building read them back. Each test gets a fresh WFS server loaded from the sample
 * city file through WfsRule. An insert in one test therefore never shows up in another, which is
 * why the listing tests still see only the single sample address.
 */
package BasicAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;

import QualeVio.Address;
import QualeVio.Address_to_building;
import wfs.WfsRule;

public class APIAddressTest {

	@Rule
	public WfsRule wfs = new WfsRule();

	private static final String CITY = WfsRule.CITY;

	@Test
	public void insertAddressWritesTheAddressAndItsBuildingLink() {
		// Arguments run city, building id, address id, then street, house number, zip code, city
		// name and xal source; building 42157 and address 2 are what the link assertions below
		// look for.
		new APIAddress().InsertAddress(CITY, 42157, 2, "Rua Nova", "5", "15705", "Santiago de Compostela", "xal-2");

		ArrayList<Address> listaAddress = new APIAddress().GetAllAddress(CITY);
		// The sample's address 1 plus the inserted one make two, and the new address is expected
		// second.
		assertEquals(2, listaAddress.size());
		Address objAddress = listaAddress.get(1);
		assertEquals(2, objAddress.getId());
		assertEquals("Rua Nova", objAddress.getStreet());
		assertEquals("5", objAddress.getHouse_number());
		assertEquals("15705", objAddress.getZip_code());
		assertEquals("xal-2", objAddress.getXal_source());

		ArrayList<Address_to_building> listaLinks = new APIAddress_To_Building().GetAllAddress(CITY);
		assertEquals(2, listaLinks.size());
		assertEquals(42157, listaLinks.get(1).getBuilding_id());
		assertEquals(2, listaLinks.get(1).getAddress_id());
	}

	@Test
	public void anUnreachableServiceIsReportedOnInsert() throws Exception {
		// Binding port 0 takes a free port, and closing the socket when the block ends leaves
		// nothing listening there, so the next connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			// Overrides the address set by the rule for this test only; the rule's after() clears
			// the property again.
			System.setProperty("urlWFS", "http://localhost:" + socket.getLocalPort() + "/ServiciosWeb/services/");
		}
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// A failed insert is expected to print its error to System.err rather than throw, so the
		// test captures that stream and looks for the refusal in it.
		System.setErr(new PrintStream(printed, true, "UTF-8"));
		try {
			new APIAddress().AddressWFS(CITY, 2, "Rua Nova", "5", "15705", "Santiago de Compostela", "xal-2");
		} finally {
			// Restored in finally so that a throwing call cannot leave later tests writing into
			// the buffer.
			System.setErr(err);
		}
		assertTrue(printed.toString(StandardCharsets.UTF_8).contains("java.net.ConnectException: Connection refused"));
	}

	@Test
	public void listsTheCityAddresses() {
		ArrayList<Address> listaAddress = new APIAddress().GetAllAddress(CITY);

		// The sample city has exactly one address, with id 1.
		assertEquals(1, listaAddress.size());
		Address objAddress = listaAddress.get(0);
		assertEquals(1, objAddress.getId());
		assertEquals("Rua do Franco", objAddress.getStreet());
		assertEquals("12", objAddress.getHouse_number());
		assertEquals("15702", objAddress.getZip_code());
		assertEquals("Santiago de Compostela", objAddress.getCity());
		assertEquals("xal-1", objAddress.getXal_source());
	}

	@Test
	public void listsTheAddressBuildingLinks() {
		ArrayList<Address_to_building> listaLinks = new APIAddress_To_Building().GetAllAddress(CITY);

		// Its single link ties address 1 to building 42156.
		assertEquals(1, listaLinks.size());
		assertEquals(42156, listaLinks.get(0).getBuilding_id());
		assertEquals(1, listaLinks.get(0).getAddress_id());
	}
}

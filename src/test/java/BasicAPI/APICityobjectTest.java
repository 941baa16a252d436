/*
 * Checks APICityobject's reads and inserts of city objects, and the property update in
 * APIWFSTransaction, against a fresh WFS server per test. Insert and update calls return nothing
 * useful, so success is judged from what they print to System.out, captured by printedBy. Each
 * change is then confirmed by reading the object back, which also checks that XML special
 * characters come back unchanged after the round trip.
 */
package BasicAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;

import QualeVio.Cityobject;
import wfs.WfsRule;

public class APICityobjectTest {

	@Rule
	public WfsRule wfs = new WfsRule();

	private static final String CITY = WfsRule.CITY;

	private final APICityobject objAPICityobject = new APICityobject();

	@Test
	public void addedCityobjectIsReadBackByIdNameAndMaximum() throws Exception {
		// Id and object class go in as strings. The transaction reply printed by the call must
		// report exactly one inserted feature.
		assertTrue(printedBy(() -> objAPICityobject.AddCityobject(CITY, "170000", "26", "C300_01"))
				.contains("<wfs:totalInserted>1</wfs:totalInserted>"));

		// The new id 170000 is now the highest, above the sample's 162616.
		assertEquals(170000, objAPICityobject.GetMaxCityobjectID(CITY));
		Cityobject objCityobject = objAPICityobject.GetCityobject(CITY, 170000);
		assertEquals(26, objCityobject.getObjectclass_id());
		assertEquals("C300_01", objCityobject.getName());
		assertEquals(170000, objAPICityobject.GetIDFromReferenceNumber(CITY, "C300_01"));
		// The reverse lookup takes the id as a string and returns the name.
		assertEquals("C300_01", objAPICityobject.GetReferenceNumberFromID(CITY, "170000"));
	}

	@Test
	public void highestCityobjectIdComparesIdsAsNumbers() {
		// 162616 can only be the maximum if ids compare as numbers: as text, "42156" would sort
		// above "162616". APIAddress has its own copy of this lookup, which is held to the same
		// answer.
		assertEquals(162616, objAPICityobject.GetMaxCityobjectID(CITY));
		assertEquals(162616, new APIAddress().GetMaxCityobjectID(CITY));
	}

	@Test
	public void readsCityobjectWithClassNameAndEnvelope() {
		Cityobject objCityobject = objAPICityobject.GetCityobject(CITY, 42156);

		assertEquals(42156, objCityobject.getId());
		assertEquals(26, objCityobject.getObjectclass_id());
		assertEquals("C284_01", objCityobject.getName());
		// The envelope comes back as one raw coordinate string: five x y z points, the last
		// repeating the first.
		assertEquals("0 0 0 10 0 0 10 10 0 0 10 0 0 0 0", objCityobject.getEnvelope());
	}

	@Test
	public void referenceNumberAndIdMapBothWays() {
		assertEquals(42157, objAPICityobject.GetIDFromReferenceNumber(CITY, "C284_02"));
		assertEquals("C284_02", objAPICityobject.GetReferenceNumberFromID(CITY, "42157"));
	}

	@Test
	public void notFoundAnswersAreMinusOneAndEmpty() {
		// Lookups that find nothing do not throw: an unknown name gives -1, an unknown id gives an
		// empty string, and a city with no objects gives -1 as its maximum id.
		assertEquals(-1, objAPICityobject.GetIDFromReferenceNumber(CITY, "C999_99"));
		assertEquals("", objAPICityobject.GetReferenceNumberFromID(CITY, "1"));
		assertEquals(-1, objAPICityobject.GetMaxCityobjectID("emptycity"));
		assertEquals(-1, new APIAddress().GetMaxCityobjectID("emptycity"));
	}

	@Test
	public void namesWithXmlSpecialCharactersAreEscapedOnInsert() throws Exception {
		// Holds every character that must be escaped in XML text. Sent raw, the request would not
		// parse and the server would answer with status 400.
		String name = "A & B <C> 'q' \"d\"";
		objAPICityobject.AddCityobject(CITY, "170010", "26", name);
		// The same insert through APIAddress's own AddCityobject must escape in the same way.
		assertTrue(printedBy(() -> new APIAddress().AddCityobject(CITY, "170011", "26", name))
				.contains("<wfs:totalInserted>1</wfs:totalInserted>"));

		assertEquals(name, objAPICityobject.GetCityobject(CITY, 170010).getName());
		assertEquals(name, objAPICityobject.GetCityobject(CITY, 170011).getName());
	}

	@Test
	public void transactionSetsThePropertyOnlyWhereTheFilterMatches() throws Exception {
		APIWFSTransaction objAPIWFSTransaction = new APIWFSTransaction();
		// Arguments are city, feature type, property, new value, filter property and filter value.
		// Here the name of object 42157 is set, and the reply must be a TransactionResponse.
		assertTrue(printedBy(() -> objAPIWFSTransaction.RealizarWFSTransaction(CITY, "cityobject", "name", "A & B <C>", "id", "42157"))
				.contains("TransactionResponse"));
		assertEquals("A & B <C>", objAPICityobject.GetCityobject(CITY, 42157).getName());

		// Filtering on the escaped name just written proves that it was stored as plain text. Only
		// 42157 changes; 42156 keeps its sample name.
		objAPIWFSTransaction.RealizarWFSTransaction(CITY, "cityobject", "name", "C284_99", "name", "A & B <C>");
		assertEquals("C284_99", objAPICityobject.GetCityobject(CITY, 42157).getName());
		assertEquals("C284_01", objAPICityobject.GetCityobject(CITY, 42156).getName());
	}

	/** What the call prints to System.out. */
	private static String printedBy(Runnable call) throws Exception {
		// Kept so that the original stream can be put back whatever the call does.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush with UTF-8 makes all printed text reach the buffer and decode back unchanged.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			call.run();
		} finally {
			// Restored in finally, so an exception from the call does not leave System.out
			// redirected for later tests.
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}
}

/*
 * Checks which building ids APICity selects from the sample city by level of detail and by class
 * or function codes. Each test runs against a freshly started WFS server, and the expected lists
 * are compared in order.
 */
package BasicAPI;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

import wfs.WfsRule;

public class APICityTest {

	@Rule
	public WfsRule wfs = new WfsRule();

	private static final String CITY = WfsRule.CITY;

	private final APICity objAPICity = new APICity();

	@Test
	public void lod1LeavesOutBuildingParts() {
		// At lod 1, building 42158 is not among the ids.
		assertEquals(Arrays.asList(42156, 42157), objAPICity.GetBuildingIDs(CITY, 1));
	}

	@Test
	public void lod2TakesLod2SolidsAndLod0TakesFootprints() {
		// lod 2 and lod 0 give different sets: 42157 drops out at lod 2 and 42158 comes in, while
		// lod 0 gives the same pair as lod 1.
		assertEquals(Arrays.asList(42156, 42158), objAPICity.GetBuildingIDs(CITY, 2));
		assertEquals(Arrays.asList(42156, 42157), objAPICity.GetBuildingIDs(CITY, 0));
	}

	@Test
	public void buildingsOfOneClass() {
		// Class code 1000 matches buildings 42156 and 42157.
		assertEquals(Arrays.asList(42156, 42157),
				objAPICity.GetBuildingsByClassOrFunction(CITY, "class", new ArrayList<Integer>(Arrays.asList(1000))));
	}

	@Test
	public void buildingsOfAnyOfSeveralFunctions() {
		// With several codes, a building matches when it has any one of them: 1020 and 1030
		// together give 42157 and 42158.
		assertEquals(Arrays.asList(42157, 42158),
				objAPICity.GetBuildingsByClassOrFunction(CITY, "function", new ArrayList<Integer>(Arrays.asList(1020, 1030))));
	}
}

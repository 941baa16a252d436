/*
 * Checks APISurface_Geometry's four lookups against the sample surface tree, where 436482 is a
 * root with children 436483 and 436484. It covers lookup by id, by parent, by root, and a batch
 * lookup over several roots that returns a table keyed by root id. Each test runs against a fresh
 * WFS server.
 */
package BasicAPI;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;

import QualeVio.Surface_Geometry;
import wfs.WfsRule;

public class APISurface_GeometryTest {

	@Rule
	public WfsRule wfs = new WfsRule();

	private static final String CITY = WfsRule.CITY;

	private final APISurface_Geometry obj = new APISurface_Geometry();

	@Test
	public void readsSurfacesByIdParentRootAndSeveralRoots() {
		// 436484 has the root as both its parent and its root, so it sits one level below 436482.
		Surface_Geometry objSurface_Geometry = obj.getSurface_GeometryById(CITY, 436484);
		assertEquals(436482, objSurface_Geometry.getParent_Id());
		assertEquals(436482, objSurface_Geometry.getRoot_Id());
		assertEquals("0 0 5 10 0 5 10 10 5 0 0 5", objSurface_Geometry.getGeometryExterior());

		// Children come back in id order.
		ArrayList<Surface_Geometry> listaHijos = obj.getSurface_GeometryByParentId(CITY, 436482);
		assertEquals(2, listaHijos.size());
		assertEquals(436483, listaHijos.get(0).getId());
		assertEquals(436484, listaHijos.get(1).getId());

		// By root returns ids only, and the root's own id 436482 is included.
		assertEquals(Arrays.asList(436482, 436483, 436484), obj.getSurface_GeometryByRootId(CITY, 436482));

		// A single root still gives a table: key 600 maps to a list whose first surface is 601.
		Hashtable<Integer, ArrayList<Surface_Geometry>> htSurface_Geometry = obj.getSurface_GeometryByMultipleId(CITY,
				new ArrayList<Integer>(Arrays.asList(600)));
		assertEquals(1, htSurface_Geometry.size());
		assertEquals(601, htSurface_Geometry.get(600).get(0).getId());
	}

	@Test
	public void severalRootsAreKeyedByRootKeepAllTheirSurfacesAndSkipThoseWithoutExterior() {
		Hashtable<Integer, ArrayList<Surface_Geometry>> htSurface_Geometry = obj.getSurface_GeometryByMultipleId(CITY,
				new ArrayList<Integer>(Arrays.asList(436482, 600, 900)));

		// Of roots 436482, 600 and 900, only two become keys; 900 gets none.
		assertEquals(2, htSurface_Geometry.size());
		// Root 436482's list holds only its two children, not the root row that the by-root lookup
		// above includes.
		assertEquals(2, htSurface_Geometry.get(436482).size());
		assertEquals(436483, htSurface_Geometry.get(436482).get(0).getId());
		assertEquals(436484, htSurface_Geometry.get(436482).get(1).getId());
		assertEquals("0 0 0 40 0 0 40 40 0 0 0 0", htSurface_Geometry.get(600).get(0).getGeometryExterior());
	}

	@Test
	public void interiorRingsComeBackInOrder() {
		// 436483 has one exterior ring and two interior rings.
		Surface_Geometry objSurface_Geometry = obj.getSurface_GeometryById(CITY, 436483);

		assertEquals("0 0 0 10 0 0 10 10 0 0 0 0", objSurface_Geometry.getGeometryExterior());
		// Interior rings keep the order in which they were read, as a list of raw posList strings.
		assertEquals(Arrays.asList("2 2 0 3 2 0 3 3 0 2 2 0", "6 6 0 7 6 0 7 7 0 6 6 0"),
				objSurface_Geometry.getInteriorGeometry());
	}
}

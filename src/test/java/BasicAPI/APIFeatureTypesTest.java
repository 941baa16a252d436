/*
 * Checks the per-type API classes for the sample city: city furniture, city object groups and
 * their members, the spatial reference, plant cover, TIN reliefs, thematic surfaces,
 * transportation complexes and water bodies. For most types, one call lists the ids and another
 * reads one object whole, including its geometry, which comes back as a raw coordinate string.
 * Each test runs against a freshly started WFS server. The last test fixes the not-found rule: an
 * unknown id gives null rather than an empty object.
 */
package BasicAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

import QualeVio.City_Furniture;
import QualeVio.Cityobjectgroup;
import QualeVio.Database_Srs;
import QualeVio.Group_to_cityobject;
import QualeVio.Plant_Cover;
import QualeVio.TIN_Relief;
import QualeVio.Thematic_Surface;
import QualeVio.Transportation_Complex;
import QualeVio.Waterbody;
import wfs.WfsRule;

public class APIFeatureTypesTest {

	@Rule
	public WfsRule wfs = new WfsRule();

	private static final String CITY = WfsRule.CITY;

	@Test
	public void cityFurnitureIdsAndOneWithItsPoint() {
		APICity_Furniture objAPICity_Furniture = new APICity_Furniture();
		// Listing returns only the ids, in ascending order here, not whole objects.
		assertEquals(Arrays.asList(162616, 162617), objAPICity_Furniture.GetAllCity_Furniture(CITY));

		City_Furniture objCity_Furniture = objAPICity_Furniture.GetCity_Furniture(CITY, 162616);
		assertEquals(162616, objCity_Furniture.getId());
		assertEquals("1000", objCity_Furniture.getCityFurnitureClass());
		assertEquals("1110", objCity_Furniture.getFunction());
		// The lod1 geometry of city furniture is a single point, three numbers in one string.
		assertEquals("50.5 50.5 0", objCity_Furniture.getLod1_other_geom());
	}

	@Test
	public void cityobjectgroupIdsAndOneWithItsBrep() {
		APICityobjectgroup objAPICityobjectgroup = new APICityobjectgroup();
		// The sample holds groups 2321 and 2322.
		assertEquals(Arrays.asList(2321, 2322), objAPICityobjectgroup.GetAllCityobjectgroup(CITY));

		Cityobjectgroup objCityobjectgroup = objAPICityobjectgroup.GetCityobjectgroup(CITY, 2321);
		assertEquals(2321, objCityobjectgroup.getId());
		assertEquals(2300, objCityobjectgroup.getRoot_id());
		// The group's brep is returned as a whole surface, 601, with its exterior ring read in the
		// same call; the ring's four points close on the first.
		assertEquals(601, objCityobjectgroup.getBrep_id().getId());
		assertEquals("0 0 0 40 0 0 40 40 0 0 0 0", objCityobjectgroup.getBrep_id().getGeometryExterior());
	}

	@Test
	public void membersOfAGroup() {
		// Members are looked up by the group's id, and each row joins one city object to the
		// group.
		ArrayList<Group_to_cityobject> listaMiembros = new APIGroup_to_cityobject()
				.GetGroup_to_cityobjectsByCityobjectgroupId(CITY, 2321);

		assertEquals(2, listaMiembros.size());
		// Members come back in id order, 42156 before 42157, and the first carries the role
		// "parent".
		assertEquals(42156, listaMiembros.get(0).getCityobject_id());
		assertEquals(2321, listaMiembros.get(0).getCityobjectgroup_id());
		assertEquals("parent", listaMiembros.get(0).getRole());
		assertEquals(42157, listaMiembros.get(1).getCityobject_id());
	}

	@Test
	public void spatialReferenceOfTheCity() {
		// Takes only the city, so there is one spatial reference per city.
		Database_Srs objDatabase_Srs = new APIDatabase_Srs().GetDatabase_Srs(CITY);

		// The numeric srid and the GML srs name both refer to EPSG 25829.
		assertEquals(25829, objDatabase_Srs.getSrid());
		assertEquals("urn:ogc:def:crs:EPSG::25829", objDatabase_Srs.getGml_srs_name());
	}

	@Test
	public void plantCoverIdsAndOneWithItsLod1Surface() {
		APIPlant_Cover objAPIPlant_Cover = new APIPlant_Cover();
		// Plant cover 158580 and 158581 are the sample's two.
		assertEquals(Arrays.asList(158580, 158581), objAPIPlant_Cover.GetAllPlant_Cover(CITY));

		Plant_Cover objPlant_Cover = objAPIPlant_Cover.GetPlant_Cover(CITY, 158580);
		// Class, function and usage are compared as strings, matching the String fields of
		// Plant_Cover.
		assertEquals("1010", objPlant_Cover.getPlantCoverClass());
		assertEquals("1020", objPlant_Cover.getFunction());
		assertEquals("1030", objPlant_Cover.getUsage());
		// The lod1 surface is filled in together with the plant cover, so its ring is available
		// without a second call.
		assertEquals("100 100 0 110 100 0 110 110 0 100 100 0", objPlant_Cover.getLod1_multi_surface_id().getGeometryExterior());
	}

	@Test
	public void tinReliefsOfTheCity() {
		// Unlike the other types, TIN reliefs are returned whole as objects, not as a list of ids.
		ArrayList<TIN_Relief> listaTIN_Relief = new APITIN_Relief().GetAllTIN_Relief(CITY);

		assertEquals(2, listaTIN_Relief.size());
		assertEquals(300, listaTIN_Relief.get(0).getId());
		// Each relief refers to its surface only by number, here 301 for relief 300.
		assertEquals(301, listaTIN_Relief.get(0).getSurface_geometry_id());
		assertEquals(302, listaTIN_Relief.get(1).getId());
		assertEquals(303, listaTIN_Relief.get(1).getSurface_geometry_id());
	}

	@Test
	public void thematicSurfacesOfABuildingOfOneClass() {
		// Filters on both building 42156 and the surface type name, so only one roof surface
		// matches.
		ArrayList<Thematic_Surface> listaThematic_Surface = new APIThematic_Surface().GetThematic_Surface(CITY, 42156, "RoofSurface");

		assertEquals(1, listaThematic_Surface.size());
		assertEquals(400, listaThematic_Surface.get(0).getId());
		assertEquals("RoofSurface", listaThematic_Surface.get(0).getType());
		assertEquals(42156, listaThematic_Surface.get(0).getBuilding_id());
		// The lod2 surface is a plain number here, 401, not a Surface_Geometry object.
		assertEquals(401, listaThematic_Surface.get(0).getLod2_multi_surface_id());
	}

	@Test
	public void transportationComplexIdsAndOneWithItsNetwork() {
		APITransportation_Complex objAPITransportation_Complex = new APITransportation_Complex();
		assertEquals(Arrays.asList(180001, 180002), objAPITransportation_Complex.GetAllTransportation_Complex(CITY));

		Transportation_Complex objTransportation_Complex = objAPITransportation_Complex.GetTransportation_Complex(CITY, 180001);
		// The object class, 45, is the one int among the complex's descriptive fields.
		assertEquals(45, objTransportation_Complex.getObjectclass_id());
		assertEquals("1000", objTransportation_Complex.getTransportationComplexClass());
		assertEquals("1010", objTransportation_Complex.getFunction());
		assertEquals("1020", objTransportation_Complex.getUsage());
		// The network coordinates are returned as one unparsed string.
		assertEquals("0 0 10 0 10 0 10 10", objTransportation_Complex.getLod0_network());
	}

	@Test
	public void waterbodyIdsAndOneWithItsLod1Surface() {
		APIWaterbody objAPIWaterbody = new APIWaterbody();
		// Water bodies 170001 and 170002 are the sample's two.
		assertEquals(Arrays.asList(170001, 170002), objAPIWaterbody.GetAllWaterbody(CITY));

		Waterbody objWaterbody = objAPIWaterbody.GetWaterbody(CITY, 170001);
		assertEquals("1010", objWaterbody.getWaterBodyClass());
		assertEquals("1040", objWaterbody.getFunction());
		assertEquals("1050", objWaterbody.getUsage());
		// The water body's lod1 ring is read in the same call as the water body.
		assertEquals("200 200 0 220 200 0 220 220 0 200 200 0", objWaterbody.getLod1_multi_surface_id().getGeometryExterior());
	}

	@Test
	public void unknownIdsGiveNull() {
		// Id 1 exists for none of these types, and each single-object lookup answers with null.
		assertNull(new APICity_Furniture().GetCity_Furniture(CITY, 1));
		assertNull(new APIPlant_Cover().GetPlant_Cover(CITY, 1));
		assertNull(new APIWaterbody().GetWaterbody(CITY, 1));
		assertNull(new APITransportation_Complex().GetTransportation_Complex(CITY, 1));
	}
}

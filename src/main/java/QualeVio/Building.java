/*
 * Mutable record for one building, holding scalar attributes, the ids of its geometries, and lists
 * of geometry, surface and part objects. Everything is read and written through plain getters and
 * setters that do no checks and derive no values. Parts are themselves Building instances held in
 * listbuildingpart, so buildings can nest to any depth. building_parent_id and building_root_id
 * carry links as plain ids, and nothing here keeps them consistent with that list. Many attributes
 * are public as well as having accessors, so writes can bypass the setters.
 */
package QualeVio;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class Building {
  private int id;
  private String name;
  private String gmlId;
  /**
   * This and the public string attributes below start as empty strings, while name and gmlId start
   * null, so an unset text may read as either state.
   */
  private String name_codespace = "";
  /**
   * Both links start at -1 rather than 0, so a caller can tell an unset link from an id of 0 by
   * comparing with -1.
   */
  private int building_parent_id = -1;
  private int building_root_id = -1;
  public String description = "";
  public String buildingClass = "";
  public String function = "";
  public String usage = "";
  /**
   * Both calendars start null; they have no empty default like the strings do.
   */
  public GregorianCalendar year_of_construction;
  public GregorianCalendar year_of_demolition;
  public String roof_type = "";
  /**
   * The numeric attributes start at -1 so an unset value differs from a real 0. For example, a
   * building given 0 below-ground storeys reads 0, while one never given that value reads -1.
   */
  public float measured_height = -1;
  public int storeys_above_ground = -1;
  public int storeys_below_ground = -1;
  public float storey_heights_above_ground = -1;
  public float storey_heights_below_ground = -1;

  /**
   * These geometry ids start at 0, not -1, so an unset id cannot be told apart from an id of 0.
   */
  private int lod0_footprint_id;

  private int lod1_solid_id;
  private int lod2_solid_id;

  /**
   * None of the lists is created here; each stays null until its setter runs, so callers must
   * check for null before iterating.
   */
  private ArrayList<Surface_Geometry> listlod0footprint;
  private ArrayList<Surface_Geometry> listlod1;
  private ArrayList<Building> listbuildingpart;
  private ArrayList<Thematic_Surface> listwalllod2;
  private ArrayList<Thematic_Surface> listrooflod2;

  private ArrayList<Thematic_Surface> listwalllod3;
  private ArrayList<Thematic_Surface> listrooflod3;

  /**
   * Windows and doors are kept as plain geometry lists rather than thematic surfaces and, unlike
   * walls and roofs, have no lod2 or lod3 variant.
   */
  private ArrayList<Surface_Geometry> listaWindows;
  private ArrayList<Surface_Geometry> listaDoors;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName_codespace() {
    return name_codespace;
  }

  public void setName_codespace(String name_codespace) {
    this.name_codespace = name_codespace;
  }

  public int getBuilding_parent_id() {
    return building_parent_id;
  }

  public void setBuilding_parent_id(int building_parent_id) {
    this.building_parent_id = building_parent_id;
  }

  public int getBuilding_root_id() {
    return building_root_id;
  }

  public void setBuilding_root_id(int building_root_id) {
    this.building_root_id = building_root_id;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getBuildingClass() {
    return buildingClass;
  }

  public void setBuildingClass(String buildingClass) {
    this.buildingClass = buildingClass;
  }

  public String getFunction() {
    return function;
  }

  public void setFunction(String function) {
    this.function = function;
  }

  public String getUsage() {
    return usage;
  }

  public void setUsage(String usage) {
    this.usage = usage;
  }

  public GregorianCalendar getYear_of_construction() {
    return year_of_construction;
  }

  public void setYear_of_construction(GregorianCalendar year_of_construction) {
    this.year_of_construction = year_of_construction;
  }

  public GregorianCalendar getYear_of_demolition() {
    return year_of_demolition;
  }

  public void setYear_of_demolition(GregorianCalendar year_of_demolition) {
    this.year_of_demolition = year_of_demolition;
  }

  public String getRoof_type() {
    return roof_type;
  }

  public void setRoof_type(String roof_type) {
    this.roof_type = roof_type;
  }

  public float getMeasured_height() {
    return measured_height;
  }

  public void setMeasured_height(float measured_height) {
    this.measured_height = measured_height;
  }

  public int getStoreys_above_ground() {
    return storeys_above_ground;
  }

  public void setStoreys_above_ground(int storeys_above_ground) {
    this.storeys_above_ground = storeys_above_ground;
  }

  public int getStoreys_below_ground() {
    return storeys_below_ground;
  }

  public void setStoreys_below_ground(int storeys_below_ground) {
    this.storeys_below_ground = storeys_below_ground;
  }

  public float getStorey_heights_above_ground() {
    return storey_heights_above_ground;
  }

  public void setStorey_heights_above_ground(float storey_heights_above_ground) {
	    this.storey_heights_above_ground = storey_heights_above_ground;
  }

  public float getStorey_heights_below_ground() {
    return storey_heights_below_ground;
  }

  public void setStorey_heights_below_ground(float storey_heights_below_ground) {
    this.storey_heights_below_ground = storey_heights_below_ground;
	  }

  public int getLod0_footprint_id() {
    return lod0_footprint_id;
  }

  public void setLod0_footprint_id(int lod0_footprint_id) {
    this.lod0_footprint_id = lod0_footprint_id;
  }

  public int getLod1_solid_id() {
    return lod1_solid_id;
  }

  public void setLod1_solid_id(int lod1_solid_id) {
    this.lod1_solid_id = lod1_solid_id;
  }

  public int getLod2_solid_id() {
    return lod2_solid_id;
  }

  public void setLod2_solid_id(int lod2_solid_id) {
    this.lod2_solid_id = lod2_solid_id;
  }

  /**
   * Returns the stored list itself, so adding or removing parts through it changes this building;
   * the setter likewise keeps the caller's list rather than a copy.
   */
  public ArrayList<Building> getListbuildingpart() {
    return listbuildingpart;
  }

  public void setListbuildingpart(ArrayList<Building> listbuildingpart) {
    this.listbuildingpart = listbuildingpart;
  }

  public ArrayList<Surface_Geometry> getListlod1() {
	    return listlod1;
	  }

	  public void setListlod1(ArrayList<Surface_Geometry> listlod1) {
    this.listlod1 = listlod1;
  }

  public ArrayList<Thematic_Surface> getListwalllod2() {
    return listwalllod2;
  }

  public void setListwalllod2(ArrayList<Thematic_Surface> listwalllod2) {
    this.listwalllod2 = listwalllod2;
  }

  public ArrayList<Thematic_Surface> getListrooflod2() {
    return listrooflod2;
  }

  public void setListrooflod2(ArrayList<Thematic_Surface> listrooflod2) {
    this.listrooflod2 = listrooflod2;
  }

  public ArrayList<Surface_Geometry> getListlod0footprint() {
    return listlod0footprint;
  }

  public void setListlod0footprint(ArrayList<Surface_Geometry> listlod0footprint) {
    this.listlod0footprint = listlod0footprint;
  }

  /**
   * gmlId has no default and stays null until set, unlike the empty-string defaults above.
   */
  public String getGmlId() {
    return gmlId;
  }

  public void setGmlId(String gmlId) {
    this.gmlId = gmlId;
  }

/**
 * The lod3 wall and roof lists mirror the lod2 pair but are held separately, so filling one level
 * leaves the other null.
 */
public ArrayList<Thematic_Surface> getListwalllod3() {
	return listwalllod3;
}

public void setListwalllod3(ArrayList<Thematic_Surface> listwalllod3) {
	this.listwalllod3 = listwalllod3;
}

public ArrayList<Thematic_Surface> getListrooflod3() {
	return listrooflod3;
}

public void setListrooflod3(ArrayList<Thematic_Surface> listrooflod3) {
	this.listrooflod3 = listrooflod3;
}

public ArrayList<Surface_Geometry> getListaWindows() {
	return listaWindows;
}

public void setListaWindows(ArrayList<Surface_Geometry> listaWindows) {
	this.listaWindows = listaWindows;
}

public ArrayList<Surface_Geometry> getListaDoors() {
	return listaDoors;
}

public void setListaDoors(ArrayList<Surface_Geometry> listaDoors) {
	this.listaDoors = listaDoors;
}
}

/*
 * Mutable record for one surface, holding identity and text attributes, the owning building and
 * room ids, per-level geometry ids, an area, an adjoiningLocal string and an optional loaded lod2
 * geometry object. All fields are private and change only through plain setters that do no checks.
 * The ints and the area start at 0, and the strings and the geometry start null.
 */
package QualeVio;

public class Thematic_Surface {
  private int id;
  private String gmlId;
  private String name;
  private String name_codespace;
  private String description;
  private String type;
  /**
   * Both owner ids default to 0, so a surface given only a building id still reports room_id 0.
   * Here 0 is the only unset marker, unlike the -1 used in Building.
   */
  private int building_id;
  private int room_id;

  private int lod2_multi_surface_id;
  private int lod3_multi_surface_id;
  private int lod4_multi_surface_id;
  /**
   * The area is stored as given; it is not computed from the geometry.
   */
  private double area;
  private String adjoiningLocal;

  /**
   * This object is held alongside lod2_multi_surface_id, but setting one never updates the other,
   * so callers must keep them matched themselves.
   */
  private Surface_Geometry lod2Surface_Geometry;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getGmlId() {
    return gmlId;
  }

  public void setGmlId(String gmlId) {
    this.gmlId = gmlId;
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

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getBuilding_id() {
    return building_id;
  }

  public void setBuilding_id(int building_id) {
    this.building_id = building_id;
  }

  public int getRoom_id() {
    return room_id;
  }

  public void setRoom_id(int room_id) {
    this.room_id = room_id;
  }

  public int getLod2_multi_surface_id() {
    return lod2_multi_surface_id;
  }

  public void setLod2_multi_surface_id(int lod2_multi_surface_id) {
    this.lod2_multi_surface_id = lod2_multi_surface_id;
  }

  public int getLod3_multi_surface_id() {
    return lod3_multi_surface_id;
  }

  public void setLod3_multi_surface_id(int lod3_multi_surface_id) {
    this.lod3_multi_surface_id = lod3_multi_surface_id;
  }

  public int getLod4_multi_surface_id() {
    return lod4_multi_surface_id;
  }

  public void setLod4_multi_surface_id(int lod4_multi_surface_id) {
    this.lod4_multi_surface_id = lod4_multi_surface_id;
  }

  public Surface_Geometry getLod2Surface_Geometry() {
    return lod2Surface_Geometry;
  }

  public void setLod2Surface_Geometry(Surface_Geometry lod2Surface_Geometry) {
    this.lod2Surface_Geometry = lod2Surface_Geometry;
  }

public double getArea() {
	return area;
}

public void setArea(double area) {
	this.area = area;
}

public String getAdjoiningLocal() {
	return adjoiningLocal;
}

public void setAdjoiningLocal(String adjoiningLocal) {
	this.adjoiningLocal = adjoiningLocal;
}
}

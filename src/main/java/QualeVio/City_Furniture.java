/*
 * Mutable holder of an id, two descriptive strings and a geometry value kept as a String, read and
 * written through unchecked getters and setters.
 */
package QualeVio;

public class City_Furniture {
  private int id;
  private String cityFurnitureClass;
  private String function;
  /**
   * The geometry is held as text rather than as an object, and it is null until set.
   */
  private String lod1_other_geom;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getCityFurnitureClass() {
    return cityFurnitureClass;
  }

  public void setCityFurnitureClass(String cityFurnitureClass) {
    this.cityFurnitureClass = cityFurnitureClass;
  }

  public String getFunction() {
    return function;
  }

  public void setFunction(String function) {
    this.function = function;
  }

  public String getLod1_other_geom() {
    return lod1_other_geom;
  }

  public void setLod1_other_geom(String lod1_other_geom) {
    this.lod1_other_geom = lod1_other_geom;
  }
}

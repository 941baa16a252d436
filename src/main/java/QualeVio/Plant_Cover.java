/*
 * Carries one plant cover as read from the service. Its lod1 surface is held as a whole
 * Surface_Geometry object, not a number, so callers reach the ring through
 * getLod1_multi_surface_id().getGeometryExterior(). Class, function and usage are kept as code
 * strings such as "1010".
 */
package QualeVio;

/**
 * One plant cover with its lod1 surface; the id is 0 and the rest null until set.
 */
public class Plant_Cover {
  private int id;
  private Surface_Geometry lod1_multi_surface_id;
  private String plantCoverClass;
  private String function;
  private String usage;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public Surface_Geometry getLod1_multi_surface_id() {
    return lod1_multi_surface_id;
  }

  public void setLod1_multi_surface_id(Surface_Geometry lod1_multi_surface_id) {
    this.lod1_multi_surface_id = lod1_multi_surface_id;
  }

  public String getPlantCoverClass() {
    return plantCoverClass;
  }

  public void setPlantCoverClass(String plantCoverClass) {
    this.plantCoverClass = plantCoverClass;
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
}

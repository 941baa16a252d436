package QualeVio;

/**
 * One city object group with its brep surface; ids are 0 and the surface null until set.
 */
public class Cityobjectgroup {
  private int id;
  private int root_id;
  /**
   * Holds the whole surface object rather than a number, so its exterior ring is reached through
   * it.
   */
  private Surface_Geometry brep_id;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getRoot_id() {
    return root_id;
  }

  public void setRoot_id(int root_id) {
    this.root_id = root_id;
  }

  public Surface_Geometry getBrep_id() {
    return brep_id;
  }

  public void setBrep_id(Surface_Geometry brep_id) {
    this.brep_id = brep_id;
  }
}

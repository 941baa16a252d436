/*
 * Mutable holder pairing an id with a surface geometry id; both start at 0 and the accessors do no
 * checks.
 */
package QualeVio;

public class TIN_Relief {
  private int id;
  private int surface_geometry_id;

  public int getId() {
	  return id;
  }

  public void setId(int id) {
	  this.id = id;
  }

  public int getSurface_geometry_id() {
	  return surface_geometry_id;
  }

  public void setSurface_geometry_id(int surface_geometry_id) {
    this.surface_geometry_id = surface_geometry_id;
  }
}

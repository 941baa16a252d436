package QualeVio;

import java.util.ArrayList;

/**
 * One surface geometry row: its ids and its rings as unparsed posList strings. Ids are 0 and the
 * exterior null until set.
 */
public class Surface_Geometry {
  private int id;
  private int parent_Id;
  private int root_Id;
  /**
   * One ring as unparsed text, e.g. "0 0 0 10 0 0 10 10 0 0 0 0", where the first point comes
   * again at the end.
   */
  private String geometryExterior;
  /**
   * Interior rings in the order they were added; the list is created here, so it is never null.
   */
  private ArrayList<String> interiorGeometry = new ArrayList<String>();

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getParent_Id() {
    return parent_Id;
  }

  public void setParent_Id(int parent_Id) {
    this.parent_Id = parent_Id;
  }

  public int getRoot_Id() {
    return root_Id;
  }

  public void setRoot_Id(int root_Id) {
    this.root_Id = root_Id;
  }

  public String getGeometryExterior() {
    return geometryExterior;
  }

  public void setGeometryExterior(String geometryExterior) {
    this.geometryExterior = geometryExterior;
  }

  /**
   * Returns the list itself, not a copy, so a caller's changes show up here.
   */
  public ArrayList<String> getInteriorGeometry() {
    return interiorGeometry;
  }

  /**
   * Duplicates and null are appended as given; the call order is the ring order.
   */
  public void AddInteriorGeometry(String interior) {
    this.interiorGeometry.add(interior);
  }
}

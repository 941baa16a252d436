/*
 * Mutable holder pairing an int srid with a name string; the accessors pass values straight
 * through.
 */
package QualeVio;

public class Database_Srs {
  private int srid;
  private String gml_srs_name;

  public int getSrid() {
    return srid;
  }

  public void setSrid(int srid) {
    this.srid = srid;
  }

  public String getGml_srs_name() {
    return gml_srs_name;
  }

  public void setGml_srs_name(String gml_srs_name) {
    this.gml_srs_name = gml_srs_name;
  }
}

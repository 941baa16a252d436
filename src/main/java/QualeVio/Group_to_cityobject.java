/*
 * Mutable link record joining one object id to one group id with a role string; the ids start at
 * 0, the role starts null, and nothing is checked.
 */
package QualeVio;

public class Group_to_cityobject {
  private int cityobject_id;
  private int cityobjectgroup_id;
  private String role;

  public int getCityobject_id() {
    return cityobject_id;
  }

  public void setCityobject_id(int cityobject_id) {
    this.cityobject_id = cityobject_id;
  }

  public int getCityobjectgroup_id() {
    return cityobjectgroup_id;
  }

  public void setCityobjectgroup_id(int cityobjectgroup_id) {
    this.cityobjectgroup_id = cityobjectgroup_id;
  }

  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }
}

/*
 * Holds one address as plain fields, each with its own getter and setter. The id is the number
 * that address-to-building links carry: APIAddressTest inserts address 2 for building 42157 and
 * reads it back through both lists. Setters store what they are given, so null or empty strings
 * pass through as they are.
 */
package QualeVio;

/**
 * One address record; the id is 0 and the strings null until set, and nothing is checked.
 */
public class Address {
  private int id;
  private String street;
  private String house_number;
  private String zip_code;
  private String city;
  private String xal_source;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getStreet() {
    return street;
  }

  public void setStreet(String street) {
    this.street = street;
  }

  public String getHouse_number() {
    return house_number;
  }

  public void setHouse_number(String house_number) {
    this.house_number = house_number;
  }

  public String getZip_code() {
    return zip_code;
  }

  public void setZip_code(String zip_code) {
    this.zip_code = zip_code;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getXal_source() {
    return xal_source;
  }

  public void setXal_source(String xal_source) {
    this.xal_source = xal_source;
  }
}

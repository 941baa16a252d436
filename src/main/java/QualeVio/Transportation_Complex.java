/*
 * Carries one transportation complex: two int ids, the lod0 network as a raw coordinate string and
 * three code strings. Nothing is parsed or converted here. In APIFeatureTypesTest, complex 180001
 * comes back with object class 45, class "1000" and network "0 0 10 0 10 0 10 10", all stored
 * exactly as received.
 */
package QualeVio;

/**
 * One transportation complex; ints are 0 and strings null until set.
 */
public class Transportation_Complex {
  private int id;
  /**
   * The object class is a number, unlike the class, function and usage codes below, which stay as
   * text.
   */
  private int objectclass_id;
  /**
   * The network's coordinates as one unparsed string.
   */
  private String lod0_network;
  private String transportationComplexClass;
  private String function;
  private String usage;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getObjectclass_id() {
    return objectclass_id;
  }

  public void setObjectclass_id(int objectclass_id) {
    this.objectclass_id = objectclass_id;
  }

  public String getLod0_network() {
    return lod0_network;
  }

  public void setLod0_network(String lod0_network) {
    this.lod0_network = lod0_network;
  }

  public String getTransportationComplexClass() {
    return transportationComplexClass;
  }

  public void setTransportationComplexClass(String transportationComplexClass) {
    this.transportationComplexClass = transportationComplexClass;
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

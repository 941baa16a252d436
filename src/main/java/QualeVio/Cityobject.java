/*
 * Mutable holder of an id, a class id, a name and an envelope stored as a String, with direct
 * accessors that do no checks.
 */
package QualeVio;

public class Cityobject {
  private int id;
  private int objectclass_id;
  private String name;
  /**
   * The envelope stays null until set.
   */
  private String envelope;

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

	  public String getName() {
	    return name;
	  }

	  public void setName(String name) {
	    this.name = name;
	  }

	  public String getEnvelope() {
	    return envelope;
	  }

	  public void setEnvelope(String envelope) {
	    this.envelope = envelope;
	  }

}

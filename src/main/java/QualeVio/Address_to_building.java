/*
 * Mutable holder pairing a building id with an address id; both ints start at 0 and nothing is
 * validated.
 */
package QualeVio;

public class Address_to_building {
	 private int building_id;
	  private int address_id;

	  public int getBuilding_id() {
	    return building_id;
	  }

	  public void setBuilding_id(int building_id) {
	    this.building_id = building_id;
	  }

	  public int getAddress_id() {
	    return address_id;
	  }

	  public void setAddress_id(int address_id) {
	    this.address_id = address_id;
	  }

}

/*
 * Bean for one shakha record with five String fields, all null until set. ShakhaDetailsXMLHandler
 * sets each field to an empty string before it reads a <shakha> element, so the records it returns
 * never hold null, only "" for a missing tag.
 */
package san.kim.rssmobile.shakhafinder.model;

/**
 * One shakha (branch) record.
 */
public class Shakha {
    private String id;
    private String city;
    private String area;
    private String addedBy;
    private String otherDetails;

    public Shakha() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddedBy() {
        return this.addedBy;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public String getOtherDetails() {
        return this.otherDetails;
    }

    public void setOtherDetails(String otherDetails) {
        this.otherDetails = otherDetails;
    }
}

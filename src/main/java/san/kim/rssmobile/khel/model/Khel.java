/*
 * Bean for one khel's name and description, built by the database mapper through its no-argument
 * constructor and get/set pairs.
 */
package san.kim.rssmobile.khel.model;

/**
 * One khel (game) of a khel type.
 */
public class Khel {
    private String name;
    private String description;

    public Khel() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

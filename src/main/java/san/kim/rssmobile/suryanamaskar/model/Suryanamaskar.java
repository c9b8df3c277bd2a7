/*
 * Bean for one surya namaskar step: its name, two separate description texts and an image address,
 * all Strings that stay null until their setters run. The public no-argument constructor and the
 * getter/setter pairs let a reflective mapper build it from stored data.
 */
package san.kim.rssmobile.suryanamaskar.model;

/**
 * One step of the surya namaskar.
 */
public class Suryanamaskar {
    private String name;
    private String description1;
    private String description2;
    private String image_url;

    public Suryanamaskar() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription1() {
        return this.description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDescription2() {
        return this.description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}

/*
 * Bean for one entry. The alias is the key the details screen matches on, and image_url keeps its
 * underscore to match the stored key.
 */
package san.kim.rssmobile.mahapurush.model;

/**
 * One mahapurush entry, found by its alias.
 */
public class Mahapurush {
    private String name;
    private String description;
    private String alias;
    private String image_url;

    public Mahapurush() {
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

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}

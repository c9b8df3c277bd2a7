/*
 * A mutable bean that carries a description string and an image string, with getters and setters
 * named after the underscored fields.
 */
package san.kim.rssmobile.home.model;

public class TwitterSocialBuzz {
    private String home_desc;
    private String home_image;

    public TwitterSocialBuzz() {
    }

    public String getHome_desc() {
        return this.home_desc;
    }

    public void setHome_desc(String homeDesc) {
        this.home_desc = homeDesc;
    }

    public String getHome_image() {
        return this.home_image;
    }

    public void setHome_image(String homeImage) {
        this.home_image = homeImage;
    }
}

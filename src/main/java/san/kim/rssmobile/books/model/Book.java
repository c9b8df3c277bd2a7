/*
 * Bean with a no-argument constructor and get/set pairs. Its property names keep the underscores
 * (image_url, content_url), so they match stored keys spelled that way.
 */
package san.kim.rssmobile.books.model;

/**
 * One book: its name, cover image and PDF address.
 */
public class Book {
    private String name;
    private String image_url;
    private String content_url;

    public Book() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getContent_url() {
        return this.content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}

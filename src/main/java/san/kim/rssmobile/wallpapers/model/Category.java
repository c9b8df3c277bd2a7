package san.kim.rssmobile.wallpapers.model;

/**
 * A wallpaper category, kept by PrefManager as JSON.
 */
public class Category {
    private String title;

    public Category() {
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

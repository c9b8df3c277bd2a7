/*
 * Holds one wallpaper's full-size image URL, thumbnail URL and an integer priority, with plain
 * getters and setters; the no-argument constructor leaves both URLs null and priority 0.
 */
package san.kim.rssmobile.wallpapers.model;

public class Wallpaper {

    private String full_url, thumbnail_url;
    private int priority;

    public Wallpaper(String full_url, String thumbnail_url, int priority) {
        this.full_url = full_url;
        this.thumbnail_url = thumbnail_url;
        this.priority = priority;
    }

    public Wallpaper() {
    }

    public String getFull_url() {
        return full_url;
    }

    public void setFull_url(String full_url) {
        this.full_url = full_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

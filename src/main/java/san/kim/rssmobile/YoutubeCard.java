/*
 * Plain holder for a card's enabled flag, description, thumbnail and link. The public no-argument
 * constructor and the get/set pairs let a mapper fill it from stored fields with matching names.
 */
package san.kim.rssmobile;

/**
 * The home screen's YouTube card, one Firestore youtubecard document.
 */
public class YoutubeCard {
    private boolean enabled;
    private String description;
    private String thumbnail;
    private String url;

    public YoutubeCard() {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

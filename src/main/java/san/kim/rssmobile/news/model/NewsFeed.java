/*
 * Plain bean for one item as read from a feed. All four fields are kept as trimmed text exactly as
 * they appeared, including pubDate.
 */
package san.kim.rssmobile.news.model;

/**
 * One RSS item of the news feed.
 */
public class NewsFeed {
    private String title;
    private String link;
    private String description;
    private String pubDate;

    public NewsFeed() {
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return this.pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}

/*
 * A mutable bean with a public no-argument constructor and a getter and setter pair for each of
 * its six fields; it only holds values, with no checks or derived data.
 */
package san.kim.rssmobile.video.model;

/**
 * One Firestore videos document; videoDocId is the document id, set by the code after reading.
 */
public class Video {
    private String description;
    private String thumbnail;
    private String url;
    /**
     * Both counts are plain ints, so neither can be null: a count that is never set stays 0.
     */
    private int shareCount;
    private int viewCount;
    private String videoDocId;

    /**
     * Leaves every string null and both counts 0 until the setters run.
     */
    public Video() {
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

    public int getShareCount() {
        return this.shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getViewCount() {
        return this.viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getVideoDocId() {
        return this.videoDocId;
    }

    public void setVideoDocId(String videoDocId) {
        this.videoDocId = videoDocId;
    }
}

/*
 * Bean for one story: a heading, content, a comment count and a share count, a full image address,
 * a thumbnail address and the node key. The counts are primitive longs, so a node lacking them
 * reads as 0, and every String stays null until set.
 */
package san.kim.rssmobile.stories.model;

/**
 * One story under stories/; key is the node key, set by the code after reading.
 */
public class Story {
    private String heading;
    private String content;
    private long comment_count;
    private long share_count;
    private String image_url;
    private String thumbnail_url;
    /**
     * Firebase's bean mapper serializes every public getter, so writing a Story with setValue
     * would also store key as a child of the node.
     */
    private String key;

    public Story() {
    }

    public String getHeading() {
        return this.heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getComment_count() {
        return this.comment_count;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public long getShare_count() {
        return this.share_count;
    }

    public void setShare_count(long share_count) {
        this.share_count = share_count;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getThumbnail_url() {
        return this.thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

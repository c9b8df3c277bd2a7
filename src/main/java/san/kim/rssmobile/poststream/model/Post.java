/*
 * Bean that Firebase's getValue(Post.class) fills from a post node, as PostDetailsActivity does.
 * The mapper matches database keys to the getter and setter names, so each key is spelled as its
 * property here. A stored key with no matching property is ignored, and a property with no stored
 * key keeps its Java default.
 */
package san.kim.rssmobile.poststream.model;

/**
 * One post of the post stream; timestamp is written as ServerValue.TIMESTAMP and read back as a Long, key is the node key set by the code.
 */
public class Post {
    private String content;
    /**
     * The getter is getAuther_name, so auther_name is the database key read and written; changing
     * the spelling here cuts the property off from existing data.
     */
    private String auther_name;
    private String author_image;
    private String email;
    private String user_id;
    private String mobile;
    /**
     * PostDetailsActivity shows only image1 and treats null or empty as no image.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    /**
     * Booleans read as false when their key is absent.
     */
    private boolean approved;
    private boolean enable_notifications;
    /**
     * Counts are primitive longs, so a missing key reads as 0 and never as null.
     */
    private long comment_count;
    private long dislike_count;
    private long like_count;
    private long share_count;
    private long view_count;
    /**
     * ext1 to ext3 are Strings, ext4 and ext5 booleans, ext6 and ext7 longs; the same absent-key
     * defaults apply.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private boolean ext4;
    private boolean ext5;
    private long ext6;
    private long ext7;
    /**
     * Readers must test for Long before casting, as PostDetailsActivity does; a blind (Long) cast
     * throws ClassCastException on any other value.
     */
    private Object timestamp;
    /**
     * Because the mapper also serializes every public getter, writing a Post with setValue stores
     * key, and every ext field, as children of the node too.
     */
    private String key;

    /**
     * The public no-argument constructor is what lets getValue(Post.class) instantiate the class.
     */
    public Post() {
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuther_name() {
        return this.auther_name;
    }

    public void setAuther_name(String auther_name) {
        this.auther_name = auther_name;
    }

    public String getAuthor_image() {
        return this.author_image;
    }

    public void setAuthor_image(String author_image) {
        this.author_image = author_image;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage1() {
        return this.image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return this.image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return this.image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return this.image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public boolean isApproved() {
        return this.approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isEnable_notifications() {
        return this.enable_notifications;
    }

    public void setEnable_notifications(boolean enable_notifications) {
        this.enable_notifications = enable_notifications;
    }

    public long getComment_count() {
        return this.comment_count;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public long getDislike_count() {
        return this.dislike_count;
    }

    public void setDislike_count(long dislike_count) {
        this.dislike_count = dislike_count;
    }

    public long getLike_count() {
        return this.like_count;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public long getShare_count() {
        return this.share_count;
    }

    public void setShare_count(long share_count) {
        this.share_count = share_count;
    }

    public long getView_count() {
        return this.view_count;
    }

    public void setView_count(long view_count) {
        this.view_count = view_count;
    }

    public String getExt1() {
        return this.ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return this.ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return this.ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public boolean isExt4() {
        return this.ext4;
    }

    public void setExt4(boolean ext4) {
        this.ext4 = ext4;
    }

    public boolean isExt5() {
        return this.ext5;
    }

    public void setExt5(boolean ext5) {
        this.ext5 = ext5;
    }

    public long getExt6() {
        return this.ext6;
    }

    public void setExt6(long ext6) {
        this.ext6 = ext6;
    }

    public long getExt7() {
        return this.ext7;
    }

    public void setExt7(long ext7) {
        this.ext7 = ext7;
    }

    public Object getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

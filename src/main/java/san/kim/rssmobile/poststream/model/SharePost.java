/*
 * Plain bean pairing a post id with a boolean status; postId is null and status false until their
 * setters run.
 */
package san.kim.rssmobile.poststream.model;

/**
 * A post that the user shared.
 */
public class SharePost {
    private String postId;
    private boolean status;

    public SharePost() {
    }

    public String getPostId() {
        return this.postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public boolean isStatus() {
        return this.status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}

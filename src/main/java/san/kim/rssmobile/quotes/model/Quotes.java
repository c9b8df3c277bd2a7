/*
 * Bean for one quote: an id, the quote text in content, and the owner's name in two fields, owner
 * and owner_hi. owner, owner_hi and content share their names with columns of the quote_collection
 * table that MySQLiteHelper creates.
 */
package san.kim.rssmobile.quotes.model;

/**
 * One quote (amratvachan) with its owner in English and Hindi.
 */
public class Quotes {
    private String id;
    private String owner;
    private String owner_hi;
    private String content;

    public Quotes() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner_hi() {
        return this.owner_hi;
    }

    public void setOwner_hi(String owner_hi) {
        this.owner_hi = owner_hi;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

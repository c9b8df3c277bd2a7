/*
 * Bean pairing one day's content with its date string. The timestamp is kept as text, not parsed.
 */
package san.kim.rssmobile.home.model;

/**
 * One day's panchang; timestamp is the day as yyyy-MM-dd.
 */
public class Panchang {
    private String content;
    private String timestamp;

    public Panchang() {
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}

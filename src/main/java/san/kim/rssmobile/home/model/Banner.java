/*
 * A mutable bean for a banner: a message, button text, a link and two flags, disabled and link
 * enabled. It has a no-argument constructor and a getter and setter for each field.
 */
package san.kim.rssmobile.home.model;

public class Banner {
    private String buttonText;
    private boolean disabled;
    private boolean islinkenabled;
    private String link;
    private String message;

    /**
     * Assigns nothing, so both flags start false and the three strings start null until their
     * setters run.
     */
    public Banner() {
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isIslinkenabled() {
        return this.islinkenabled;
    }

    public void setIslinkenabled(boolean islinkenabled) {
        this.islinkenabled = islinkenabled;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

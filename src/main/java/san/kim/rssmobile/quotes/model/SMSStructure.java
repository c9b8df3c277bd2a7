/*
 * Plain holder for an SMS heading and description; its fields are public, so callers can use them
 * directly or through the accessors.
 */
package san.kim.rssmobile.quotes.model;

/**
 * SMSStructure for SMS entry
 */
public class SMSStructure {
    public String smsHeading, smsDescription;

    public String getSmsHeading() {
        return smsHeading;
    }

    public void setSmsHeading(String smsHeading) {
        this.smsHeading = smsHeading;
    }

    public String getSmsDescription() {
        return smsDescription;
    }

    public void setSmsDescription(String smsDescription) {
        this.smsDescription = smsDescription;
    }
}

/*
 * Plain data holder for one subhashita: a slok, meanings for the locale codes en, hi, gu and kn,
 * share and view counts, a reference, and two extra text fields. The public no-argument
 * constructor and getter/setter pairs suit bean-style mapping, where the object is created empty
 * and filled through its setters.
 */
package san.kim.rssmobile.subhashita.model;

import java.util.Date;

public class Subhashita {
    private String subhashitDocId;
    private String youtube;
    /**
     * This stays null until it is set, because nothing here assigns a default.
     */
    private Date timestamp;
    private String slok;
    private String meaningEn;
    private String meaningHi;
    private String meaningGu;
    private String meaningKn;
    /**
     * Starts at 0. SubhashitaListAdapter hides the count view whenever this is 0.
     */
    private int shareCount;
    private int viewCount;
    private String reference;
    private String otherinfor1;
    private String otherinfor2;

    /**
     * Leaves every object field null and both counts at 0 until the setters fill them.
     */
    public Subhashita(){
    }

    public String getSubhashitDocId() {
        return subhashitDocId;
    }

    public void setSubhashitDocId(String subhashitDocId) {
        this.subhashitDocId = subhashitDocId;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getSlok() {
        return slok;
    }

    public void setSlok(String slok) {
        this.slok = slok;
    }

    /**
     * The adapter uses this meaning both for the locale "en" and as the fallback for any locale it
     * does not match.
     */
    public String getMeaningEn() {
        return meaningEn;
    }

    public void setMeaningEn(String meaningEn) {
        this.meaningEn = meaningEn;
    }

    public String getMeaningHi() {
        return meaningHi;
    }

    public void setMeaningHi(String meaningHi) {
        this.meaningHi = meaningHi;
    }

    public String getMeaningGu() {
        return meaningGu;
    }

    public void setMeaningGu(String meaningGu) {
        this.meaningGu = meaningGu;
    }

    public String getMeaningKn() {
        return meaningKn;
    }

    public void setMeaningKn(String meaningKn) {
        this.meaningKn = meaningKn;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getOtherinfor1() {
        return otherinfor1;
    }

    public void setOtherinfor1(String otherinfor1) {
        this.otherinfor1 = otherinfor1;
    }

    public String getOtherinfor2() {
        return otherinfor2;
    }

    public void setOtherinfor2(String otherinfor2) {
        this.otherinfor2 = otherinfor2;
    }
}

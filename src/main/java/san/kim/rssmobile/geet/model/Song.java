/*
 * Bean for one song record: name, language, lyrics, optional English lyrics, audio address, and
 * comment and like counts. The no-argument constructor and get/set pairs let the database mapper
 * build it. GeetDetailActivity reads the name, both lyrics fields and the audio address.
 */
package san.kim.rssmobile.geet.model;

/**
 * One geet with its lyrics and audio address.
 */
public class Song {
    private String id;
    private String name;
    private String language;
    private String lyrics;
    /**
     * May be null. GeetDetailActivity then shows only the main lyrics.
     */
    private String lyrics_en;
    private String audio_url;
    /**
     * Both counts are primitive longs, so a record that lacks them maps to 0 rather than null.
     */
    private long comments_count;
    private long likes_count;

    public Song() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLyrics() {
        return this.lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }

    public String getLyrics_en() {
        return this.lyrics_en;
    }

    public void setLyrics_en(String lyrics_en) {
        this.lyrics_en = lyrics_en;
    }

    public String getAudio_url() {
        return this.audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public long getComments_count() {
        return this.comments_count;
    }

    public void setComments_count(long comments_count) {
        this.comments_count = comments_count;
    }

    public long getLikes_count() {
        return this.likes_count;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }
}

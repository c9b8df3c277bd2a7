/*
 * Holds one entry's notice text and panchang text, as filled by PanchangDataHelper's lookup.
 */
package san.kim.rssmobile.myshakha.model;

public class OldPanchang {

	private String notice;
	private String panchang;
	
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getPanchang() {
		return panchang;
	}
	public void setPanchang(String panchang) {
		this.panchang = panchang;
	}
	
}

/*
 * Holds the three display strings of one list row, each starting as an empty string rather than
 * null; ListAdapterSub reads them when drawing a row.
 */
package jp.co.quamenix.win5;

public class ItemBean {

	private String strUmaBan = "";
	private String strUmaMei = "";
	private String strRate = "";

	public void setUmaBan(String pString){
		strUmaBan = pString;
	}
	public String getUmaBan() {
		return strUmaBan;
	}

	public void setUmaMei(String pString){
		strUmaMei = pString;
	}

	public String getUmaMei() {
		return strUmaMei;
	}

	public void setRate(String pString){
		strRate = pString;
	}
	public String getRate() {
		return strRate;
	}
	
}

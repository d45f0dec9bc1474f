/*
 * Serializable version record with separate iOS and Android fields for title, contents, file path,
 * update time, version and update flag. iOSVersion is a double, while AndroidVersion is a String.
 */
package cn.melvirio.mredenvelope.bean;

import java.io.Serializable;

public class Appversion implements Serializable {

	public int Id;
	public String iOSTitle;
	public String iOSContents;
	public String iOSFilePath;
	public String iOSUpdTime;
	public double iOSVersion;
	public boolean iOSIsUpdate;
	public String AndroidTitle;
	public String AndroidContents;
	public String AndroidVersion;
	public String AndroidFilePath;
	public String AndroidUpdTime;
	public boolean AndroidIsUpdate;
}

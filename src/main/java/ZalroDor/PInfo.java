/*
 * Describes an app entry: name, package name, server id, icon URL and intent text as strings, plus
 * a launch Intent and an icon Drawable. JsonParser.getApplications fills the five strings from the
 * server's answer.
 */
package ZalroDor;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class PInfo {

	private String appname = "";
	private String pname = "";
	private String appId = "";
	private String iconUrl = "";
	private String calssName = "";
	/**
	 * Unlike the strings, which start empty, these two start null until set.
	 */
	private Intent intent;
	private Drawable icon;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setCalssName(String calssName) {
		this.calssName = calssName;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}

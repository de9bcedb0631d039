// A banner: image address and the page it opens (fastjson bean).
package com.calmero.xinfenbao.bean;

/**
 * fastjson fills fields through these setters by property name, so renaming an accessor changes
 * the JSON key it reads.
 */
public class AdverInfo {
	private String imgurl;
	private String clickurl;

	public String getImgurl() { return imgurl; }

	public void setImgurl(String imgurl) { this.imgurl = imgurl; }

	public String getClickurl() { return clickurl; }

	public void setClickurl(String clickurl) { this.clickurl = clickurl; }
}

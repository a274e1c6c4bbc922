/*
 * A category entry in the home list: name, description, banner drawable id, button text color and
 * Category, all public fields. The setters write to differently named fields.
 */
package com.bratetix.entities;

public class CategoryItem {
	public String categoryName;
	public int buttonTextColor;
	public int bannerResId;
	public String description;
	public Category category;
	/**
	 * Position-based color index given by the home list loader.
	 */
	public int colorid;

	public void setName(String name) {
		this.categoryName = name;
	}

	public void setShortdesc(String shortdesc) {
		this.description = shortdesc;
	}

	/**
	 * The thumbnail id is stored as bannerResId.
	 */
	public void setThumbnail(int thumbnail) {
		this.bannerResId = thumbnail;
	}

	public void setColorid(int colorid) {
		this.colorid = colorid;
	}
}

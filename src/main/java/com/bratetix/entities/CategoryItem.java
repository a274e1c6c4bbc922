package com.bratetix.entities;

/**
 * Plain holder: bannerResId is a drawable id and buttonTextColor a packed color int.
 */
public class CategoryItem {
	public String categoryName;
	public int buttonTextColor;
	public int bannerResId;
	public String description;
	public Category category;
}

package com.echo.holographlibrary;

import android.graphics.Path;
import android.graphics.Region;

/**
 * One slice of a MultiSeriesDonutGraph ring. The graph fills path and region when it draws and
 * uses them for hit testing.
 */
public class MultiSeriesDonutSlice {
	private int value;
	private int color;
	private Path path;
	private Region region;

	public MultiSeriesDonutSlice() {
	}

	/**
	 * The slice's share of its ring is value / sum of the ring's values.
	 */
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}
}

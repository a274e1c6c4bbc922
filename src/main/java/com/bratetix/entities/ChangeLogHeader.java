package com.bratetix.entities;

/**
 * Change-log header row; it holds only the base text.
 */
public class ChangeLogHeader extends ChangeLog {

	public ChangeLogHeader(String text) {
		super(text);
	}

}

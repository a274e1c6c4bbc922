package com.bratetix.entities;

/**
 * Change-log sub-header row; it holds only the base text.
 */
public class ChangeLogSubHeader extends ChangeLog {

	public ChangeLogSubHeader(String text) {
		super(text);
	}

}

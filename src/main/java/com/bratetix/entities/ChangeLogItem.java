package com.bratetix.entities;

/**
 * Plain change-log entry row; it holds only the base text.
 */
public class ChangeLogItem extends ChangeLog {

	public ChangeLogItem(String text) {
		super(text);
	}

}

/*
 * Abstract base for change-log rows, holding each row's text.
 */
package com.bratetix.entities;

public abstract class ChangeLog {
	public ChangeLog(String text){
		this.text = text;
	}
	
	public String text;
	
}

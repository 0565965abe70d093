package com.velridor.utility;

/**
 * Holds two shared static values: an info type string and two option labels.
 */
public class Config {
	
	public static String infoType = "detail";
	
	public static CharSequence[] options = {"Buy", "cancel"};
}

/*
 * Holds a name and a value fixed at construction and returns them through the NameValue getters.
 */
package com.lorretra.xysdk.tools;

public class BasicNameValue implements NameValue {
	
	private String name;
	private String value;
	
	public BasicNameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

}

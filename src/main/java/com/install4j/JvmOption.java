/*
 * Holds one nested jvmOption element's value, which Install4jAntTask passes on after -J.
 */
package com.install4j;

public class JvmOption {
	String value;

	public void setValue(String value) {
		this.value = value;
	}
}

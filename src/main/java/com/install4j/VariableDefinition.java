/*
 * Holds one nested variable element of the Ant task. validate runs when the element is added: it
 * trims the name and rejects a missing or blank name or a missing value. An empty value and an
 * unset prefix are both allowed.
 */
package com.install4j;

import org.apache.tools.ant.BuildException;

public class VariableDefinition {
  String name;
  String value;
  String prefix;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	final void validate() throws BuildException {
		if (name == null) {
			throw new BuildException("The property 'name' of all variable elements must be set.");
		}
		name = name.trim();
		if (name.length() == 0) {
			throw new BuildException("The property 'name' of all variable elements must not be empty.");
		}
		if (value == null) {
			throw new BuildException("The property 'value' of all variable elements must be set.");
		}
	}
}

/*
 * Gives the MelmedorHelpProvider base the product name, the window icons from LookAndFeelSetup and
 * this product's resource root.
 */
package com.install4j;

import com.melmedor.MelmedorHelpProvider;

import java.util.List;

public class Install4jInfo extends MelmedorHelpProvider {

	@Override
	public String getProductName() {
		return "install4j";
	}

	@Override
	public List getWindowIcons() {
		return LookAndFeelSetup.windowIcons;
	}

	@Override
	public String getResourcePath() {
		return "com/install4j";
	}
}

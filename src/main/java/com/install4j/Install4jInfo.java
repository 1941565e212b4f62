package com.install4j;

import com.melmedor.MelmedorHelpProvider;

import java.util.List;

public class Install4jInfo extends MelmedorHelpProvider {

	@Override
	public String getName() {
		return "install4j";
	}

	@Override
	public List getIcons() {
		// Reading this field initialises LookAndFeelSetup, which loads its icons.
		return LookAndFeelSetup.windowIcons;
	}

	@Override
	public String getPackagePath() {
		return "com/install4j";
	}
}

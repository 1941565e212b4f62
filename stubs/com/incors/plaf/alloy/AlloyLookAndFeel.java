// Stand-in for com.incors.plaf.alloy.AlloyLookAndFeel (the Alloy look-and-feel library), with only
// the members the project calls. It draws as Metal and keeps the properties it is given.
package com.incors.plaf.alloy;

import java.util.Properties;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {

    private static final Properties properties = new Properties();

    public static void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public String getName() {
        return "Alloy";
    }

    public String getID() {
        return "Alloy";
    }

    public String getDescription() {
        return "Alloy look and feel (Metal based stand-in)";
    }
}

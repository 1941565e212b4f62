/*
 * Two output directory options whose toString returns their label sentence, so any component
 * showing a constant displays that text.
 */
package com.install4j.gui.jrebundle.pages;

enum OutputDirectoryChoice
{
    DEFAULT("Use the default storage directory"),
    CUSTOM("Specify a custom output directory");

    private String label;

    private OutputDirectoryChoice(String label)
    {
        this.label = label;
    }

    public String toString()
    {
        return label;
    }
}

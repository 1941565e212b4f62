/*
 * Lists the five kinds of custom code entry the entry dialog offers; each pairs a label shown on
 * its radio button with the name of its detail card.
 */
package com.install4j.gui.views.installer.customcode;

enum CustomCodeEntryType {
    CLASS_FILE("Class file", "file"),
    DIRECTORY("Directory", "directory"),
    SCAN_DIRECTORY("Scan directory", "scanDirectory"),
    ARCHIVE("Archive", "archive"),
    RESOURCE("Resource file", "resource"),
    ;

    private String displayName;
    /**
     * Key under which the entry dialog registers and shows this kind's detail card in its
     * CardLayout.
     */
    private String cardName;

    CustomCodeEntryType(String displayName, String cardName) {
        this.displayName = displayName;
        this.cardName = cardName;
    }

    public String getCardName() {
        return cardName;
    }

    /**
     * Returns the display label, which RadioButtonGroup uses as the button text.
     */
    public String toString() {
        return displayName;
    }
}

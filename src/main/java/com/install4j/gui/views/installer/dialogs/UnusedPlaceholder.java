/*
 * Declares an empty package-private class with no members.
 */
package com.install4j.gui.views.installer.dialogs;

class UnusedPlaceholder {
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

class UnusedPlaceholder {
}

/*
 * Declares an empty package-private class with no members.
 */
package com.install4j.gui.views.distfiles;

class Placeholder {
}

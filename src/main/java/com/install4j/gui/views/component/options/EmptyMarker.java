/*
 * An empty package-private class with no fields, methods or constructors declared.
 */
package com.install4j.gui.views.component.options;

class EmptyMarker {
}

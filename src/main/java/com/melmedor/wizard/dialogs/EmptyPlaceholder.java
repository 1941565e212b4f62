/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.melmedor.wizard.dialogs;

class EmptyPlaceholder {
}

/*
 * Empty package-private class with no members or behavior.
 */
package com.install4j.gui.views.installer.templates;

class TemplateDialogMarker {}

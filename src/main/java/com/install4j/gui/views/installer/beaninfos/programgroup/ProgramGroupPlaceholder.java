/*
 * A package-private class with no members or behaviour.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

class ProgramGroupPlaceholder {

}

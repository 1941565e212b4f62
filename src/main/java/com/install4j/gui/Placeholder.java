/*
 * Empty package-private class with no fields or methods.
 */
package com.install4j.gui;

class Placeholder {

}

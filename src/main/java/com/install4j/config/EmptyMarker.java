/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.install4j.config;

class EmptyMarker {
}

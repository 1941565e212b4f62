/*
 * Empty package-private class that declares no fields or methods.
 */
package com.install4j.archive2;

class Marker {
}

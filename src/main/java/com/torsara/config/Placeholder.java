/*
 * Empty package-private class with no members or behavior.
 */
package com.torsara.config;

class Placeholder {
}

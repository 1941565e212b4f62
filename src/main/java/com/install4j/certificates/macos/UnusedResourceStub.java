/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.install4j.certificates.macos;

class UnusedResourceStub {
}

/*
 * Package-private class with no fields or methods beyond its empty constructor.
 */
package com.app.splash;

class EmptyHolder {
    EmptyHolder() {
    }
}

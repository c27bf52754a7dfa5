/*
 * A package-private class with no fields, methods or behaviour.
 */
package com.zalrabex.cherry.ui.main;

class MainPlaceholder {
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalrabex.cherry.model.protobuf;

class MarkerOne {
	
}

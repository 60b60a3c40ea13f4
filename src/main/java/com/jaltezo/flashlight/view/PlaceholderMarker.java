/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jaltezo.flashlight.view;

class PlaceholderMarker  {
}

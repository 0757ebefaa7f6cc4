/*
 * Names the ways an image may be fitted into a rectangle.
 */
package app.engine.util;

/**
 * CENTER_CROP fills the destination with the middle of the image; the others keep all of it.
 */
public enum ScaleType {
    CENTER_CROP,
    FIT_CENTER,
    FIT_XY
}

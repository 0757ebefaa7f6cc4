/*
 * Checked exception holding only a message; ImageLoader passes one to onError instead of throwing
 * it.
 */
package image.load;

/**
 * Why an image could not be loaded.
 */
public class LoadError extends Exception {
    public LoadError(String message) {
        super(message);
    }
}

/*
 * FrameEffect is the implementation here; release frees its GL objects.
 */
package app.filter;

/**
 * Takes each drawn frame before it is shown.
 */
public interface FrameSink {
    void release();
}

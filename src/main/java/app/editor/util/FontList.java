/*
 * Holds the font file names the editor offers, as a shared and mutable static array.
 */
package app.editor.util;

/**
 * The text fonts offered by the image editor: file names under assets/fonts/.
 */
public class FontList {
    public static String[] names = {"LiberationSans-Regular.ttf", "LiberationSerif-Bold.ttf",
            "LiberationSerif-Italic.ttf", "LiberationMono-Bold.ttf", "LiberationSansNarrow-Regular.ttf"};
}

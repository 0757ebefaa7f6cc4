/*
 * Pairs a label string with a value string, both initially null.
 */
package app.media.storage;

public class LabelValue {
    public String label, value;
}

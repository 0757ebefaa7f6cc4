/*
 * Fixed set of filter choices that each EffectItem points to.
 */
package app.videoeditor.effects;

public enum FilterType {
    NONE,
    CAMEO,
    GRAY,
    KUWAHARA,
    SNOW,
    LUT1,
    LUT2,
    LUT3,
    LUT4,
    LUT5
}

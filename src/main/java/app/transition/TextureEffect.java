/*
 * Narrows the effect base to effects that draw onto a GL DrawContext.
 */
package app.transition;

import app.engine.gl.DrawContext;

public abstract class TextureEffect extends Effect<DrawContext> {
}

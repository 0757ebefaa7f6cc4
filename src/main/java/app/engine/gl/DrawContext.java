package app.engine.gl;

/**
 * What effects draw on; GlCanvas is the one kind.
 */
public interface DrawContext {
}

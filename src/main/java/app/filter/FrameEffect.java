/*
 * Runs one full-screen shader pass. apply binds out, samples in through the program built from
 * type, and rebinds whatever framebuffer was bound before. The program, and for table types the
 * lookup texture, are built the first time apply runs in a given EGL context and again after
 * release.
 */
package app.filter;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.Timeline;
import app.engine.gl.DrawContext;
import app.engine.gl.Texture;
import app.gl.util.GlUtil;
import app.graphics.Framebuffer;
import app.videoeditor.effects.FilterType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The filter of a FilterType: one shader pass from the drawn frame to the shown one. The LUT
 * filters look colours up in a computed 256 x 1 table of per-channel curves.
 */
public class FrameEffect implements FrameSink {
    /**
     * Maps the unit quad to clip space -1..1 so that it covers out's viewport, with vTex equal to
     * aPos so that the whole input is read.
     */
    static final String VERTEX = "attribute vec2 aPos;\nvarying vec2 vTex;\n"
            + "void main() {\n  vTex = aPos;\n  gl_Position = vec4(aPos * 2.0 - 1.0, 0.0, 1.0);\n}\n";
    /**
     * Every shader declares the same uniforms so that apply can set them all whatever the type; GL
     * ignores the location -1 that an unused uniform gets.
     */
    static final String HEADER = "precision mediump float;\nvarying vec2 vTex;\nuniform sampler2D uTexture;\n"
            + "uniform sampler2D uLut;\nuniform vec2 uSize;\nuniform float uTime;\n";
    static final String LUMA = "vec3(0.299, 0.587, 0.114)";
    /** Per LUT: red, green and blue gamma, then lift and gain. */
    static final float[][] CURVES = {
            {0.85f, 1.0f, 1.2f, 0.0f, 1.0f},
            {1.2f, 1.0f, 0.85f, 0.0f, 1.0f},
            {1.0f, 1.0f, 1.0f, 0.12f, 0.8f},
            {0.8f, 0.95f, 1.4f, 0.05f, 0.9f},
            {0.75f, 0.75f, 0.75f, 0.0f, 1.0f},
    };

    public FilterType type;
    public int program;
    public int lutTexture;
    public EGLContext context;
    public FloatBuffer quad;

    public FrameEffect(FilterType type) {
        this.type = type;
        quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(new float[]{0, 0, 1, 0, 0, 1, 1, 1}).position(0);
    }

    public String fragmentShader() {
        // Read only when a program is built; any type without its own case passes the input
        // through.
        switch (type) {
            case CAMEO:
                // Samples 1.5 texels up-left and down-right and shows the luma of their difference
                // around mid-grey, so equal samples give 0.5; alpha is forced to 1.
                return HEADER + "void main() {\n  vec2 d = 1.5 / uSize;\n"
                        + "  vec4 c = texture2D(uTexture, vTex - d) - texture2D(uTexture, vTex + d);\n"
                        + "  gl_FragColor = vec4(vec3(dot(c.rgb, " + LUMA + ") + 0.5), 1.0);\n}\n";
            case GRAY:
                // Puts the luma in all three channels and keeps alpha.
                return HEADER + "void main() {\n  vec4 c = texture2D(uTexture, vTex);\n"
                        + "  gl_FragColor = vec4(vec3(dot(c.rgb, " + LUMA + ")), c.a);\n}\n";
            case KUWAHARA:
                // The mean of the quarter (of a 5 x 5 window) whose colours vary least.
                return HEADER + "void main() {\n  vec2 d = 1.0 / uSize;\n  float best = 1e9;\n"
                        + "  vec3 result = vec3(0.0);\n  for (int q = 0; q < 4; q++) {\n"
                        + "    vec2 dir = vec2(q == 1 || q == 3 ? 1.0 : -1.0, q >= 2 ? 1.0 : -1.0);\n"
                        + "    vec3 sum = vec3(0.0);\n    vec3 sq = vec3(0.0);\n"
                        + "    for (int j = 0; j <= 2; j++) {\n      for (int i = 0; i <= 2; i++) {\n"
                        + "        vec3 c = texture2D(uTexture, vTex + dir * vec2(float(i), float(j)) * d).rgb;\n"
                        + "        sum += c;\n        sq += c * c;\n      }\n    }\n"
                        + "    vec3 mean = sum / 9.0;\n    vec3 v = sq / 9.0 - mean * mean;\n"
                        + "    float variance = v.r + v.g + v.b;\n"
                        + "    if (variance < best) {\n      best = variance;\n      result = mean;\n    }\n  }\n"
                        + "  gl_FragColor = vec4(result, 1.0);\n}\n";
            case SNOW:
                // Three layers of flakes, one per grid cell at a random spot, falling with time.
                return HEADER + "float flake(vec2 uv, float cells, float speed) {\n"
                        + "  uv.y -= uTime * speed;\n  vec2 cell = floor(uv * cells);\n"
                        + "  vec2 spot = fract(sin(vec2(dot(cell, vec2(12.9898, 78.233)), dot(cell, vec2(39.346, 11.135)))) * 43758.5453);\n"
                        + "  return smoothstep(0.12, 0.0, length(fract(uv * cells) - spot));\n}\n"
                        + "void main() {\n  vec4 c = texture2D(uTexture, vTex);\n"
                        + "  float s = flake(vTex, 8.0, 0.00005) + flake(vTex, 14.0, 0.00008) + flake(vTex, 22.0, 0.00012);\n"
                        + "  gl_FragColor = vec4(min(c.rgb + vec3(s), vec3(1.0)), c.a);\n}\n";
            case LUT1:
            case LUT2:
            case LUT3:
            case LUT4:
            case LUT5:
                // Each channel is looked up in the matching channel of the table, at v 0.5, the
                // middle of its single row.
                return HEADER + "void main() {\n  vec4 c = texture2D(uTexture, vTex);\n"
                        + "  gl_FragColor = vec4(texture2D(uLut, vec2(c.r, 0.5)).r, texture2D(uLut, vec2(c.g, 0.5)).g,"
                        + " texture2D(uLut, vec2(c.b, 0.5)).b, c.a);\n}\n";
            default:
                return HEADER + "void main() {\n  gl_FragColor = texture2D(uTexture, vTex);\n}\n";
        }
    }

    /**
     * The table of a LUT type: entry i holds the red, green and blue curves at i / 255.
     */
    public Bitmap createLut() {
        // Table types are indexed from LUT1. With LUT3's row {1, 1, 1, 0.12, 0.8}, entry 0 is 0.12
        // * 255 ≈ 31 and entry 255 is 0.92 * 255 ≈ 235 in every channel.
        float[] curve = CURVES[type.ordinal() - FilterType.LUT1.ordinal()];
        int[] pixels = new int[256];
        for (int i = 0; i < 256; i++) {
            int argb = 0xff000000;
            for (int channel = 0; channel < 3; channel++) {
                float value = curve[3] + curve[4] * (float) Math.pow(i / 255f, curve[channel]);
                // Channel 0 lands in bits 16-23 (red), 1 in bits 8-15 and 2 in bits 0-7; min caps
                // any value above 1 at 255.
                argb |= Math.round(Math.min(1f, value) * 255) << (16 - channel * 8);
            }
            pixels[i] = argb;
        }
        return Bitmap.createBitmap(pixels, 256, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws in's picture into out through the filter. The program is made on first use in each
     * GL context (the preview's and the export's).
     */
    public void apply(Timeline<DrawContext> timeline, int time, Framebuffer in, Framebuffer out) {
        EGLContext current = EGL14.eglGetCurrentContext();
        // EGLContext equality compares the handle, so a program from another context is not
        // reused.
        if (program == 0 || !current.equals(context)) {
            context = current;
            program = GlUtil.createProgram(VERTEX, fragmentShader());
            // Only types at or after LUT1 in FilterType's order get a table, uploaded into the
            // texture that createTexture left bound.
            if (type.ordinal() >= FilterType.LUT1.ordinal()) {
                lutTexture = Texture.createTexture();
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, createLut(), 0);
            }
        }
        int[] previous = new int[1];
        // The caller's framebuffer is saved here and rebound at the end.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, out.framebufferId);
        // The viewport is left at out's size; GlCanvas.prepareState sets the canvas viewport back.
        GLES20.glViewport(0, 0, out.width, out.height);
        GLES20.glUseProgram(program);
        // The table goes on unit 1 and the input on unit 0, so the two samplers read different
        // textures; for non-table types lutTexture is 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uLut"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, in.textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        // Shaders step one texel as 1 / uSize, so an input 1080 wide gives a step of 1/1080
        // across.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uSize"), in.width, in.height);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uTime"), time);
        int position = GLES20.glGetAttribLocation(program, "aPos");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    public void release() {
        // Zeroing both ids makes the next apply rebuild them in whatever context is current.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteTextures(1, new int[]{lutTexture}, 0);
            program = 0;
            lutTexture = 0;
        }
    }
}

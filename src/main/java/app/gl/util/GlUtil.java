/*
 * Static helpers for OpenGL ES 2 and EGL setup. A shared identity matrix is built once when the
 * class loads. Shader compile and program link turn any pending GL error into a RuntimeException.
 * EGL helpers open the default display, pick a config and create a context. createProgram calls
 * loadShader once per stage, so each compile step is checked before the link.
 */
package app.gl.util;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.opengl.Matrix;

public class GlUtil {
    /**
     * A 4x4 identity matrix filled once in the static block. Every caller shares this one array,
     * so writing into it changes it for all users.
     */
    public static final float[] identityMatrix;

    static {
        identityMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);
    }

    /**
     * Reads one error flag from glGetError and throws with the op label and the code in hex; for
     * example, code 1282 is written as "glError 0x502".
     */
    public static void checkGlError(String op) {
        int glError = GLES20.glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(glError);
            throw new RuntimeException(msg);
        }
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        checkGlError("glLinkProgram");
        return program;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        checkGlError("glCompileShader");
        return shader;
    }

    /**
     * Opens the default display with an RGBA 8888, GLES 2 config that supports surfaceType.
     */
    public static EGLDisplay initDisplay(EGLConfig[] config, int surfaceType) {
        // The chosen config is written into config[0], so the caller must pass an array with at
        // least one slot. version receives the major number at index 0 and the minor at index 1.
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, surfaceType, EGL14.EGL_NONE};
        // Only one matching config is asked for, and the match count goes into a throwaway array.
        EGL14.eglChooseConfig(display, attribs, 0, config, 0, 1, new int[1], 0);
        return display;
    }

    /**
     * clientVersion goes into EGL_CONTEXT_CLIENT_VERSION. Passing EGL_NO_CONTEXT as the share
     * context means the new context shares no GL objects.
     */
    public static EGLContext createContext(EGLDisplay display, EGLConfig config, int clientVersion) {
        int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE};
        return EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attribs, 0);
    }
}

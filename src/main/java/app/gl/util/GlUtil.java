package app.gl.util;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class GlUtil {
    public static final float[] identityMatrix;

    static {
        identityMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);
    }

    /**
     * Throws on the first pending GL error, so call it right after the GL operation named in op.
     */
    public static void checkGlError(String op) {
        int glError = GLES20.glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(glError);
            throw new RuntimeException(msg);
        }
    }
}

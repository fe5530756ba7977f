/*
 * Draws one RGBA frame as a textured quad filling the viewport of a GLSurfaceView.
 * onSurfaceCreated compiles and links a pass-through shader pair and looks up its attribute and
 * uniform locations. A decoder thread stores pixels and size through the set methods. Each
 * onDrawFrame uploads those pixels into a new texture, deleting the one from the previous draw,
 * binds it to unit 0 and draws four vertices as a triangle strip; setIntData and the upload both
 * lock this renderer, so a frame's data and size are read together.
 */
package com.easemob.xxdd.glsurface;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GpuRgbRenderer implements GLSurfaceView.Renderer
{
    private static final String logTag = "GPUrgbRenderer";

    /**
     * Corners in strip order bottom-left, bottom-right, top-left, top-right, covering the whole
     * clip space.
     */
    static final float VERTEX_COORDS[] = new float[]{
                    -1.0f, -1.0f,
                    1.0f, -1.0f,
                    -1.0f, 1.0f,
                    1.0f, 1.0f};

    /**
     * Matched to VERTEX_COORDS by index with v flipped, so the bottom vertices get v = 1 and pixel
     * rows stored top row first appear upright.
     */
    public static final float TEXTURE_COORDS[] = new float[]{
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f};

    public static final String VERTEX_SHADER = "attribute vec4 position;\n"
                    + "attribute vec4 inputTextureCoordinate;\n " + "\n"
                    + "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n"
                    + "{\n" + "    gl_Position = position;\n"
                    + "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}";

    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n "
                    + "\n"
                    + "uniform sampler2D inputImageTexture;\n "
                    + "\n"
                    + "void main()\n"
                    + "{\n"
                    + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "}";

    /**
     * Returned by the texture methods when there is nothing to upload, and checked before binding
     * a texture for the draw.
     */
    public static final int INVALID_TEXTURE = -1;
    public static final int INVALID_HANDLE = -1;


    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    private int positionHandle;
    private int texCoordHandle;
    private int textureHandle;

    private int programId;

    /**
     * Latest frame from one of the set methods; while it is null, uploadTexture returns
     * INVALID_TEXTURE and no texture is bound.
     */
    private Buffer pixelData;
    private int frameWidth, frameHeight;
    private IntBuffer pixelBuffer;

    private int currentTexture = -1;



    public GpuRgbRenderer()
    {
        // Four bytes per float in a direct buffer in native order, the form glVertexAttribPointer
        // reads; position is reset to 0 after the put so GL starts at the first coordinate.
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(VERTEX_COORDS).position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(TEXTURE_COORDS).position(0);
    }

    @Override
    public void onDrawFrame(GL10 gl10)
    {
        Log.e(logTag, "onDrawFrame");
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(programId);

        int textureId;
        synchronized (this)
        {
            // Locked together with setIntData so the pixel buffer and its width and height come
            // from the same frame.
            textureId = uploadTexture(pixelData, frameWidth, frameHeight, -1);
        }

        vertexBuffer.get(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        checkGlError("glVertexAttribPointer mPositionHandle");
        GLES20.glEnableVertexAttribArray(positionHandle);

        texCoordBuffer.get(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        // With no frame yet no texture is bound, but the draw call below still runs.
        if (textureId != INVALID_TEXTURE)
        {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureHandle, 0);
        }

        /*
         * 开始绘制
         */
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

        @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        GLES20.glClearColor(1, 0, 0, 0.5f);
        setupProgram();
    }

    public void setRgbData(byte[] data, int width, int height)
    {
        // ByteBuffer.wrap shares the caller's array instead of copying it, so writes to that array
        // after this call show up in the next upload; the same holds for IntBuffer.wrap in
        // setIntData.
        pixelData = ByteBuffer.wrap(data);
        frameWidth = width;
        frameHeight = height;
    }

    public synchronized void setIntData(int[] data, int width, int height)
    {
        pixelData = IntBuffer.wrap(data);
        frameWidth = width;
        frameHeight = height;
    }

    public void setBuffer(IntBuffer buffer, int width, int height)
    {
        pixelData = buffer;
        frameWidth = width;
        frameHeight = height;
    }

    private void setupProgram()
    {
        // Needs a current GL context, which is why it runs from onSurfaceCreated; a failed build
        // leaves programId at 0.
        programId = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(programId, "position");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    public static int loadShader(int shaderType, String source)
    {
        int shader = GLES20.glCreateShader(shaderType);
        // glCreateShader gives 0 on failure, and this method also returns 0 when compilation
        // fails, after logging the info log and deleting the shader.
        if (shader != 0)
        {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] complied = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, complied, 0);
            if (complied[0] == 0)
            {
                Log.e(logTag, "could not complie shader:" + shader);
                Log.e(logTag, GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }

        return shader;
    }

    public int createProgram(String vertexSource, String fragmentSource)
    {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        // Any failure returns 0 and deletes the shaders made so far; on success both shaders stay
        // attached to the linked program.
        if (vertexShader == 0)
            return 0;
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0)
        {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0)
        {
            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, fragmentShader);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            int[] linkStates = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStates, 0);
            if (linkStates[0] != GLES20.GL_TRUE)
            {
                Log.e(logTag, GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                GLES20.glDeleteShader(vertexShader);
                GLES20.glDeleteShader(fragmentShader);
                program = 0;
            }
        }
        return program;
    }

    public void checkGlError(String op)
    {
        int error;
        // glGetError reports one queued flag per call, so this loops until GL_NO_ERROR to log and
        // clear all of them.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
        {
            Log.e(logTag, op + ": glError" + error);
        }
    }

    public int loadBitmapTexture(Bitmap bitmap, int oldTextureId)
    {
        return loadBitmapTextureAndRecycle(bitmap, oldTextureId, false);
    }

    public int loadBitmapTextureAndRecycle(Bitmap bitmap, int oldTextureId,
                                           boolean recycle)
    {
        int textureId = INVALID_TEXTURE;
        if (bitmap != null)
        {
            int[] textureHandle = new int[1];

            // INVALID_TEXTURE means create a new linear-filtered, edge-clamped texture sized from
            // the bitmap; any other id is reused and overwritten from the origin with
            // texSubImage2D, so the bitmap must fit inside that texture's existing size.
            if (oldTextureId == INVALID_TEXTURE)
            {
                GLES20.glGenTextures(1, textureHandle, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

                GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            }
            else
            {
                GLES20.glBindTexture(GL10.GL_TEXTURE_2D, oldTextureId);
                GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
                textureHandle[0] = oldTextureId;
            }

            // Recycling is left to the caller because GL keeps its own copy of the pixels once
            // they are uploaded.
            if (recycle)
                bitmap.recycle();
            textureId = textureHandle[0];
        }

        return textureId;
    }

    /**
     * Static, so the texture deleted on each upload is the last one created by any instance; it
     * starts at 0, and GL ignores a request to delete texture name 0.
     */
    private static int lastTextureId;

    public int uploadTexture(Buffer buffer, int width, int height, int textureId)
    {
        if(buffer == null)
            return INVALID_TEXTURE;

        // The previous upload's texture is freed before a new one is generated, so at most one
        // texture made by this method exists at a time.
        if (lastTextureId >= 0)
        {
            GLES20.glDeleteTextures(1, new int[] { lastTextureId }, 0);
            checkGlError("glDeleteTextures");
        }

        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);

        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle[0]);

        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_LINEAR);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                GL10.GL_CLAMP_TO_EDGE);
        // Reads width × height pixels of four bytes each, e.g. 640 × 480 needs 1,228,800 bytes,
        // which is 307,200 ints from setIntData.
        GLES20.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);

        lastTextureId = textureHandle[0];

        return textureHandle[0]; // Returns a valid Texture name.
    }
}

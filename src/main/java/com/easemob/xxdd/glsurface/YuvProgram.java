package com.easemob.xxdd.glsurface;

import android.opengl.GLES20;

import com.easemob.xxdd.yuvglsurface.YuvHelper;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * The YUV to RGB shader program of YuvFrameRenderer: the three planes go to textures on units 0
 * to 2 (YuvHelper), and a quad over the whole view samples them, turned by the given rotation.
 */
public class YuvProgram {
	/** A quad over the whole view, as a triangle strip. */
	public static final float[] DEFAULT_VERTICES = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };
	/** The frame's rows run top down, so v runs the other way than y. */
	private static final float[] TEXTURE_COORDS = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };

	private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
			+ "attribute vec2 aTexCoord;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "void main() {\n"
			+ "  gl_Position = aPosition;\n"
			+ "  vTexCoord = aTexCoord;\n"
			+ "}\n";
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "uniform sampler2D sY;\n"
			+ "uniform sampler2D sU;\n"
			+ "uniform sampler2D sV;\n"
			+ "void main() {\n"
			+ "  float y = texture2D(sY, vTexCoord).r;\n"
			+ "  float u = texture2D(sU, vTexCoord).r - 0.5;\n"
			+ "  float v = texture2D(sV, vTexCoord).r - 0.5;\n"
			+ "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
			+ "}\n";

	/** Clockwise rotation of the picture, in degrees (a multiple of 90). */
	private final int rotation;
	private final YuvHelper textures = new YuvHelper();
	private int program = 0;
	private int positionHandle;
	private int texCoordHandle;
	private int yHandle, uHandle, vHandle;
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;

	public YuvProgram(int rotation) {
		this.rotation = rotation;
	}

	public boolean isProgramBuilt() {
		return program != 0;
	}

	public void buildProgram() {
		program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		if (program == 0) {
			throw new RuntimeException("Unable to create the YUV program");
		}
		positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		GlUtil.checkLocation(positionHandle, "aPosition");
		texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
		GlUtil.checkLocation(texCoordHandle, "aTexCoord");
		yHandle = GLES20.glGetUniformLocation(program, "sY");
		uHandle = GLES20.glGetUniformLocation(program, "sU");
		vHandle = GLES20.glGetUniformLocation(program, "sV");
	}

	/**
	 * The quad's corners (a triangle strip of four x, y pairs).
	 */
	public void createBuffers(float[] vertices) {
		vertexBuffer = com.easemob.xxdd.yuvglsurface.GlUtil.createFloatBuffer(vertices);
		if (texCoordBuffer == null) {
			float[] coords = TEXTURE_COORDS.clone();
			// each quarter turn takes (s, t) to (1 - t, s) around the middle of the picture
			for (int turn = ((rotation / 90) % 4 + 4) % 4; turn > 0; turn--) {
				for (int i = 0; i < coords.length; i += 2) {
					float s = coords[i];
					coords[i] = 1f - coords[i + 1];
					coords[i + 1] = s;
				}
			}
			texCoordBuffer = com.easemob.xxdd.yuvglsurface.GlUtil.createFloatBuffer(coords);
		}
	}

	/**
	 * Uploads a width x height frame: the Y plane and the U and V planes of half its size.
	 */
	public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
		y.position(0);
		u.position(0);
		v.position(0);
		textures.uploadYuvData(width, height, new ByteBuffer[] { y, u, v });
	}

	public void drawFrame() {
		if (program == 0 || vertexBuffer == null || textures.getYuvTextures() == null) {
			return;
		}
		GLES20.glUseProgram(program);
		GLES20.glUniform1i(yHandle, 0);
		GLES20.glUniform1i(uHandle, 1);
		GLES20.glUniform1i(vHandle, 2);
		GLES20.glEnableVertexAttribArray(positionHandle);
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
		GLES20.glEnableVertexAttribArray(texCoordHandle);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(texCoordHandle);
		GlUtil.checkGlError("drawFrame");
	}
}

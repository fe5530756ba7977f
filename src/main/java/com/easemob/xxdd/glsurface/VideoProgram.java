/*
 * Wraps one GL shader program that draws a single textured quad. The constructor reads the vertex
 * shader and one of two fragment shaders from raw resources, links them and looks up the position,
 * texture-coordinate and matrix locations. It also fills the index and cropped texture-coordinate
 * buffers and sets the matrix to identity-like ortho. setMatrixForPainter scales and shifts the
 * quad for a region. draw binds textureId as an external OES or a 2D texture, rebuilds the vertex
 * buffer in the matching corner order and draws two triangles. It then deletes the texture when
 * its id is positive. All GLES20 calls need a current GL context on the calling thread.
 */
package com.easemob.xxdd.glsurface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.easemob.xxdd.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

@SuppressLint("NewApi") public class VideoProgram {
	private final int program;
	private int positionHandle;
	private int texCoordHandle;
	private int mvpHandle;
	private int textureId;
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	private FloatBuffer textureBuffer;
	/**
	 * The two triangles (0,2,1) and (0,3,2) share the diagonal from vertex 0 to vertex 2 and
	 * together cover the four-corner quad.
	 */
	private short[] indices = new short[] { 0, 2, 1, 0, 3, 2 };
	private final int coordsPerVertex = 2;
	/**
	 * The stride is 8 bytes: two floats of 4 bytes each per vertex.
	 */
	private final int vertexStride = coordsPerVertex * 4;
	private float vertexCoords[] = new float[8];
	private float textureCoords[] = new float[8];
	/**
	 * The texture is cropped by 0.1 at each end of v, so only v from 0.1 to 0.9 is sampled.
	 */
	private float textureOffset = 0.1f;
	/**
	 * The matrix is column-major, as android.opengl.Matrix uses. Element 5 is the y scale, whose
	 * sign draw overwrites.
	 */
	public float[] mvpMatrix = new float[16];

	private boolean flipY = true;
	private boolean externalTexture = true;

	/**
	 * Creates the GL program; vType 1 selects the normal fragment shader,
	 * any other value the state fragment shader.
	 */

	public VideoProgram(int vType, Context context) {

		// Create the GL program.
		program = GlUtil.createProgram(
				readRawResource(context, R.raw.video_vertex_shader), vType == 1 ?
						readRawResource(context,
								R.raw.video_normal_fragment_shader) :
						readRawResource(context,
								R.raw.video_state_fragment_shader));
		// GlUtil.createProgram returning 0 is treated as failure, so construction fails fast
		// instead of drawing with an invalid program.
		if (program == 0) {
			throw new RuntimeException("Unable to create program");
		}

		// Get locations of attributes and uniforms.
		positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
		GlUtil.checkLocation(positionHandle, "vPosition");
		texCoordHandle = GLES20
				.glGetAttribLocation(program, "inputTextureCoordinate");
		GlUtil.checkLocation(texCoordHandle, "inputTextureCoordinate");
		mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		GlUtil.checkLocation(mvpHandle, "uMVPMatrix");

		textureId = vType;

		updateTextureCoords();
		ByteBuffer indexByteBuffer = ByteBuffer
				.allocateDirect(indices.length * 2);
		indexByteBuffer.order(ByteOrder.nativeOrder());
		indexBuffer = indexByteBuffer.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);

		// With every bound at -1 and 1, setOrthoMatrix yields diag(1, 1, -1, 1), which leaves the
		// quad's x and y unchanged.
		setOrthoMatrix(-1f, 1f, -1f, 1f, -1f, 1f, mvpMatrix);
	}

	public void setFlipY(boolean flipY) {
		this.flipY = flipY;
	}

	public void resetMatrix() {
		setOrthoMatrix(-1f, 1f, -1f, 1f, -1f, 1f, mvpMatrix);
	}

	/**
	 * Main is scaled to 2/3 and every other region to 1/3, and scaleM with z 0 flattens depth. The
	 * shift comes from how far gestureBox's corner sits from a reference point, measured in box
	 * sizes and doubled because clip space spans 2. Because translateM follows scaleM, the shift
	 * is scaled too. For a non-Main region with surfaceWidth 908, left 600 and width 300,
	 * surfaceCX = 900 × (2/3) / 2 = 300 and mvpCX = 1. The quad moves by 2 × 1/3, so it spans 1/3
	 * to 1, the right third.
	 */
	public void setMatrixForPainter(ViewRegion r, RectF gestureBox,
			float surfaceWidth, float surfaceHeight) {
		if (r == ViewRegion.Main) {
			Matrix.setIdentityM(mvpMatrix, 0);

			float scaleW = 2f / 3;
			float scaleH = 2f / 3;
			Matrix.scaleM(mvpMatrix, 0, scaleW, scaleH, 0);

			float surfaceCX = (surfaceWidth - 6) * (1 - scaleW) / 2f;
			float surfaceCY = (surfaceHeight - 6) * (1 + scaleH) / 2f;
			float mvpCX = (gestureBox.left - surfaceCX) / gestureBox.width();
			float mvpCY = (gestureBox.top - surfaceCY) / gestureBox.height();
			Matrix.translateM(mvpMatrix, 0, 2 * mvpCX, 2 * mvpCY, 0);

		} else {
			Matrix.setIdentityM(mvpMatrix, 0);

			float scaleW = 1f / 3f;
			float scaleH = 1f / 3f;
			Matrix.scaleM(mvpMatrix, 0, scaleW, scaleH, 0);

			float surfaceCX = (surfaceWidth - 8) * (1 - scaleW) / 2f;
			float surfaceCY = (surfaceHeight - 8) * (1 - scaleH) / 2f;
			float mvpCX = (gestureBox.left - surfaceCX) / gestureBox.width();
			float mvpCY = (gestureBox.top - surfaceCY) / gestureBox.height();
			Matrix.translateM(mvpMatrix, 0, 2 * mvpCX, 2 * mvpCY, 0);

		}
	}

	public void setTextureId(int textureId) {
		this.textureId = textureId;
	}

	public void setExternalTexture(boolean externalTexture) {
		this.externalTexture = externalTexture;
	}

	@SuppressLint("NewApi") public void draw() {
		// The y scale's sign is forced from flipY on every draw, which cancels any earlier
		// toggleFlipMatrix.
		if (flipY) {
			mvpMatrix[5] = Math.abs(mvpMatrix[5]);
		} else {
			mvpMatrix[5] = -Math.abs(mvpMatrix[5]);
		}
		GLES20.glUseProgram(program);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// The two vertex orders put the same texture coordinates on corners a quarter turn apart.
		// For external textures, u runs top to bottom. For 2D textures, u runs left to right and v
		// falls from 0.9 at the bottom to 0.1 at the top.
		if (externalTexture) {
			updateVertexCoords();

			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
		} else {
			updateVertexCoordsFlipped();

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		}
		// The attributes point at client-side buffers rather than GL buffer objects, so the fields
		// must still hold them when glDrawElements reads them.
		GLES20.glEnableVertexAttribArray(positionHandle);
		GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex,
				GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);

		GLES20.glEnableVertexAttribArray(texCoordHandle);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false,
				2 * 4, textureBuffer);
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length,
				GLES20.GL_UNSIGNED_SHORT, indexBuffer);

		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(texCoordHandle);

		// The texture is deleted after every draw when its id is positive, so a texture name is
		// drawn only once and the next draw needs a new id from setTextureId.
		if (textureId > 0) {
			//release the texture
			GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
			GlUtil.checkGlError("glDeleteTextures");
		}
	}

	/**
	 * A newline is appended after each line so the GLSL source keeps its line structure, which
	 * preprocessor lines such as #extension rely on. Read and lookup failures are rethrown as
	 * RuntimeException carrying the resource id.
	 */
	private static String readRawResource(Context context, int resourceId) {
		String nextLine;
		final StringBuilder body = new StringBuilder();

		try {
			final InputStream inputStream = context.getResources()
					.openRawResource(resourceId);
			final InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			final BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);

			try {
				while ((nextLine = bufferedReader.readLine()) != null) {
					body.append(nextLine);
					body.append('\n');
				}
			} finally {
				bufferedReader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Could not open resource: " + resourceId,
					e);
		} catch (Resources.NotFoundException nfe) {
			throw new RuntimeException("Resource not found: " + resourceId,
					nfe);
		}

		return body.toString();
	}

	/**
	 * For example, left -1, right 1, bottom -1, top 1, near -1 and far 1 give w = h = d = 2 and a
	 * = b = c = 0. The diagonal is then 1, 1, -1, 1 with no translation.
	 */
	public static void setOrthoMatrix(float left, float right, float bottom,
			float top, float zNear, float zFar, float[] mat) {
		float w = right - left, h = top - bottom, d = zFar - zNear;
		float a = -1 * (right + left) / (right - left);
		float b = -1 * (top + bottom) / (top - bottom);
		float c = -1 * (zFar + zNear) / (zFar - zNear);

		mat[0] = 2 / w;
		mat[1] = 0f;
		mat[2] = 0f;
		mat[3] = 0;
		mat[4] = 0;
		mat[5] = 2 / h;
		mat[6] = 0f;
		mat[7] = 0f;
		mat[8] = 0f;
		mat[9] = 0f;
		mat[10] = -2 / d;
		mat[11] = 0f;
		mat[12] = a;
		mat[13] = b;
		mat[14] = c;
		mat[15] = 1f;
	}

	/**
	 * This only flips the sign until the next draw, which resets it from flipY.
	 */
	public void toggleFlipMatrix() {
		mvpMatrix[5] = -mvpMatrix[5];
	}

	public void updateVertexCoords() {
		// Set up the vertex/position buffer.
		vertexCoords[0] = -1;
		vertexCoords[1] = 1;
		vertexCoords[2] = -1;
		vertexCoords[3] = -1;
		vertexCoords[4] = 1;
		vertexCoords[5] = -1;
		vertexCoords[6] = 1;
		vertexCoords[7] = 1;

		// A new 32-byte direct buffer (8 floats × 4 bytes) is allocated on every call, and so on
		// every draw.
		vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer()
				.put(vertexCoords);
		vertexBuffer.position(0);

	}

	public void updateVertexCoordsFlipped() {
		vertexCoords[6] = -1;
		vertexCoords[7] = 1;
		vertexCoords[0] = -1;
		vertexCoords[1] = -1;
		vertexCoords[2] = 1;
		vertexCoords[3] = -1;
		vertexCoords[4] = 1;
		vertexCoords[5] = 1;

		vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer()
				.put(vertexCoords);
		vertexBuffer.position(0);

	}

	/**
	 * For the default offset 0.1, the corners get (0,0.9), (1,0.9), (1,0.1) and (0,0.1), in the
	 * same vertex order as vertexCoords.
	 */
	public void updateTextureCoords() {
		// Set up the texture coordinates, cropped by textureOffset at top and bottom.
		textureCoords[0] = 0;
		textureCoords[1] = 1 - textureOffset;
		textureCoords[2] = 1;
		textureCoords[3] = 1 - textureOffset;
		textureCoords[4] = 1;
		textureCoords[5] = 0 + textureOffset;
		textureCoords[6] = 0;
		textureCoords[7] = 0 + textureOffset;

		textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer()
				.put(textureCoords);
		textureBuffer.position(0);
	}
}

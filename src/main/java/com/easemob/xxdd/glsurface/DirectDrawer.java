package com.easemob.xxdd.glsurface;

import android.content.Context;
import android.graphics.RectF;

/**
 * Draws one texture as a quad for ThumbnailInfo: from the camera (an external texture) or from a
 * loaded frame (a 2D texture), full screen or in its place's box.
 */
public class DirectDrawer {
	private final VideoProgram program;

	public DirectDrawer(int texId, Context context) {
		program = new VideoProgram(1, context);
		program.setTextureId(texId);
	}

	public void setFromCamera(boolean fromCamera) {
		program.setExternalTexture(fromCamera);
	}

	public void SetTexture(int texId) {
		program.setTextureId(texId);
	}

	public void resetMatrix() {
		program.resetMatrix();
	}

	public void calculateMatrix(GLLocationType type, RectF box, float screenWidth, float screenHeight) {
		program.setMatrixForPainter(type.toRegion(), box, screenWidth, screenHeight);
	}

	public void draw() {
		program.draw();
	}
}

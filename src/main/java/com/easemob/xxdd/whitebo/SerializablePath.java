package com.easemob.xxdd.whitebo;

import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Path of a whiteboard shape that also keeps the points it was drawn through, as fractions of the
 * board's width and height, so that the shape can be sent and redrawn at another size. Rewinding
 * or resetting the path leaves the points.
 */
public class SerializablePath extends Path implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ArrayList<float[]> pathPoints = new ArrayList<float[]>();

	public void addPathPoints(float[] points) {
		pathPoints.add(points);
	}

	public ArrayList<float[]> getPathPoints() {
		return pathPoints;
	}
}

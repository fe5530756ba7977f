/*
 * Keeps a map of decoders keyed by string alongside the list of surface views they draw on, and
 * lets callers stop, hide, show or drop them. Views are matched to decoders by view id, and only
 * the first match is acted on.
 */
package com.easemob.xxdd.media;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.easemob.xxdd.activity.RoomMainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitInputMediaDecoder {
	public List<SurfaceView> surfaceViews;
	public Map<String, Decoder> decoders;
	RoomMainActivity context;

	public InitInputMediaDecoder(List<SurfaceView> surfaceViews, Context c) {
		if (decoders != null) {
			stopDecoder(null);
			decoders.clear();
		}
		if (this.surfaceViews != null)
			surfaceViews.clear();
		this.decoders = new HashMap<String, Decoder>();
		this.surfaceViews = surfaceViews;
		this.context = (RoomMainActivity) c;
	}

	public void addSurfaceView(int width, int height) {
	}

	/**
	 * A null argument stops every decoder and empties the map; a non-null one is stopped but stays
	 * in the map.
	 */
	public void stopDecoder(Decoder decoder) {
		if (decoder == null) {
			for (String key : decoders.keySet()) {
				decoders.get(key).stop();
			}
			decoders.clear();
		} else {
			decoder.stop();
		}
	}

	public void stopSurfaceView(SurfaceView surfaceView) {
		for (String key : decoders.keySet()) {
			if (decoders.get(key).getmSurfaceView().getId() == surfaceView
					.getId()) {
				// Tags the view "1" and stops its decoder, which stays in the map, unlike in
				// deleteSurfaceView.
				decoders.get(key).getmSurfaceView().setTag("1");
				decoders.get(key).stop();
				break;
			}
		}

	}

	public void hideSurfaceViews() {
		for (SurfaceView surfaceView : surfaceViews) {
			surfaceView.setVisibility(View.GONE);
		}
	}

	public void showSurfaceViews() {
		for (SurfaceView surfaceView : surfaceViews) {
			surfaceView.setVisibility(View.VISIBLE);
		}
	}

	public void deleteSurfaceView(SurfaceView surfaceView) {
		for (String key : decoders.keySet()) {
			if (decoders.get(key).getmSurfaceView().getId() == surfaceView
					.getId()) {
				decoders.get(key).stop();
				decoders.remove(key);
				// Leaving right after removing from the map avoids a
				// ConcurrentModificationException on the next iteration.
				break;
			}
		}
		// Runs even when no decoder matched.
		surfaceViews.remove(surfaceView);
	}

}

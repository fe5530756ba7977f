/*
 * Contract for loading images into an ImageView from a resource id, URL or file path.
 */
package com.easemob.xxdd.callback;

import android.widget.ImageView;

public interface ImageLoader2 {

    void loadResource(ImageView imageView, int imageResourceId, int width);

    void loadUrl(ImageView imageView, String imageUrl);

	void loadPath(ImageView imageView, int width, String filePath);
}

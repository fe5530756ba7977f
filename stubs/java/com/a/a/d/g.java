package com.a.a.d;

import com.bumptech.glide.load.Transformation;

/** Stands in for the shrunk com.bumptech.glide.load.Transformation of the bundled Glide 3 (com.a.a.d.g). */
public interface g<T> extends Transformation<T> {
}

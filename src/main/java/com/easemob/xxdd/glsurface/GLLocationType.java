package com.easemob.xxdd.glsurface;

/**
 * 视频显示位置: the six places of the multi-view surface, named as ViewRegion names them.
 */
public enum GLLocationType {
	Main, Students1, Students2, Students3, Onlookers1, Onlookers2;

	/**
	 * The painter region of the same name.
	 */
	public ViewRegion toRegion() {
		return ViewRegion.valueOf(name());
	}
}

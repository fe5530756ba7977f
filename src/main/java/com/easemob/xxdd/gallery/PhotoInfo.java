/*
 * Holds one image's path, display name, time and a selection flag that starts false; two instances
 * are equal when their paths match ignoring case, and an argument of another type falls back to
 * identity comparison.
 */
package com.easemob.xxdd.gallery;

public class PhotoInfo {
    public String name, path;
    public long time;
    public boolean selected;

    public PhotoInfo(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
        selected = false;
    }

    @Override
    public String toString() {
        return "PhotoInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        boolean state;
        try {
            PhotoInfo info = (PhotoInfo) o;
            state = path.equalsIgnoreCase(info.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
            state = super.equals(o);
        }
        return state;
    }
}

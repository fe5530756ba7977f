/*
 * Holds one image's path, display name, time and selection flag; two instances are equal when
 * their paths match, ignoring case.
 */
package com.easemob.xxdd.image.select;

public class PhotoInfo {
    public String name;
    public String path;
    public long time;
    public boolean isSelect;

    public PhotoInfo(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
        isSelect = false;
    }

    @Override
    public String toString() {
        return "PhotoInfo{" + "name='" + name + '\'' + ", path='" + path + '\'' + ", time=" + time + '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Another PhotoInfo matches by path ignoring case; for any other type the cast fails and
        // equality falls back to identity.
        try {
            PhotoInfo info = (PhotoInfo) obj;
            return this.path.equalsIgnoreCase(info.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }
}

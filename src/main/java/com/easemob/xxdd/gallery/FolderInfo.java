/*
 * Describes one image folder: its name and absolute path, a cover photo and the photos inside it.
 * Two folders are equal when their paths match ignoring case, which lets a list's contains and
 * indexOf group photos by folder.
 */
package com.easemob.xxdd.gallery;

import java.util.List;

public class FolderInfo {
    public String name, path;
    public PhotoInfo photo;
    public List<PhotoInfo> photos;

    @Override
    public boolean equals(Object o) {
        boolean state;
        try {
            FolderInfo info = (FolderInfo) o;
            state = path.equalsIgnoreCase(info.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
            // An argument of another type falls back to identity comparison.
            state = super.equals(o);
        }
        return state;
    }

    @Override
    public String toString() {
        return "FolderInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", photoInfo=" + photo +
                ", photoInfoList=" + photos +
                '}';
    }

}

package com.easemob.xxdd.image.select;

import java.util.List;

/**
 * 图片文件夹：name 和 path 取自父目录，photoInfo 是封面，photoInfoList 是其中的图片。
 */
public class FolderInfo {
    public String name, path;
    public PhotoInfo photoInfo;
    public List<PhotoInfo> photoInfoList;

    /**
     * Folders are equal when their paths match ignoring case, which GetAllImage's contains and
     * indexOf rely on.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FolderInfo)) {
            return false;
        }
        return path.equalsIgnoreCase(((FolderInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path.toLowerCase().hashCode();
    }
}

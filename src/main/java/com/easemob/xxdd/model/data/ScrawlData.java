/*
 * Carries a ShapeProperty together with a float point x, y and three int values (shapeType,
 * content, from), parcelled in one fixed order.
 */
package com.easemob.xxdd.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.xxdd.whitebo.ShapeProperty;

public class ScrawlData extends BaseData {
    public static final Parcelable.Creator<ScrawlData> CREATOR = new Parcelable.Creator<ScrawlData>() {
        @Override
        public ScrawlData createFromParcel(Parcel source) {
            ScrawlData scrawlData = new ScrawlData();
            scrawlData.readFromParcel(source);
            return scrawlData;
        }

        @Override
        public ScrawlData[] newArray(int size) {
            return new ScrawlData[size];
        }
    };
    public ShapeProperty mShapeProperty;
    public float x;
    public float y;
    public int shapeType;
    public int content;
    public int from;

    @Override
    public void readFromParcel(Parcel source) {
        // readParcelable needs a class loader that can find ShapeProperty. A null mShapeProperty
        // passed to writeParcelable comes back as null.
        this.mShapeProperty = source.readParcelable(ShapeProperty.class.getClassLoader());
        this.x = source.readFloat();
        this.y = source.readFloat();
        this.shapeType = source.readInt();
        this.content = source.readInt();
        this.from = source.readInt();
    }

    /**
     * The write order here, ShapeProperty then x, y, shapeType, content and from, is the read
     * order in readFromParcel. Changing one method without the other corrupts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mShapeProperty, flags);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeInt(this.shapeType);
        dest.writeInt(this.content);
        dest.writeInt(this.from);
    }
}

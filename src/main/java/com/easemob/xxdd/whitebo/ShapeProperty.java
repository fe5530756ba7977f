/*
 * Stores a shape's tool type, its color as separate ARGB channels, and its stroke width, and moves
 * them across Android Parcels. Defaults are None, opaque red and width 5. setColor splits a packed
 * int color into channels and getColor packs them back. Copy returns an independent duplicate.
 */
package com.easemob.xxdd.whitebo;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class ShapeProperty implements Parcelable {
    public DrawType shapeType;
    public int colorR;
    public int colorG;
    public int colorB;
    public int colorA;
    public int pix;

    public ShapeProperty(){
        shapeType = DrawType.None;
        colorR = 255;
        colorG = 0;
        colorB = 0;
        colorA = 255;
        pix = 5;
    }

    /**
     * Example: 0x8000FF00 gives alpha 128, red 0, green 255, blue 0, and getColor rebuilds the
     * same int.
     */
    public void setColor(int color) {
        colorA = Color.alpha(color);
        colorR = Color.red(color);
        colorG = Color.green(color);
        colorB = Color.blue(color);
    }

    public int getColor(){
        return Color.argb(colorA,colorR,colorG,colorB);
    }

    /**
     * Every field is a primitive or an enum constant, so the copy shares no mutable state with
     * this object.
     */
    public ShapeProperty Copy() {
        ShapeProperty shapeProperty = new ShapeProperty();
        shapeProperty.shapeType = this.shapeType;
        shapeProperty.colorR = this.colorR;
        shapeProperty.colorG = this.colorG;
        shapeProperty.colorB = this.colorB;
        shapeProperty.colorA = this.colorA;
        shapeProperty.pix = this.pix;
        return shapeProperty;
    }

    public DrawType getShapeType() {
        return shapeType;
    }

    public void setShapeType(DrawType shapeType) {
        this.shapeType = shapeType;
    }

    /**
     * The shape type travels as its DrawType value, -1 for none set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shapeType == null ? -1 : shapeType.value());
        dest.writeInt(colorR);
        dest.writeInt(colorG);
        dest.writeInt(colorB);
        dest.writeInt(colorA);
        dest.writeInt(pix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShapeProperty> CREATOR = new Parcelable.Creator<ShapeProperty>() {
        @Override
        public ShapeProperty createFromParcel(Parcel source) {
            ShapeProperty property = new ShapeProperty();
            // Fields are read in the order writeToParcel writes them. A -1 type code, or any other
            // unknown code, comes back as null through DrawType.valueOf.
            property.shapeType = DrawType.valueOf(source.readInt());
            property.colorR = source.readInt();
            property.colorG = source.readInt();
            property.colorB = source.readInt();
            property.colorA = source.readInt();
            property.pix = source.readInt();
            return property;
        }

        @Override
        public ShapeProperty[] newArray(int size) {
            return new ShapeProperty[size];
        }
    };
}

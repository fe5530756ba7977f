/*
 * Enumerates the whiteboard tools with fixed integer codes, 6 being unused. It converts between
 * codes and constants in both directions, and value() returns each constant's own code.
 */
package com.easemob.xxdd.whitebo;

public enum DrawType {
    None(0),        //鼠标
    Pen(1),    //畫筆
    Line(2),//直线
    Rect(3),        //矩形
    Ellipse(4),//椭圆
    Arrow(5),//箭頭
    Eraser(7),//清除画板
    ;

    private int value = 0;

    private DrawType(int value) {
        this.value = value;
    }

    /**
     * Maps a code to its constant. Any code without a constant, such as 6 or -1, yields null
     * rather than None, so callers must handle null.
     */
    public static DrawType valueOf(int value) {
        DrawType ret = None;
        switch (value) {
            case 0: {
                ret = None;
                break;
            }
            case 1: {
                ret = Pen;
                break;
            }
            case 2: {
                ret = Line;
                break;
            }
            case 3: {
                ret = Rect;
                break;
            }
            case 4: {
                ret = Ellipse;
                break;
            }
            case 5: {
                ret = Arrow;
                break;
            }
            case 7: {
                ret = Eraser;
                break;
            }
            default: {
                ret = null;
                break;
            }
        }

        return ret;
    }

    /**
     * This is the reverse mapping. None, and any constant not listed, gives 0. A null argument
     * throws NullPointerException at the switch.
     */
    public static int valueOf(DrawType drawType) {
        int value = 0;

        switch (drawType) {
            case Pen: {
                value = 1;
                break;
            }
            case Line: {
                value = 2;
                break;
            }
            case Rect: {
                value = 3;
                break;
            }
            case Ellipse: {
                value = 4;
                break;
            }
            case Arrow: {
                value = 5;
                break;
            }
            case Eraser: {
                value = 7;
                break;
            }
        }

        return value;
    }

    /**
     * For every constant this equals valueOf(DrawType), e.g. Eraser gives 7 both ways.
     */
    public int value() {
        return this.value;
    }
}

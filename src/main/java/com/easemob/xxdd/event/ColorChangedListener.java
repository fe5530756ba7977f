/*
 * Keeps the colour the picker reports last in the shared onclick state as pickcolor; the dialog's
 * OK handler reads it later, and curPick and hsv go unused.
 */
package com.easemob.xxdd.event;

import com.easemob.xxdd.whitebo.ColorPickerView;

class ColorChangedListener implements ColorPickerView.OnColorChangedListener {

    final SharedOnclick.colorButtonListenner listenner;

    ColorChangedListener(SharedOnclick.colorButtonListenner listenner) {
        this.listenner = listenner;
    }

    public void onColorChanged(int pickcolor, int curPick, float hsv) {
        this.listenner.onclick.pickcolor = pickcolor;
    }
}

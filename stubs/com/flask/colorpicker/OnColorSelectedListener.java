// Stand-in for the colour picker library's colour-selected listener, written for this project
// from its callers.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}

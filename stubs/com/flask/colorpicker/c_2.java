// Stand-in for the colour picker library's colour-selected listener, written for this project
// from its callers.
package com.flask.colorpicker;

public interface c_2 {
    void a(int selectedColor);
}

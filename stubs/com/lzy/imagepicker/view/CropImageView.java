// Stand-in for the lzy image picker's crop styles (the library is not served here; the stand-in
// does not crop).
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}

// Stand-in for Kongzue DialogV3's TextInfo (com.kongzue.dialog): the text colour of dialog buttons.
package com.kongzue.dialog.util;

public class TextInfo {
    private Integer fontColor;

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    /** The colour set, or null for the platform default. */
    public Integer getFontColor() {
        return fontColor;
    }
}

// Stand-in for Kongzue DialogV3's DialogSettings (com.kongzue.dialog): app-wide dialog look.
package com.kongzue.dialog.util;

public class DialogSettings {
    /** Text look of the dialog buttons; null keeps the platform default. */
    public static TextInfo buttonTextInfo;
}

/*
 * IOException subclass that only carries a message, with a fixed serialVersionUID and no other
 * state.
 */
package com.vallanex.networkdisk.common.utils;

import java.io.IOException;

//无效的BEncoding异常
public class InvalidBEncodingException extends IOException {
    public static final long serialVersionUID = -1;

    public InvalidBEncodingException(String s) {
        super(s);
    }
}

package com.pixplicity.sharp.b;

import java.io.Serializable;

public class SvgInfo implements Serializable {
    /** The picture's drawable id. */
    public int c;
}

/*
 * Serializable holder sent as an intent extra, carrying one int.
 */
package com.pixplicity.sharp.b;

import java.io.Serializable;

public class SvgInfo implements Serializable {
    public int c;
}

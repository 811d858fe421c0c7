/*
 * Finds colorPaintView once in an inflated root so activities can reach it through a field.
 */
package com.pixplicity.sharp.databinding;

import android.view.View;
import android.widget.ImageView;

import com.pixplicity.sharp.R;

/** Stands in for data binding's generated class. */
public class SfclActivityShowColorpaintBinding {
    public final ImageView colorPaintView;

    /**
     * BaseActivity calls this public (View) constructor by reflection, so its signature must stay
     * as it is.
     */
    public SfclActivityShowColorpaintBinding(View root) {
        colorPaintView = root.findViewById(R.id.colorPaintView);
    }
}

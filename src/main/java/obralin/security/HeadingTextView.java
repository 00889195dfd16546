/*
 * A TextView that draws its text in a font loaded from the app's assets, skipping the asset load
 * in the layout editor.
 */
package obralin.security;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HeadingTextView extends TextView {

    public HeadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            Typeface objTypeFace = Typeface.createFromAsset(context.getAssets(), "OBRALIN.TTF");
             setTypeface(objTypeFace);
        }
    }
}

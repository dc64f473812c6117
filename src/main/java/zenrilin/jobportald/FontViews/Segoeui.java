/*
 * A TextView that sets segoeui.ttf, taken from the assets, as its bold typeface whichever
 * constructor the framework or code uses.
 */
package zenrilin.jobportald.FontViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Segoeui extends TextView {
    public Segoeui(Context context) {
        super(context);
        init();
    }

    public Segoeui(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Segoeui(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Runs after super, so the view's context and assets are ready; a missing asset file makes
        // createFromAsset throw.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "segoeui.ttf");
        setTypeface(tf, Typeface.BOLD);
    }

}

/*
 * An ImageView whose only code is two constructors that pass straight through to ImageView.
 */
package lab.com.commonview.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The like button of the player cards.
 */
public class SparkButton extends ImageView {

    public SparkButton(Context context) {
        super(context);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

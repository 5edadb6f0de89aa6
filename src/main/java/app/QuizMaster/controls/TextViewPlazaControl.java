/*
 * A TextView set up like the plain text control but with a different font file from the app's
 * assets. Each constructor calls init after super to apply that font and white text.
 */
package app.QuizMaster.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewPlazaControl extends TextView {
    Context moContext;

    public TextViewPlazaControl(Context foContext) {
        super(foContext);
        this.init(foContext);
    }

    public TextViewPlazaControl(Context foContext, AttributeSet attrs) {
        super(foContext, attrs);
        this.init(foContext);
    }

    public TextViewPlazaControl(Context foContext, AttributeSet attrs, int defStyle) {
        super(foContext, attrs, defStyle);
        this.init(foContext);
    }

    /**
     * Running after super means this typeface and color win over any given in the layout
     * attributes.
     */
    public void init(Context foContext) {
        this.moContext = foContext;
        Typeface loTypeFace = Typeface.createFromAsset(this.moContext.getAssets(), "PlazaLET_Plain.ttf");
        this.setTypeface(loTypeFace);
        this.setTextColor(this.getResources().getColor(android.R.color.white));
    }
}

/*
 * A Button that every constructor routes through init, giving it a font file from the app's assets
 * and the platform's white text color.
 */
package app.QuizMaster.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonControl extends Button
{
	Context moContext;
	public ButtonControl(Context foContext)
	{
		super(foContext);
		init(foContext);
	}
	
	public ButtonControl(Context foContext, AttributeSet foAttrs)
	{
		super(foContext, foAttrs);
		init(foContext);
	}
	
	public ButtonControl(Context foContext, AttributeSet foAttrs, int fiDefStyle)
	{
		super(foContext, foAttrs, fiDefStyle);
		init(foContext);
	}
	
	/**
	 * This runs after super in each constructor, so the font and color set here replace any
	 * typeface or textColor from the layout attributes. Each call reads the font file from assets
	 * again.
	 */
	public void init(Context foContext)
	{
		this.moContext = foContext;
		Typeface loTypeFace = Typeface.createFromAsset(this.moContext.getAssets(), "HelveticaNeue_Light.ttf");
		this.setTypeface(loTypeFace);
		this.setTextColor(this.getResources().getColor(android.R.color.white));
	}
}

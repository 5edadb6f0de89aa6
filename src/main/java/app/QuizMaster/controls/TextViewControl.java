/*
 * A TextView that every constructor routes through init, setting a font file from the app's assets
 * and white text.
 */
package app.QuizMaster.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewControl extends TextView
{
	Context moContext;
	
	public TextViewControl(Context foContext)
	{
		super(foContext);
		this.init(foContext);
	}
	
	public TextViewControl(Context foContext, AttributeSet attrs)
	{
		super(foContext, attrs);
		this.init(foContext);
	}
	
	public TextViewControl(Context foContext, AttributeSet attrs, int defStyle)
	{
		super(foContext, attrs, defStyle);
		this.init(foContext);
	}
	
	/**
	 * Because this runs after super, the font and color set here override any typeface or
	 * textColor given in the layout attributes.
	 */
	public void init(Context foContext)
	{
		this.moContext = foContext;
		Typeface loTypeFace = Typeface.createFromAsset(this.moContext.getAssets(), "HelveticaNeue.ttf");
		this.setTypeface(loTypeFace);
		this.setTextColor(this.getResources().getColor(android.R.color.white));
	}
}

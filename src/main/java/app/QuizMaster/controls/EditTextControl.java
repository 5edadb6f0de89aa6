/*
 * An autocomplete text field with an asset font and dark text. It starts filtering only once three
 * characters are typed, and it hands the base filter an empty constraint instead of the typed
 * text.
 */
package app.QuizMaster.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class EditTextControl extends AutoCompleteTextView
{
	Context moContext;
	
	public EditTextControl(Context foContext)
	{
		super(foContext);
		this.init(foContext);
	}
	
	public EditTextControl(Context foContext, AttributeSet attrs)
	{
		super(foContext, attrs);
		this.init(foContext);
	}
	
	public EditTextControl(Context foContext, AttributeSet attrs, int defStyle)
	{
		super(foContext, attrs, defStyle);
		this.init(foContext);
	}
	
	/**
	 * For example, "ab" returns false, so no filtering runs; "abc" returns true.
	 */
	@Override
	public boolean enoughToFilter()
	{
		return this.getText().length() >= 3;
	}
	
	public void init(Context foContext)
	{
		this.moContext = foContext;
		Typeface loTypeFace = Typeface.createFromAsset(this.moContext.getAssets(), "HelveticaNeue_Light.ttf");
		this.setTypeface(loTypeFace);
		this.setTextColor(this.getResources().getColor(android.R.color.background_dark));
	}
	
	/**
	 * The typed text is discarded, so which suggestions appear depends only on the adapter's
	 * filter.
	 */
	@Override
	protected void performFiltering(CharSequence text, int keyCode)
	{
		String lsFilter = "";
		super.performFiltering(lsFilter, keyCode);
	}
	
	@Override
	protected void replaceText(CharSequence text)
	{
		super.replaceText(text);
	}
}

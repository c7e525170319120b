/*
 * Builds and lays out a navigation bar row with a left text button, a centred bold title (or a
 * centre image), and on the right a text button, an image button or a row of segmented buttons.
 * The public Update call reconfigures all of these from strings, adding or removing child views of
 * mChild and storing the native function names that clicks will run. onLayoutChildren places the
 * left button, then the right control, then the segments leftward from it, and fits the title into
 * the gap that remains. onClick sends segment taps to onNavBarSelection and button taps to
 * DoNative or onNavBarButton on the wrapper.
 */
package com.welnozo.smarthome;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

public class NavBar extends BarBase implements View.OnClickListener {
	/**
	 * LR_MARGIN is the horizontal gap used both in layout params and in manual placement;
	 * TOP_MARGIN is the y at which each child is placed.
	 */
	protected final static int LR_MARGIN = 2;
	protected final static int TOP_MARGIN = 4;

	Button mLeft;
	
	TextView mTitle;		// mTitle is the top text as may be used in a window title
	ImageView mCentreImage;
	Button mRight;
	ImageButton mRightImage;
	
	/**
	 * Null while no segmented control is shown; otherwise one button per label, with
	 * mSelectedSegment indexing into it.
	 */
	View mSegmented[];
	int mSelectedSegment;
	
	/**
	 * Native function names run by onClick; when null or empty the click falls back to
	 * onNavBarButton.
	 */
	String mLeftFunc;
	String mRightFunc;
	
	public NavBar(wrapper ctx)
	{
		super(ctx, false, true);
		
		mLeft = addTextButton(View.INVISIBLE, R.drawable.navleft, true, 0);
		
		mTitle = new TextView(ctx);
		// A width of 1 with weight 1 makes the title's width come from the space shared out by
		// weight rather than from its text.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		mTitle.setLayoutParams(lp);
		mTitle.setVisibility(View.INVISIBLE);
		mTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		mTitle.setTextSize(18);
		mTitle.setTextColor(0xFFFFFFFF);
		mTitle.setSingleLine();
		// Single line with an end ellipsis, so a title narrowed by onLayoutChildren is truncated
		// instead of wrapping.
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		mChild.addView(mTitle);
		
		mRight = addTextButton(View.INVISIBLE, R.drawable.navright, true, 0);
		mRightImage = addImageButton(View.GONE, R.drawable.navright, false);

	}

	/**
	 * Null or empty text hides the control whatever the flag says; INVISIBLE keeps its space. For
	 * example ("", true) and ("Back", false) both give INVISIBLE.
	 */
	private void Update(TextView ctrl, String text, Boolean visible)
	{
		if (text == null)
			text = "";
		ctrl.setText(text);
		ctrl.setVisibility((text.length() == 0 ? false : visible) ? View.VISIBLE : View.INVISIBLE);
	}

	private ImageButton addImageButton(int visibility, int resID, boolean expand)
	{
		// ImageBtn makes the icon's width follow its scaled height, and the 16-pixel side padding
		// is added into that width.
		ImageButton button = new ImageBtn(mWrapper);
		setupButton(button, visibility, resID, expand);
		button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		button.setPadding(16, 1, 16, 1);
		return button;
	}
		
	private Button addTextButton(int visibility, int resID, boolean expand, int padText)
	{
		Button button = new Button(mWrapper);
		setupButton(button, visibility, resID, expand);
		button.setTextColor(0xFFFFFFFF);
		// padText widens the left and right padding on top of what the background already sets;
		// segmented text buttons pass 4.
		if (padText != 0)
			button.setPadding(button.getPaddingLeft() + padText, button.getPaddingTop(), button.getPaddingRight() + padText, button.getPaddingBottom());
		return button;
	}
	
	@Override
	protected void onLayoutChildren(boolean changed, int left, int top, int right, int bottom)
	{
		// Switches to coordinates relative to the bar: right becomes the bar width and left
		// becomes 0.
		right -= left;
		left = 0;
		
		// endLeft and endRight move inward as controls are placed and finally bound the space left
		// for the title.
		int endLeft = left;
		if (mLeft.getVisibility() == View.VISIBLE)
		{
			positionChild(mLeft, left + LR_MARGIN, TOP_MARGIN, false);
			endLeft = mLeft.getRight() + LR_MARGIN;
		}
		
		int endRight = right;
		View rightButton = null;
		// The text button takes precedence; the image button is placed only when the text button
		// is not visible.
		if (mRight.getVisibility() == View.VISIBLE)
			rightButton = mRight;
		else if (mRightImage.getVisibility() == View.VISIBLE)
			rightButton = mRightImage;
		
		if (rightButton != null)
		{
			positionChild(rightButton, endRight - LR_MARGIN, TOP_MARGIN, true);
			endRight = rightButton.getLeft() - LR_MARGIN;
		}
		
		if (mSegmented != null)
		{
			// Every segment gets the width of the widest. With widths 60, 80 and 70 and endRight
			// 300, minWidth is 80 and segLeft is 58, so the segments span 58-138, 138-218 and
			// 218-298, and endRight becomes 56.
			int minWidth = 0;
			for (int i = 0; i < mSegmented.length; ++i)
				minWidth = Math.max(minWidth, mSegmented[i].getWidth());
			
			int segLeft = endRight - mSegmented.length * minWidth - LR_MARGIN;
			for (int i = 0; i < mSegmented.length; ++i)
			{
				View segment = mSegmented[i];
				segment.layout(segLeft + minWidth * i, TOP_MARGIN, segLeft + minWidth * (i+1), TOP_MARGIN + segment.getHeight());
			}
			
			endRight = segLeft - LR_MARGIN;
		}
		
		if (mTitle.getVisibility() == View.VISIBLE)
		{
			int titleWidth = mTitle.getWidth();
			int titleHeight = mTitle.getHeight();
			
			// The title is first centred in the whole bar, pulled left if it overlaps the right
			// controls, then pushed right past the left button, and its width is trimmed last.
			// With a bar of 320, a title of 200, endLeft 60 and endRight 240: 60, then 40, then 60
			// again, with the width cut to 180.
			int centreX = right - left;
			int centreY = bottom - top;
			int titleL = (centreX - titleWidth) / 2;
			if (titleL + titleWidth > endRight)
				titleL = endRight - titleWidth;
			if (titleL < endLeft)
				titleL = endLeft;
			int actualRight = titleWidth;
			if (titleL + actualRight > endRight)
				actualRight = endRight - titleL;
			int titleT = (centreY - titleHeight) / 2;
			mTitle.layout(titleL, titleT, titleL + actualRight, titleT + titleHeight);
		}
	}
	
	protected void positionChild(View child, int x, int y, boolean rightAligned)
	{
		int width = child.getWidth();
		if (rightAligned)
			x -= width;
		child.layout(x, y, x + width, y + child.getHeight());
	}
	
	private void setupButton(View button, int visibility, int resID, boolean expand)
	{
		// Expanding buttons wrap their height, the others fill the parent's height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, expand ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.FILL_PARENT, 0);
		lp.setMargins(LR_MARGIN, TOP_MARGIN, LR_MARGIN, 6);
		button.setLayoutParams(lp);
		button.setVisibility(visibility);
		// Every button reports to this bar, so onClick sees the left and right buttons, the image
		// button and each segment.
		button.setOnClickListener(this);
		button.setBackgroundResource(resID);
		mChild.addView(button);
	}
			
	/**
	 * Mode 2 shows text segments and mode 3 image segments built from the right string; mode 1
	 * first tries the right string as an image asset; other modes show it as text.
	 */
	public void Update(int mode, int selection, String background, String left, String title, String right,
			String leftFunc, String rightFunc, String image, String textColour)
	{
		Boolean rightVisible = true;
		SetTint(background, textColour);
		Update(mLeft, left, true);

		// without a right string the right button copies the left text but stays hidden
		String rightString;
		if (right == null)
		{
			rightVisible = false;
			rightString = left;
		}
		else
			rightString = right;

		// The right string becomes the segment labels, and clearing it makes the later Update hide
		// the right text button.
		if (mode == 2 || mode == 3)
		{
			mRightImage.setVisibility(View.GONE);
			addSegmented(rightString, selection, mode == 3);
			rightString = "";
		}
		else
		{
			removeSegmented();
			if (mode == 1 && rightString.length() > 0)
			{
				// check for images
				if (setImage(mRightImage, rightString))
				{
					mRightImage.setVisibility(View.VISIBLE);
					rightString = "";
				}
			}
			else
				mRightImage.setVisibility(View.GONE);
		}

		Update(mRight, rightString, rightVisible);
		// The title is set before the image check so that a centre image can blank it afterwards.
		Update(mTitle, title, true);

		// an image given for the centre replaces the title text
		if (image.length() > 0)
		{
			Update(mTitle, "", false);
			
			// The previous centre image is removed first so that repeated Update calls do not
			// stack images.
			if (mCentreImage != null)
			{
				mChild.removeView(mCentreImage);
				mCentreImage = null;
			}
			mCentreImage = new ImageView(mWrapper);
			setImage(mCentreImage, image);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 119);
			lp.setMargins(-76, TOP_MARGIN, LR_MARGIN, 6);
			mCentreImage.setLayoutParams(lp);
			mCentreImage.setVisibility(View.VISIBLE);
			mChild.addView(mCentreImage);
		}
		else
		{
			mChild.removeView(mCentreImage);
			mCentreImage = null;
		}

		// Stored last so that onClick uses the functions of the configuration just applied.
		mLeftFunc = leftFunc;
		mRightFunc = rightFunc;
	}
	
	private boolean setImage(ImageView view, String file)
	{
		// Appends decodedStrings[1] only when the name does not already contain it after its first
		// character. Any exception, such as a missing asset, returns false and leaves the view's
		// drawable unchanged.
		boolean ok = true;

		try {
			String fileset = file.indexOf(decodedStrings[1]) > 0 ? "" : decodedStrings[1];
			String path = decodedStrings[0] + file + fileset;
			InputStream stream = mWrapper.getAssets().open(path);
			Drawable dr = Drawable.createFromStream(stream, path);
			stream.close();
			view.setImageDrawable(dr);

		} catch (Exception ex) {
			ok = false;
		}
		
		return ok;
	}
	
	void addSegmented(String text, int selection, boolean images)
	{
		removeSegmented();
		
		// String.split treats the separator as a regular expression. Fewer than two labels leave
		// mSegmented null, so no segmented control appears.
		String labels[] = text.split(decodedStrings[2]);
		if (labels == null || labels.length < 2)
			return;
		mSegmented = new View[labels.length];
		for (int i = 0; i < labels.length; ++i)
		{
			String label = labels[i];
			// Three labels get the left-end, middle and right-end backgrounds in that order.
			int resID = R.drawable.navtabmid;
			if (i == 0)
				resID = R.drawable.navtableft;
			else if (i == labels.length - 1)
				resID = R.drawable.navtabright;
				
			View segment;
			if (images)
			{
				ImageButton imageBtn = addImageButton(View.VISIBLE, resID, false);
				segment = imageBtn;
				setImage(imageBtn, label);
			}
			else
			{
				Button textBtn = addTextButton(View.VISIBLE, resID, true, 4);
				segment = textBtn;
				textBtn.setText(label);
			}
			
			mSegmented[i] = segment;
		}
		
		// The initial selection is marked without notifying the wrapper.
		selectSegment(selection);
	}
	
	private void setSelectedSegment(int segment)
	{
		if (segment != mSelectedSegment)
		{
			deselectSegment(mSelectedSegment);
			selectSegment(segment);
		}
	}

	private void deselectSegment(int segment)
	{
		View v = mSegmented[segment];

		v.setSelected(false);
		if (v instanceof TextView)
			((TextView) v).setTextColor(0xFFFFFFFF);
	}

	
	private void selectSegment(int segment)
	{
		// Selected text segments turn black, and deselectSegment restores white.
		mSelectedSegment = segment;
		
		View v = mSegmented[segment];
		
		v.setSelected(true);
		if (v instanceof TextView)
			((TextView) v).setTextColor(0xFF000000);
	}

	
	void removeSegmented()
	{
		if (mSegmented != null)
			for (int i = 0; i < mSegmented.length; i++)
				if (mSegmented[i] != null)
					mChild.removeView(mSegmented[i]);

		// With the array null, layout and onClick skip segment handling entirely.
		mSegmented = null;
	}
	
	@Override
	public void onClick(View v)
	{
		if (mSegmented != null)
		{
			for (int i = 0; i < mSegmented.length; i++)
			{
				if (mSegmented[i] == v)
				{
					// Tapping the already selected segment does nothing, but the return still
					// keeps it out of the button handling below.
					if (i != mSelectedSegment)
					{
						setSelectedSegment(i);
						mWrapper.onNavBarSelection(i);
					}
					
					return;
				}
			}
		}
		
		if (v.getVisibility() == View.VISIBLE)
		{
			// Any visible view other than mLeft, which means mRight or mRightImage, counts as the
			// right button.
			boolean left = (v == mLeft);
			String func = left ? mLeftFunc : mRightFunc;
			if (func != null && func.length() > 0)
				mWrapper.DoNative(func);
			else
				mWrapper.onNavBarButton(left);
		}
	}

	// strings are kept XOR-encoded and decoded once when the class is loaded
	private static final String[] decodedStrings = decode(new String[] {"", "", ""});
	private static String[] decode (String[] list)
	{
		   for (int i = 0; i < list.length; i++)
		   {
			   char[] ans = list[i].toCharArray();
			   for (int x = 0; x < ans.length; x++)
			   {
				   int key;
				   // The key repeats every five characters, and each result is interned in place
				   // in the passed array.
				   switch (x % 5)
				   {
					   case 0: key = 21; break;
					   case 1: key = 96; break;
					   case 2: key = 33; break;
					   case 3: key = 68; break;
					   default: key = 91; break;
				   }
				   ans[x] ^= key;
			   }
			   list[i] = new String(ans).intern();
		   }
		   return list;	
	}

	/**
	 * Narrows the measured width when the drawable has to shrink to fit the height, keeping its
	 * aspect ratio.
	 */
	static class ImageBtn extends ImageButton
	{
		public ImageBtn(Context ctx)
		{
			super(ctx);
		}
		
	    @Override 
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
	        int currentWidth = getMeasuredWidth();
	        int currentHeight = getMeasuredHeight();
	        int padding = getPaddingLeft() + getPaddingRight(); 
	        int vPadding = getPaddingTop() + getPaddingBottom(); 

	        Drawable d = this.getDrawable(); 
	        if (d == null)
	        	return;
	        int currentDrawableWidth = d.getIntrinsicWidth();
	        int currentDrawableHeight = d.getIntrinsicHeight();

	        // assuming we're shrinking it to fit the height
	        int actualDrawableHeight = currentHeight - vPadding;
	        // Only a drawable taller than the available height is rescaled; otherwise the
	        // measurement from super stands.
	        if (actualDrawableHeight > 0 && currentDrawableHeight > 0
	        		&& actualDrawableHeight < currentDrawableHeight) {
	        // Rounds up. A 60x40 drawable with 30 pixels of height available gives (1800+39)/40 =
	        // 45, so the width becomes 45 plus 32 of padding, 77.
	        int actualDrawableWidth = (actualDrawableHeight * currentDrawableWidth + currentDrawableHeight - 1) / currentDrawableHeight;

	        int newAspectWidth = padding + actualDrawableWidth;

	        if (newAspectWidth != currentWidth) { 

	            setMeasuredDimension(newAspectWidth, currentHeight); 
	        	}
	        }
	    } 

	}
	
}

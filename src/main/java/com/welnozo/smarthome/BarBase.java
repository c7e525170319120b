package com.welnozo.smarthome;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// A bar above or below the page: an optional divider line on top and a horizontal row (mChild) of the bar's
// views over the tint. A bar that lays out its row itself overrides onLayoutChildren.

public class BarBase extends LinearLayout
{
	wrapper mWrapper;
	LinearLayout mChild;
	int mDivColour;
	View mLine;

	public BarBase(wrapper ctx, boolean line, final boolean layoutChildren)
	{
		super(ctx);
		mWrapper = ctx;
		setOrientation(VERTICAL);
		setVisibility(GONE);

		mChild = new LinearLayout(ctx)
		{
			@Override protected void onLayout(boolean changed, int l, int t, int r, int b)
			{
				super.onLayout(changed, l, t, r, b);
				if (layoutChildren)
					onLayoutChildren(changed, l, t, r, b);
			}
		};
		mChild.setOrientation(HORIZONTAL);
		SetTint("#404040", "");

		if (line)
			mLine = AddSpacer(this, ctx, true);
		addView(mChild, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	// colours are given as the page writes them ("#rrggbb" or a colour name); "" leaves that colour as it is
	public void SetTint(String background, String textColour)
	{
		if (background.length() > 0)
		{
			int rgb = Color.parseColor(background) & 0xFFFFFF;
			int dark = (rgb >> 1) & 0x7F7F7F;
			// recoloured in place, so the items that show the bar's background follow
			if (mChild.getBackground() == null)
				mChild.setBackgroundDrawable(GetBackground(rgb, dark, 0, 0));
			else
				((GradientDrawable) mChild.getBackground()).setColors(new int[] { 0xFF000000 | rgb, 0xFF000000 | dark });
			mDivColour = 0xFF000000 | dark;
			if (mLine != null)
				mLine.setBackgroundColor(mDivColour);
		}

		if (textColour.length() > 0)
		{
			int colour = Color.parseColor(textColour);
			for (int i = 0; i < mChild.getChildCount(); i++)
				if (mChild.getChildAt(i) instanceof TextView)
					((TextView) mChild.getChildAt(i)).setTextColor(colour);
		}
	}

	public boolean Show(boolean show)
	{
		boolean shown = getVisibility() == VISIBLE;
		setVisibility(show ? VISIBLE : GONE);
		return shown;
	}

	// a top-to-bottom gradient between two opaque colours
	public Drawable GetBackground(int rgbTop, int rgbBottom, int radius, int heightPx)
	{
		GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xFF000000 | rgbTop, 0xFF000000 | rgbBottom });
		background.setCornerRadius(radius);
		background.setSize(-1, heightPx);
		return background;
	}

	// adds a divider line to parent: across it (horizontal) or between its items
	public View AddSpacer(LinearLayout parent, wrapper ctx, boolean horizontal)
	{
		int px = Math.max(1, ctx.displayMetrics.densityDpi / 160);
		View spacer = new View(ctx);
		spacer.setBackgroundColor(mDivColour);
		parent.addView(spacer, horizontal ? new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, px)
				: new LinearLayout.LayoutParams(px, LayoutParams.FILL_PARENT));
		return spacer;
	}

	// called after mChild's own layout, in mChild's coordinates
	protected void onLayoutChildren(boolean changed, int left, int top, int right, int bottom)
	{
	}
}

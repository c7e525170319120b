/*
 * Builds a row of image buttons, or options-menu entries, from a list of items staged between
 * beginUpdate, addItem and endUpdate. endUpdate swaps the staged list in, rebuilds the buttons and
 * dividers, and gives each a sequential id from FIRST_ID. onClick maps an id back to its index,
 * moves the highlight and reports the index to the wrapper. BuildMenu reuses the same list and id
 * scheme for the menu. Visibility depends on two flags: mActive holds the requested state and
 * mIsToolbar the display mode.
 */
package com.welnozo.smarthome;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.util.ArrayList;

// In toolbar mode the items are shown as a row of image buttons; otherwise they are added to the
// options menu. Button ids are allocated per item, starting at FIRST_ID.

public class ToolBar extends BarBase implements View.OnClickListener
{
	ArrayList<Item> mItems;
	ArrayList<Item> mNextItems;
	ImageView[] mButtons;
	/**
	 * One past the last id given out, so onClick accepts only ids from the current rebuild.
	 */
	int mIdEnd; 						
	final static int FIRST_ID = 1000;

	int mSelectedIndex = 0;
	int mStyle = 1;
	int mItemHeight;
	int mPadding;
	boolean mIsToolbar;
	Drawable mSelectedBackground;
	Drawable mIndexedBackground;

	boolean mActive;

	View[] mDividers;

	private final static int ITEM_HEIGHT = 42;
	private final static int PADDING = 8;

	public ToolBar(wrapper wrapper)
	{
		super(wrapper, true, false);

		// Converts dp to pixels: at 320 dpi, 42 * 320 / 160 = 84 px.
		mItemHeight = ITEM_HEIGHT * wrapper.displayMetrics.densityDpi / 160;
		mPadding = PADDING * wrapper.displayMetrics.densityDpi / 160;

		mSelectedBackground = GetBackground(0xEF5921, 0xFFA85B, 10, mItemHeight);
		mIndexedBackground = GetBackground(0x888888, 0xEEEEEE, 10, mItemHeight);
	}

	public void SetTint(String tint)
	{
		super.SetTint(tint, "");

		if (mDividers != null)
		{
			for (View divider : mDividers)
				divider.setBackgroundColor(mDivColour);
		}
	}

	/**
	 * The bar itself is visible only in toolbar mode, but mActive still records the request so
	 * setMenu can re-apply it.
	 */
	@Override public boolean Show(boolean show)
	{
		mActive = show;
		return super.Show(show && mIsToolbar);
	}

	void addItem(String text, String fileName, int badge)
	{
		Item item = new Item();
		item.text = text;
		item.fileName = fileName;
		item.badge = badge;
		
		// mNextItems is null until beginUpdate runs, so beginUpdate must come first.
		mNextItems.add(item);
	}

	void beginUpdate()
	{
		mNextItems = new ArrayList<Item>();
	}

	void endUpdate(String asset, int style)
	{
		mChild.removeAllViews();

		mIdEnd = FIRST_ID;

		// The staged list becomes live only here, so a half-built list is never displayed.
		mItems = mNextItems;
		mStyle = style;

		int N = mItems.size();

		// There is one divider between each pair of buttons: 3 items give 2 dividers, placed
		// before items 1 and 2.
		if (N > 0)
			mDividers = new View[N - 1];

		mButtons = new ImageView[N];
		
		for (int i = 0; i < N; i++)
		{
			if (i > 0)
				mDividers[i - 1] = AddSpacer(mChild, mWrapper, false);

			Item item = mItems.get(i);

			ImageView button = new ImageView(mWrapper);
			mButtons[i] = button;

			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mItemHeight, 1.0f);
			button.setLayoutParams(layout);
			button.setPadding(mPadding, mPadding, mPadding, mPadding);

			button.setClickable(true);
			button.setFocusable(true);

			button.setId(mIdEnd++);
			button.setOnClickListener(this);

			// This must follow the mButtons assignment, because setButtonBackground reads the
			// button from that array.
			setButtonBackground(i);

			if (item.fileName != null && item.fileName.length() > 0)
			{
				try
				{
					// If the asset can't be opened or decoded, the exception is swallowed and the
					// button stays without an image.
					String name = strings[1] + item.fileName + strings[0];
					InputStream stream = mWrapper.getAssets().open(name);
					button.setImageDrawable(Drawable.createFromStream(stream, name));
					stream.close();
				}
				catch (Exception e)
				{
				}
			}

			mChild.addView(button);
		}
	}

	private void setButtonBackground(int index)
	{
		if (index >= 0 && index < mButtons.length)
		{
			ImageView button = mButtons[index];

			// Only style 2 keeps a persistent highlight on the selected index.
			boolean selected = mStyle == 2 && index == mSelectedIndex;

			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_pressed }, mSelectedBackground);
			background.addState(new int[] { android.R.attr.state_focused }, mSelectedBackground);
			// The empty state set matches every state, so it must come after the pressed and
			// focused entries.
			background.addState(new int[] { }, selected ? mIndexedBackground : mChild.getBackground());

			button.setBackgroundDrawable(background);
		}
	}

	@Override public void onClick(View button)
	{
		int id = button.getId();

		if (id >= FIRST_ID && id < mIdEnd)
		{
			// For example, id 1002 gives index 2.
			int index = id - FIRST_ID;
			setSelected(index);
			mWrapper.onToolbarButton(index);
		}
	}

	public boolean BuildMenu(final Menu menu)
	{	
		// The menu is offered only when there are items, the bar is active and not in toolbar
		// mode.
		if (mItems == null || mItems.size() == 0 || mIsToolbar || !mActive)
			return false;

		menu.clear();

		String id = mWrapper.getPackageName();
		Resources res = mWrapper.getResources();

		for (int i = 0; i < mItems.size(); i++)
		{
			Item item = mItems.get(i);
			boolean hasImage = item.fileName != null && item.fileName.length() > 0;

			String display = item.text;

			if (display == null || display.length() == 0)
			{
				// The label falls back from the text to the file name, then to the index.
				display = (hasImage) ? item.fileName : ("" + i);
			}

			MenuItem mi = menu.add(0, i + FIRST_ID, 0, display);

			if (item.fileName != null && item.fileName.length() > 0)
			{
				try
				{
					int resId = res.getIdentifier(id + strings[2] + item.fileName, null, null);

					// getIdentifier returns 0 when no resource matches, so the item then has no
					// icon.
					if (resId != 0)
					{
						Drawable d = res.getDrawable(resId);
		
						if (d != null)
							mi.setIcon(d);
					}
				}
				catch (Exception e)
				{
				}
			}
		}

		return true;
	}

	public void setMenu(boolean menu)
	{
		mIsToolbar = !menu;
		Show(mActive);
	}

	public void setSelected(int index)
	{
		// Both the old and new buttons are repainted. setButtonBackground ignores an index outside
		// the current buttons.
		if (mStyle == 2 && mSelectedIndex != index)
		{
			int previousIndex = mSelectedIndex;
			mSelectedIndex = index;

			setButtonBackground(previousIndex);
			setButtonBackground(index);
		}
	}

	// Encoded path fragments, decoded when the class is loaded
	private final static String[] strings = {
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * XORs each character with a repeating five-value key and interns the result.
	 */
	private static String decode(String encoded)
	{
		final int[] key = { 45, 100, 13, 8, 106 };
		char[] chars = encoded.toCharArray();

		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (key[i % 5] ^ chars[i]);

		return new String(chars).intern();
	}
}

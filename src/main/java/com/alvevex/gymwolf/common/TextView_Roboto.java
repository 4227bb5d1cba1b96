/*
 * A TextView in which every constructor loads the Roboto-Light font from the app's assets and
 * applies it, so each instance shows that typeface however it is built.
 */
package com.alvevex.gymwolf.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextView_Roboto extends TextView {

	public TextView_Roboto(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		createFont();
	}

	public TextView_Roboto(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		createFont();
	}

	public TextView_Roboto(Context pContext) {
		super(pContext);
		createFont();
	}

	public void createFont() {
		// The font is read from assets again on every call, and createFromAsset throws if the file
		// is not there.
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
		setTypeface(tf);
	}

}

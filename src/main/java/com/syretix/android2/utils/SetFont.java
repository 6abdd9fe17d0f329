/*
 * Applies bundled asset fonts to text views. getTypeface maps each TYPE constant to one asset
 * path. It loads that Typeface on first request and keeps it in a static field for later calls.
 * setCustomizeFont applies the font to one TextView, and setWidgetFont walks a view tree and
 * applies it to every TextView it reaches.
 */
package com.syretix.android2.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SetFont {

	private static final String FONT_CONDENSED = "font/HelveticaNeue-Condensed.ttf";
	private static final String FONT_HEAVYCOND = "font/HelveticaNeue-HeavyCond.ttf";
	private static final String FONT_LIGHTCOND = "font/HelveticaNeue-LightCond.ttf";
	private static final String FONT_MEDIUMCOND = "font/HelveticaNeue-MediumCond.ttf";
	private static final String FONT_THINCOND = "font/HelveticaNeue-ThinCond.ttf";
	private static final String FONT_BOLDCOND = "font/HelveticaNeue-CondensedBold.ttf";
	private static final String FONT_ULTRALIGCOND = "font/HelveticaNeue-UltraLigCond.ttf";
	private static Typeface TYPEFACE_CONDENSED = null;
	private static Typeface TYPEFACE_HEAVYCOND = null;
	private static Typeface TYPEFACE_LIGHTCOND = null;
	private static Typeface TYPEFACE_MEDIUMCOND = null;
	private static Typeface TYPEFACE_THINCOND = null;
	private static Typeface TYPEFACE_BOLDCOND = null;
	private static Typeface TYPEFACE_ULTRALIGCOND = null;

	/**
	 * Each constant pairs with one FONT_ path and one TYPEFACE_ field in getTypeface; a new
	 * constant needs both, or getTypeface returns null for it.
	 */
	public enum TYPE {
		CONDENSED, HEAVYCOND, LIGHTCOND, MEDIUMCOND, THINCOND, BOLDCOND, ULTRALIGCOND
	};

	/**
	 * Any Context works, since only its assets are read. A null type matches no branch and yields
	 * null. createFromAsset throws if the asset path does not exist.
	 */
	public static Typeface getTypeface(Context ctx, TYPE type) {
		Typeface typeface = null;
		if (type == TYPE.CONDENSED) {
			if (TYPEFACE_CONDENSED == null) {
				TYPEFACE_CONDENSED = Typeface.createFromAsset(ctx.getAssets(), FONT_CONDENSED);
			}
			typeface = TYPEFACE_CONDENSED;
		} else if (type == TYPE.HEAVYCOND) {
			if (TYPEFACE_HEAVYCOND == null) {
				TYPEFACE_HEAVYCOND = Typeface.createFromAsset(ctx.getAssets(), FONT_HEAVYCOND);
			}
			typeface = TYPEFACE_HEAVYCOND;
		} else if (type == TYPE.LIGHTCOND) {
			if (TYPEFACE_LIGHTCOND == null) {
				TYPEFACE_LIGHTCOND = Typeface.createFromAsset(ctx.getAssets(), FONT_LIGHTCOND);
			}
			typeface = TYPEFACE_LIGHTCOND;
		} else if (type == TYPE.MEDIUMCOND) {
			if (TYPEFACE_MEDIUMCOND == null) {
				TYPEFACE_MEDIUMCOND = Typeface.createFromAsset(ctx.getAssets(), FONT_MEDIUMCOND);
			}
			typeface = TYPEFACE_MEDIUMCOND;
		} else if (type == TYPE.THINCOND) {
			if (TYPEFACE_THINCOND == null) {
				TYPEFACE_THINCOND = Typeface.createFromAsset(ctx.getAssets(), FONT_THINCOND);
			}
			typeface = TYPEFACE_THINCOND;
		} else if (type == TYPE.BOLDCOND) {
			if (TYPEFACE_BOLDCOND == null) {
				TYPEFACE_BOLDCOND = Typeface.createFromAsset(ctx.getAssets(), FONT_BOLDCOND);
			}
			typeface = TYPEFACE_BOLDCOND;
		} else if (type == TYPE.ULTRALIGCOND) {
			if (TYPEFACE_ULTRALIGCOND == null) {
				TYPEFACE_ULTRALIGCOND = Typeface.createFromAsset(ctx.getAssets(), FONT_ULTRALIGCOND);
			}
			typeface = TYPEFACE_ULTRALIGCOND;
		}
		return typeface;
	}

	/**
	 * Always uses Typeface.NORMAL, which replaces any bold or italic style already set on the
	 * view.
	 */
	public static void setCustomizeFont(TextView textView, TYPE fontType) {
		Context ctx = textView.getContext();
		Typeface typeface = getTypeface(ctx, fontType);
		if (null != typeface) {
			textView.setTypeface(typeface, Typeface.NORMAL);
		}
	}

	/**
	 * style takes Typeface constants such as Typeface.BOLD or Typeface.ITALIC.
	 */
	public static void setCustomizeFont(TextView textView, TYPE fontType, int style) {
		Context ctx = textView.getContext();
		Typeface typeface = getTypeface(ctx, fontType);
		if (null != typeface) {
			textView.setTypeface(typeface, style);
		}
	}
	
	/**
	 * ViewGroup is tested before TextView, so containers are descended into. TextView subclasses
	 * such as Button and EditText also get the font, and other views are left alone.
	 */
	public static void setWidgetFont(View v, TYPE fontType){
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			int len = g.getChildCount();
			for (int i = 0; i < len; i++) {
				View v2 = g.getChildAt(i);
				setWidgetFont(v2, fontType);
			}
		} else if (v instanceof TextView) {
			setCustomizeFont((TextView) v, fontType);
		}
	}
}

package com.branolio.englishmatters.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.branolio.englishmatters.model.Folio;

/**
 * One cover slot: a solid cover-shaped block with the folio's title. Without a folio the slot
 * stays empty, keeping its place in the row.
 */
public class CoverView extends TextView {
	public CoverView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
	}

	public void setFolio(Folio folio) {
		setText(folio == null ? null : folio.getTitle());
		setVisibility(folio == null ? INVISIBLE : VISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Covers are portrait pages: the height is 4/3 of the width given by the row.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 4 / 3, MeasureSpec.EXACTLY));
	}
}

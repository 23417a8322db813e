package com.branolio.englishmatters.library;

import android.app.Activity;
import android.widget.LinearLayout;

import com.branolio.englishmatters.library.preview.FolioPreviewProvider;
import com.branolio.englishmatters.library.preview.PreviewLoadPriority;

/**
 * One row of the cover grid: columns equal-width CoverViews, hSpacing apart and at the sides,
 * with vSpacing below the row. The preview arguments go unused: covers show titles, not images.
 */
public class CoverGroup extends LinearLayout {
	private final int _numColumns;

	public CoverGroup(Activity activity, int columns, int hSpacing, int vSpacing,
			PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, FolioPreviewProvider previewProvider) {
		super(activity);
		_numColumns = columns;
		setOrientation(HORIZONTAL);
		setPadding(hSpacing, 0, 0, vSpacing);

		for (int i = 0; i < columns; i++) {
			LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
			lp.rightMargin = hSpacing;
			addView(new CoverView(activity), lp);
		}
	}

	public int getNumColumns() {
		return _numColumns;
	}

	public CoverView getCoverView(int index) {
		return (CoverView) getChildAt(index);
	}
}

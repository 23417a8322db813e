/*
 * Adapts a folio list into list rows, each a CoverGroup of _numColumns covers, so one adapter
 * position stands for several folios. The list is replaced whenever the library view model's
 * changed signal fires. Filtering only asks the view model to recompute its folios; any new list
 * reaches the adapter through that signal. The hosting view sets the column count and spacing.
 */
package com.branolio.englishmatters.library;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.branolio.englishmatters.library.model.LibraryViewModel;
import com.branolio.englishmatters.library.preview.FolioPreviewProvider;
import com.branolio.englishmatters.library.preview.PreviewLoadPriority;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.signal.Signal;

import java.util.List;

public class CoverAdapter extends BaseAdapter implements Filterable {
	private final Activity _activity;
	private final Signal.Handler<Void> _changeHandler;
	private int _horizontalSpacing;
	private LibraryViewModel _libraryViewModel;
	private List<Folio> _folioList = null;
	private CoverFilter _coverFilter = null;
	private int _numColumns = 1;
	private int _verticalSpacing;
	/**
	 * One generator, tagged IN_VIEW, is shared by every CoverGroup this adapter creates.
	 */
	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
	
	FolioPreviewProvider _previewProvider;
	
	public CoverAdapter(Activity activity, final LibraryViewModel libraryViewModel, 
			FolioPreviewProvider previewProvider, List<Folio> folios) {
		_previewProvider = previewProvider;
		_activity = activity;
		_folioList = folios;
		_libraryViewModel = libraryViewModel;

		_changeHandler = new Signal.Handler<Void>() {
			@Override
			public void onDispatch(Void message) {
				setFolioList(libraryViewModel.getDisplayableFolios());
			}
		};
		
		libraryViewModel.getChangedSignal().add(_changeHandler);
		
		_loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW);
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		// Follows the view model again when a list shows it anew; the handler is not added twice.
		_libraryViewModel.getChangedSignal().add(_changeHandler);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		// The list is done with it: the view model outlives it and would otherwise keep its activity.
		_libraryViewModel.getChangedSignal().remove(_changeHandler);
	}

	public void setNumColumns(int numColumns) {
		// Non-positive or unchanged counts are ignored, so only a real change regroups the rows
		// and redraws.
		if (numColumns > 0 && _numColumns != numColumns) {
			_numColumns = numColumns;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * No redraw here: spacing reaches a CoverGroup only when it is built, so reused groups keep
	 * their old spacing.
	 */
	public void setSpacing(int horizontalSpacing, int verticalSpacing) {
		_verticalSpacing = verticalSpacing;
		_horizontalSpacing = horizontalSpacing;
	}
	
	@Override
	public int getCount() {
		// Rows round up: 7 folios in 3 columns give ceil(7/3) = 3 rows, the last holding one
		// folio.
		return _folioList == null ? 0 : (int) Math.ceil((double)_folioList.size() / _numColumns);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public Object getItem(int position) {
		// Row 2 of 7 folios in 3 columns gives start 6 and end min(9, 7) = 7, a one-folio sublist.
		final int start = position * _numColumns;
		final int end = Math.min((position * _numColumns) + _numColumns, _folioList.size());
		return _folioList == null ? null : _folioList.subList(start, end);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CoverGroup group;
		
		// A recycled group is reused only if its column count matches, so after a column change
		// every row gets a new group.
		if (convertView instanceof CoverGroup && ((CoverGroup) convertView).getNumColumns() == _numColumns) {
			group = (CoverGroup) convertView;
		}
		else {
			group = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator, _previewProvider);
		}
		
		for (int i = 0; i < _numColumns; i++) {
			int index = (position * _numColumns) + i;
			
			CoverView cover = group.getCoverView(i);
			
			// Cells past the end of the list, which occur only in the last row, get a null folio.
			if (index < _folioList.size()) {
				cover.setFolio(_folioList == null ? null : _folioList.get(index));
			}
			else {
				cover.setFolio(null);
			}
		}

		return group;
	}

	private void setFolioList(final List<Folio> newList) {
		// Replacement runs on the UI thread because it swaps the list the views read and calls
		// notifyDataSetChanged; null or equal lists are skipped to avoid a needless redraw.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (newList != null && !newList.equals(_folioList)) {
					_folioList = newList;
					notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override 
	public Filter getFilter() {
		if (_coverFilter == null) {
			_coverFilter = new CoverFilter();
		}
		
		return _coverFilter;
	}
	
	private class CoverFilter extends Filter{
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// performFiltering runs on the Filter's worker thread and ignores the constraint; it
			// returns null, so publishResults has nothing to apply.
			_libraryViewModel.updateDisplayableFolios();
			return null;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
		}
	}
}

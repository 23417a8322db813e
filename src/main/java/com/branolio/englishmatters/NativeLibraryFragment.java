/*
 * Shows the library as a grid of folio covers. The fragment fills its injected fields when it is
 * constructed, inflates its layout and finds the cover grid. It then gives the grid a CoverAdapter
 * built from the library view model, the preview provider and the view model's displayable folios.
 */
package com.branolio.englishmatters;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branolio.englishmatters.library.CoverAdapter;
import com.branolio.englishmatters.library.CoverGridView;
import com.branolio.englishmatters.library.model.LibraryViewModel;
import com.branolio.englishmatters.library.preview.FolioPreviewProvider;

import javax.inject.Inject;

/** Native implementation of the library: a grid of folio covers. */
public class NativeLibraryFragment extends Fragment 
{
	@Inject LibraryViewModel _libraryViewModel;
	@Inject FolioPreviewProvider _previewProvider;

	public NativeLibraryFragment() 
	{
		// Injection runs in the constructor, so both fields are set before onCreateView; the
		// application graph must already exist whenever the system constructs this fragment.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Passing false leaves attaching to the framework, which adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.native_library_fragment, container, false);
		CoverGridView coverGrid = (CoverGridView) view.findViewById(R.id.coverGrid);
		// The displayable folio list is read once per created view.
		coverGrid.setAdapter(new CoverAdapter(getActivity(), _libraryViewModel, _previewProvider,
				_libraryViewModel.getDisplayableFolios()));
		return view;
	}
}

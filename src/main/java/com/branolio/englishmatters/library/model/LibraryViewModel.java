/*
 * Keeps a sorted, unmodifiable snapshot of the library's folios and recomputes it whenever the
 * library map signals an add or a remove. Each recompute compares the new list with the current
 * one and dispatches the changed signal only when they differ.
 */
package com.branolio.englishmatters.library.model;

import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.signal.Signal;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library's folios in display order (by title, then id), recomputed when folios are added or
 * removed. Its changed signal fires when the list changed.
 */
@Singleton
public class LibraryViewModel {
	private static final Comparator<Folio> DISPLAY_ORDER = new Comparator<Folio>() {
		@Override
		public int compare(Folio a, Folio b) {
			// Null titles and ids count as empty strings, so they sort first. For example, titles
			// "B", null and "A" give the order null, "A", "B", and equal titles fall back to
			// comparing ids.
			int byTitle = Strings.nullToEmpty(a.getTitle()).compareTo(Strings.nullToEmpty(b.getTitle()));
			return byTitle != 0 ? byTitle : Strings.nullToEmpty(a.getId()).compareTo(Strings.nullToEmpty(b.getId()));
		}
	};

	private final LibraryModel _libraryModel;
	private final Signal<Void> _changedSignal = new Signal<Void>();
	private volatile List<Folio> _displayableFolios = Collections.emptyList();

	@Inject
	public LibraryViewModel(LibraryModel libraryModel) {
		_libraryModel = libraryModel;
		Signal.Handler<List<Folio>> folioListChanged = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> folios) {
				updateDisplayableFolios();
			}
		};
		libraryModel.getFolios().getAddSignal().add(folioListChanged);
		libraryModel.getFolios().getRemoveSignal().add(folioListChanged);
		// The snapshot starts as an empty list, so this first compute dispatches only if the
		// library already holds folios.
		updateDisplayableFolios();
	}

	public Signal<Void> getChangedSignal() {
		return _changedSignal;
	}

	public List<Folio> getDisplayableFolios() {
		return _displayableFolios;
	}

	/** Recomputes the list; dispatches the changed signal when it differs. */
	public void updateDisplayableFolios() {
		// The copy and sort happen outside the lock. Only the compare-and-swap of the snapshot is
		// synchronized.
		List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().values());
		Collections.sort(folios, DISPLAY_ORDER);
		synchronized (this) {
			// Lists are equal when they hold equal folios in the same order, so a recompute that
			// changes nothing dispatches nothing.
			if (folios.equals(_displayableFolios)) {
				return;
			}
			_displayableFolios = Collections.unmodifiableList(folios);
		}
		// Dispatched after leaving the lock with a null payload. Listeners read
		// getDisplayableFolios for the new list.
		_changedSignal.dispatch(null);
	}
}

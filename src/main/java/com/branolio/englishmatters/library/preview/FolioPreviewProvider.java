package com.branolio.englishmatters.library.preview;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Source of folio cover previews. The library only passes it on to its rows: covers show the
 * folio's title, so nothing is loaded.
 */
@Singleton
public class FolioPreviewProvider {
	@Inject
	public FolioPreviewProvider() {
	}
}

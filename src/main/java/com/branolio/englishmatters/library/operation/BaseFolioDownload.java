package com.branolio.englishmatters.library.operation;

import com.j256.ormlite.field.DatabaseField;

/**
 * A stored download of folio content; a state-changing operation of its folio.
 */
public abstract class BaseFolioDownload extends Operation<Void> {
	@DatabaseField(id = true, columnName = "id")
	protected String _id;

	@DatabaseField(columnName = "folioId")
	protected String _folioId;

	protected BaseFolioDownload() {
		super(true);
	}
}

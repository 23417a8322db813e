package com.branolio.englishmatters.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A stored archiving (removal of the content) of a folio. */
@DatabaseTable
public abstract class FolioArchive extends Operation<Void> {
	@DatabaseField(id = true, columnName = "id")
	protected String _id;

	@DatabaseField(columnName = "folioId")
	protected String _folioId;

	protected FolioArchive() {
		super(true);
	}
}

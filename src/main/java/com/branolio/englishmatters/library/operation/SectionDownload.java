package com.branolio.englishmatters.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A stored download of one section of a folio. */
@DatabaseTable
public abstract class SectionDownload extends BaseFolioDownload {
	@DatabaseField(columnName = "sectionId")
	protected String _sectionId;
}

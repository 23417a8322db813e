/*
 * An ORMLite-stored operation recording which section of which folio it updates, keyed by its own
 * id. Like the other stored folio operations, it is state-changing.
 */
package com.branolio.englishmatters.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A stored update of one section of a folio. */
@DatabaseTable
public abstract class SectionUpdate extends Operation<Void> {
	@DatabaseField(id = true, columnName = "id")
	protected String _id;

	@DatabaseField(columnName = "folioId")
	protected String _folioId;

	/**
	 * Together with _folioId, this picks the section.
	 */
	@DatabaseField(columnName = "sectionId")
	protected String _sectionId;

	protected SectionUpdate() {
		super(true);
	}
}

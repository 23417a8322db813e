/*
 * An ORMLite-stored operation keyed by its own id and recording the folio it updates. It is
 * constructed as state-changing, so once an owner is set it waits for that owner's slot.
 */
package com.branolio.englishmatters.library.operation;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A stored update of a folio. */
@DatabaseTable
public abstract class FolioUpdate extends Operation<Void> {
	@DatabaseField(id = true, columnName = "id")
	protected String _id;

	@DatabaseField(columnName = "folioId")
	protected String _folioId;

	protected FolioUpdate() {
		// true makes it state-changing: start refuses it while its owner already has a current
		// operation.
		super(true);
	}
}

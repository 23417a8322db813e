package com.branolio.englishmatters.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Stored in the app's database; only its id so far. */
@DatabaseTable
public class Section {
	@DatabaseField(id = true, columnName = "id")
	private String _id;
}

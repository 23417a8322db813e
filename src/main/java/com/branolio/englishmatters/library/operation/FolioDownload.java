package com.branolio.englishmatters.library.operation;

import com.j256.ormlite.table.DatabaseTable;

/** A stored download of a whole folio. */
@DatabaseTable
public abstract class FolioDownload extends BaseFolioDownload {
}

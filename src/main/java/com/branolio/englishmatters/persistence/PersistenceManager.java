/*
 * Opens the app's SQLite database through ORMLite's open helper and passes the raw config
 * resource, so ORMLite reads table configs from it rather than from annotations at runtime. When
 * the database is first created, onCreate makes one table for each class in STORED_CLASSES. Any
 * SQL error there is logged and rethrown unchecked, so creation fails. It is an injected singleton
 * built with a Context, and callers such as Folio.unpersist get Daos from it.
 */
package com.branolio.englishmatters.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.branolio.englishmatters.R;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.library.operation.FolioArchive;
import com.branolio.englishmatters.library.operation.FolioDownload;
import com.branolio.englishmatters.library.operation.FolioUpdate;
import com.branolio.englishmatters.library.operation.SectionDownload;
import com.branolio.englishmatters.library.operation.SectionUpdate;
import com.branolio.englishmatters.library.preview.FolioPreviewRecord;
import com.branolio.englishmatters.model.Article;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.model.OtherFolioPart;
import com.branolio.englishmatters.model.Section;
import com.branolio.englishmatters.model.Subscription;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's database, read through ORMLite with the table configs of res/raw/ormlite_config.txt
 * (written by ViewerDatabaseConfigUtil). Use getDao(Class) to reach a table.
 */
@Singleton
public class PersistenceManager extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "viewer.db";
	/**
	 * The helper compares this value with the version recorded in the database file and calls
	 * onCreate for a new file or onUpgrade when the numbers differ.
	 */
	private static final int DATABASE_VERSION = 1;

	// The classes ViewerDatabaseConfigUtil lists.
	private static final Class<?>[] STORED_CLASSES = new Class<?>[] {
		FolioPreviewRecord.class, Folio.class, Article.class, Section.class, OtherFolioPart.class,
		SectionDownload.class, FolioDownload.class, FolioUpdate.class, FolioArchive.class,
		SectionUpdate.class, Subscription.class,
	};

	@Inject
	public PersistenceManager(Context context) {
		// A null cursor factory leaves SQLite's default cursors in use.
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Tables are created in array order, and a failure on one class stops the creation of
			// every later table.
			for (Class<?> storedClass : STORED_CLASSES) {
				TableUtils.createTable(connectionSource, storedClass);
			}
		} catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Could not create the tables");
			// Rethrowing stops the open instead of leaving a database with only some of its
			// tables.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Only one version so far.
	}
}

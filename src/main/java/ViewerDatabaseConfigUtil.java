/*
 * Generates the OrmLite table configuration file for the preview record, folio library models,
 * download and update operations and subscriptions, run as a standalone program with its own main
 * method rather than inside the app. OrmLiteConfigUtil inspects each listed class and writes the
 * result to ormlite_config.txt.
 */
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
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class ViewerDatabaseConfigUtil extends OrmLiteConfigUtil
{
	/**
	 * Each class in this array gets an entry in the generated file; a persisted class left out of
	 * it gets no table configuration.
	 */
	private static final Class<?>[] CLASSES = new Class[]
	{
		//Preview:
		FolioPreviewRecord.class,
		
		//Folio Library items:
		Folio.class,
		Article.class,
		Section.class,	
		OtherFolioPart.class,
		
		//Operations:
		SectionDownload.class,
		FolioDownload.class,
		FolioUpdate.class,
		FolioArchive.class,
		SectionUpdate.class,
		
		//Subscriptions:
		Subscription.class,
	};

	
	public static void main(String[] args) throws Exception
    {
        // OrmLiteConfigUtil resolves this bare file name inside the project's res/raw directory,
        // which lines up with the R.raw.ormlite_config resource id.
        writeConfigFile("ormlite_config.txt", CLASSES);
    }
}

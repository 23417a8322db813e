package com.branolio.englishmatters.foliomodel;

import android.net.Uri;

/** A web overlay of a folio page: the page it shows and its id. */
public class WebviewOverlay {
	public Uri uri;
	public String id;
}

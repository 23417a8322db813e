package com.branolio.englishmatters.configuration;

import android.content.Context;

import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The publication's settings from assets/settings.xml. A setting's key is the path of its element
 * below the root, e.g. "Endpoints/DirectEntitlement".
 */
@Singleton
public class SettingsService extends BaseXmlParser {
	private final Map<String, String> _settings = new HashMap<String, String>();

	@Inject
	public SettingsService(Context context) {
		this(openSettings(context));
	}

	public SettingsService(InputStream settingsXml) {
		if (settingsXml == null) {
			return;
		}
		try {
			XmlPullParser parser = createParser(settingsXml);
			String path = null;
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					// The root element is not part of the key.
					path = parser.getDepth() == 1 ? "" : (path.isEmpty() ? "" : path + "/") + parser.getName();
				} else if (parser.getEventType() == XmlPullParser.TEXT && parser.getDepth() > 1 && !parser.isWhitespace()) {
					_settings.put(path, parser.getText().trim());
				} else if (parser.getEventType() == XmlPullParser.END_TAG) {
					path = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
				}
			}
		} catch (XmlPullParserException e) {
			DpsLog.e(DpsLogCategory.SETTINGS, e, "Cannot parse the settings");
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.SETTINGS, e, "Cannot read the settings");
		} finally {
			try {
				settingsXml.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static InputStream openSettings(Context context) {
		try {
			return context.getAssets().open("settings.xml");
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.SETTINGS, e, "No settings.xml in the assets");
			return null;
		}
	}

	/** Null when the setting is absent. */
	public Boolean getBoolean(String path) {
		String value = _settings.get(path);
		return value == null ? null : Boolean.valueOf(value);
	}

	/** 0 when the setting is absent or not a number. */
	public int getInteger(String path) {
		try {
			return Integer.parseInt(_settings.get(path));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Null when the setting is absent. */
	public String getString(String path) {
		return _settings.get(path);
	}

	/** Whether this app is the generic content viewer rather than a publication's own app. */
	public boolean isAdobeContentViewer() {
		return Boolean.TRUE.equals(getBoolean("AdobeContentViewer"));
	}
}

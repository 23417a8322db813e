package com.branolio.englishmatters.utils;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The app's shared preferences; a preference can be keyed by the string resource that names it. */
@Singleton
public class PreferencesService {
	private final Context _context;
	private final SharedPreferences _preferences;

	@Inject
	public PreferencesService(Context context) {
		_context = context;
		_preferences = context.getSharedPreferences("viewer", Context.MODE_PRIVATE);
	}

	/** Null when the preference was never set. */
	public Boolean getBoolean(int stringResId) {
		String key = _context.getString(stringResId);
		return _preferences.contains(key) ? _preferences.getBoolean(key, false) : null;
	}

	public void setBoolean(int stringResId, boolean value) {
		_preferences.edit().putBoolean(_context.getString(stringResId), value).apply();
	}

	public String getString(String key) {
		return _preferences.getString(key, null);
	}

	public void setString(String key, String value) {
		_preferences.edit().putString(key, value).apply();
	}
}

package com.branolio.englishmatters.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action sent from JS: {"path": "service.attribute", "action": "add"|"call", "data": {...}}.
 */
public class JsApiAction
{
	public String path;
	public String action;
	public JSONObject data;

	public JsApiAction(JSONObject json) throws JSONException
	{
		path = json.getString("path");
		action = json.getString("action");
		data = json.optJSONObject("data");
		if (data == null)
		{
			data = new JSONObject();
		}
	}

	/**
	 * @return The name of the service the path starts with.
	 */
	public String getDestination()
	{
		int dot = path.indexOf('.');
		return dot < 0 ? path : path.substring(0, dot);
	}
}

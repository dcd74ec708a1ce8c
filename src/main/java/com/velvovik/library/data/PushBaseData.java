/*
 * Gives push message parsers one helper that turns a string into a JSONObject, returning null on
 * any exception.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class PushBaseData {

	protected static JSONObject createJsonObj( String json ) {
		try {
			return new JSONObject( json );
		}catch ( Exception e ) {}
		return null;
	}
}

/*
 * Parses an OAuth token reply from a response Bundle. On code 200 it keeps the access token, the
 * lifetime and, when present, the refresh token; on any other code it keeps the server's error and
 * error description. Setting the refresh token also writes it to Config, so building a successful
 * reply touches storage.
 */
package com.velvovik.library.data;

import android.os.Bundle;

import com.velvovik.library.Config;
import com.velvovik.library.CustomApplication;

import org.json.JSONObject;

public class OauthData {

	protected static final String ACCESS_TOKEN = "access_token";
	protected static final String EXPIRES_IN = "expires_in";
	protected static final String REFRESH_TOKEN = "refresh_token";
	protected static final String ERROR_DESCRIPTION = "error_description";
	protected static final String ERROR = "error";

	/**
	 * Stays 0 until create copies the Bundle's code.
	 */
	private int code = 0;
	private String access_token;
	private int expires_in;
	private String refresh_token;
	private String errorDesc;
	private String error;

	/**
	 * Returns null when the body is not a JSON object. Only code 200 counts as success: a 201, for
	 * example, takes the error branch and leaves the token fields null.
	 */
	public static OauthData create( Bundle response ) {

		JSONObject json = null;
		try {
			json = new JSONObject( response.getString("response") );
		} catch ( Exception e ) {}
		
		if ( json != null  ) {
			OauthData data = new OauthData();

			int code = response.getInt( "code" );
			data.setCode( code );
			if ( code == 200 ) {
				data.setToken( json.optString( ACCESS_TOKEN ) );
				data.setExpires_in(json.optInt(EXPIRES_IN));
				// A reply without a refresh token (allowed on a refresh) keeps the stored one.
				if (json.has(REFRESH_TOKEN)) data.setRefresh_token(json.optString(REFRESH_TOKEN));
			} else {
				// optString gives an empty string for a missing key, so both error fields are
				// non-null on this path.
				data.setErrorDesc(json.optString(ERROR_DESCRIPTION));
				data.setError(json.optString(ERROR));
			}

			return data;
		}

		return null;
	}

	public String getToken() {
		return access_token;
	}

	public void setToken( String token ) {
		this.access_token = token;
	}

	public int getCode(){
		return code;
	}

	public void setCode( int code ) {
		this.code =  code;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	/**
	 * Also persists the token through Config, so every call writes storage.
	 */
	public void setRefresh_token(String refresh_token) {
		Config.saveRefreshToken(CustomApplication.getInstance(),  refresh_token);
		
		this.refresh_token = refresh_token;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	@Override
	public String toString() {
		return "OauthData [code=" + code + ", errorDesc=" + errorDesc
				+ ", token=" + access_token + "]";
	}

}

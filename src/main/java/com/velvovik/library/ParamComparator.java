package com.velvovik.library;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * Orders request parameters by name, for HttpEngine's signature.
 */
class ParamComparator implements Comparator<NameValuePair> {

	ParamComparator(HttpEngine engine) {
	}

	@Override
	public int compare(NameValuePair lhs, NameValuePair rhs) {
		// Case-sensitive, by UTF-16 code units, so upper-case names sort before lower-case ones.
		return lhs.getName().compareTo(rhs.getName());
	}
}

package com.velvovik.library.mime;

import android.webkit.MimeTypeMap;

import com.velvovik.library.util.UtilFile;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {
	private Map mMimeTypes = new HashMap();

	public String getMimeType(String url) {
		String mimeType;
		String type;
		String extension = UtilFile.getExtension(url);

		if (extension.length() > 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			if (type != null) {
				return type;
			}
		}

		// The local map is looked up in lower case, as put() stores its extensions.
		extension = extension.toLowerCase();
		mimeType = (String) mMimeTypes.get(extension);

		if (mimeType == null) {
			mimeType = "*/*";
		}

		return mimeType;
	}
	/**
	 * Lowercases both values, so local lookups ignore case.
	 */
	public void put(String _extension, String _mimeType) {
		_extension = _extension.toLowerCase();
		_mimeType = _mimeType.toLowerCase();
		mMimeTypes.put(_extension, _mimeType);
	}
}

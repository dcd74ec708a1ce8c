/*
 * Lists images from external MediaStore storage, either every item with its metadata or the items
 * in chosen top-level folders under Config.SDCARD_PATH. The filtered version can be limited to
 * images taken after a given time, with the newest first. Each method returns null when the
 * context or the cursor is null, and otherwise a list that may be empty.
 */
package com.velvovik.library.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images;

import com.velvovik.library.Config;
import com.velvovik.library.data.ImageData;
import com.velvovik.library.util.DebugFlag;

import java.util.ArrayList;
import java.util.List;

public class ImageProvider implements AbstractProvider
{
	private Context context;

	public ImageProvider(Context context)
	{
		super();
		this.context = context;
	}

	@Override
	public List getList()
	{
		List list = null;

		if (context != null)
		{
			Cursor c = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
			if (c != null)
			{
				list = new ArrayList();

				while (c.moveToNext())
				{
					int id = c.getInt(c.getColumnIndexOrThrow(Images.Media._ID));
					String title = c.getString(c.getColumnIndexOrThrow(Images.Media.TITLE));
					String data = c.getString(c.getColumnIndexOrThrow(Images.Media.DATA));
					String displayName = c.getString(c.getColumnIndexOrThrow(Images.Media.DISPLAY_NAME));
					String mime = c.getString(c.getColumnIndexOrThrow(Images.Media.MIME_TYPE));
					String dateModified = c.getString(c.getColumnIndexOrThrow(Images.Media.DATE_MODIFIED));
					long size = c.getLong(c.getColumnIndexOrThrow(Images.Media.SIZE));
					long takeDate = c.getLong(c.getColumnIndexOrThrow(Images.Media.DATE_TAKEN));
					ImageData imageData = new ImageData(id, title, data, displayName, mime, dateModified, size, takeDate);
					list.add(imageData);
				}

				c.close();
			}

		}
		return list;
	}

	@Override
	public List getList(String corpPicturePath, String corpUploadFolder, long takeDate)
	{
		if (context != null)
		{
			String selection = null;

			if (takeDate > -1)
			{
				// DATE_TAKEN is compared with the raw argument, and any value of -1 or below
				// disables the filter.
				selection = Images.Media.DATE_TAKEN + ">" + takeDate;
			}

			// Results are sorted by date taken, newest first.
			Cursor cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, null, selection, null, Images.Media.DATE_TAKEN + " DESC");
			if (cursor != null)
			{
				List list = new ArrayList();
				while (cursor.moveToNext())
				{
					String data = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
					if (data.indexOf(Config.SDCARD_PATH) != 0) continue;
					// data is cut to the part after the root and its slash, so that splitting puts
					// the first folder in tempList[0].
					data = data.substring(Config.SDCARD_PATH.length() + 1);

					String[] tempList = data.split("/");

					// At least two parts are needed, which drops images sitting directly in the
					// root.
					if (tempList.length >= 2)
					{
						// The same whole-entry folder match as the audio provider: "|<root>/DCIM|"
						// must occur within the delimiter-wrapped corpPicturePath.
						if ((corpUploadFolder + corpPicturePath + corpUploadFolder).indexOf(corpUploadFolder + Config.SDCARD_PATH + "/" + tempList[0] + corpUploadFolder) != -1)
						{
							String title = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.TITLE));
							// data was shortened above, so the full path is read again for the
							// record.
							data = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
							String displayName = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DISPLAY_NAME));
							String mime = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.MIME_TYPE));
							String dateModified = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATE_MODIFIED));
							long size = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media.SIZE));
							long dataTakenTemp = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media.DATE_TAKEN));
							int id = cursor.getInt(cursor.getColumnIndexOrThrow(Images.Media._ID));
							ImageData imageData = new ImageData(id, title, data, displayName, mime, dateModified, size, dataTakenTemp);
							DebugFlag.logBugTracer("getList add:" + data);
							list.add(imageData);
						}
					}
				}

				cursor.close();

				return list;

			}
		}

		return null;
	}

}

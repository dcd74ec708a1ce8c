/*
 * Lists audio files from external MediaStore storage. getList() returns every item with full
 * metadata. The filtered getList returns only files in chosen top-level folders under
 * Config.SDCARD_PATH, optionally limited to those modified after a given time. Both methods return
 * null when the context or the cursor is null, and otherwise a list that may be empty.
 */
package com.velvovik.library.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import com.velvovik.library.Config;
import com.velvovik.library.data.AudioData;

import java.util.ArrayList;
import java.util.List;

public class AudioProvider implements AbstractProvider
{
	private Context context;

	public AudioProvider(Context context)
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
			Cursor c = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null);

			if (c != null)
			{
				list = new ArrayList();
				while (c.moveToNext())
				{
					int id = c.getInt(c.getColumnIndexOrThrow(Media._ID));
					String title = c.getString(c.getColumnIndexOrThrow(Media.TITLE));
					String album = c.getString(c.getColumnIndexOrThrow(Media.ALBUM));
					String artist = c.getString(c.getColumnIndexOrThrow(Media.ARTIST));
					String data = c.getString(c.getColumnIndexOrThrow(Media.DATA));
					String displayName = c.getString(c.getColumnIndexOrThrow(Media.DISPLAY_NAME));
					String mime = c.getString(c.getColumnIndexOrThrow(Media.MIME_TYPE));
					// The duration is read as an int and widened to long.
					long duration = c.getInt(c.getColumnIndexOrThrow(Media.DURATION));
					String dateModified = c.getString(c.getColumnIndexOrThrow(Media.DATE_MODIFIED));
					long size = c.getLong(c.getColumnIndexOrThrow(Media.SIZE));
					AudioData audioData = new AudioData(id, title, album, artist, data, displayName, mime, duration, dateModified, size);
					list.add(audioData);
				}

				c.close();
			}

		}

		return list;
	}

	@Override
	public List getList(String corpPicturePath, String corpUploadFolder, long dateLong)
	{
		List list = null;

		if (context != null)
		{
			String selection = null;

			// Any value of -1 or below turns the date filter off.
			if (dateLong > -1)
			{
				// Audio has no date taken: its modified date (seconds) is compared with dateLong (ms).
				selection = Media.DATE_MODIFIED + "*1000>" + dateLong;
			}

			Cursor c = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, selection, null, null);

			if (c != null)
			{
				list = new ArrayList();
				while (c.moveToNext())
				{
					String data = c.getString(c.getColumnIndexOrThrow(Media.DATA));
					// indexOf must be 0, so only paths that begin with the storage root are kept.
					if (data.indexOf(Config.SDCARD_PATH) != 0) continue;

					// The +1 skips the slash after the root, so tempList[0] is the first folder.
					// Requiring two parts drops files that sit directly in the root:
					// "<root>/a.mp3" yields one part.
					String[] tempList = data.substring(Config.SDCARD_PATH.length() + 1).split("/");
					if (tempList.length >= 2)
					{
						// corpPicturePath is treated as a list of paths split by corpUploadFolder,
						// and both sides are wrapped in that delimiter so that only whole entries
						// match. With "|" as the delimiter, "<root>/Music/a.mp3" looks for
						// "|<root>/Music|" in "|<root>/Music|<root>/DCIM|" and is found. An entry
						// like "<root>/Music/Pop" never matches, because only the first folder
						// level is compared.
						if ((corpUploadFolder + corpPicturePath + corpUploadFolder).indexOf(corpUploadFolder + Config.SDCARD_PATH + "/" + tempList[0] + corpUploadFolder) != -1)
						{
							String dateModified = c.getString(c.getColumnIndexOrThrow(Media.DATE_MODIFIED));
							long size = c.getLong(c.getColumnIndexOrThrow(Media.SIZE));
							// Filtered results keep only the path, modified date and size.
							AudioData audioData = new AudioData(data, dateModified, size);
							list.add(audioData);
						}
					}
				}

				c.close();
			}
		}

		return list;
	}

}

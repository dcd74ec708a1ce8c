/*
 * Lists videos from external MediaStore storage, either every item with full metadata or only
 * those in chosen top-level folders under Config.SDCARD_PATH. The filtered version can also be
 * limited to videos taken after a given time, and it keeps only the path, modified date and size.
 * Both methods return null when the context or the cursor is null, and otherwise a list that may
 * be empty.
 */
package com.velvovik.library.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Video.Media;

import com.velvovik.library.Config;
import com.velvovik.library.data.VideoData;

import java.util.ArrayList;
import java.util.List;

public class VideoProvider implements AbstractProvider
{
	private Context context;

	public VideoProvider(Context context)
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
					String displayName = c.getString(c.getColumnIndexOrThrow(Media.DISPLAY_NAME));
					String mime = c.getString(c.getColumnIndexOrThrow(Media.MIME_TYPE));
					String data = c.getString(c.getColumnIndexOrThrow(Media.DATA));
					// The duration is read as an int and widened to long.
					long duration = c.getInt(c.getColumnIndexOrThrow(Media.DURATION));
					String dateModified = c.getString(c.getColumnIndexOrThrow(Media.DATE_MODIFIED));
					long size = c.getLong(c.getColumnIndexOrThrow(Media.SIZE));

					VideoData videoData = new VideoData(id, title, album, artist, data, displayName, mime, duration, dateModified, size);
					list.add(videoData);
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

			if (dateLong > -1)
			{
				// Unlike the audio provider, this filters on DATE_TAKEN against the raw argument,
				// and any value of -1 or below disables it.
				selection = Media.DATE_TAKEN + ">" + dateLong;
			}

			Cursor c = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, selection, null, null);

			if (c != null)
			{
				list = new ArrayList();
				while (c.moveToNext())
				{
					String path = c.getString(c.getColumnIndexOrThrow(Media.DATA));
					// Only paths that begin with the storage root are kept.
					if (path.indexOf(Config.SDCARD_PATH) != 0) continue;

					// The +1 skips the slash after the root, and two or more parts means the file
					// sits inside a folder rather than in the root itself.
					String[] tempList = path.substring(Config.SDCARD_PATH.length() + 1).split("/");

					if (tempList.length >= 2)
					{
						// The path is kept only if "<root>/<first folder>" is a whole entry of
						// corpPicturePath, using corpUploadFolder as the delimiter.
						if ((corpUploadFolder + corpPicturePath + corpUploadFolder).indexOf(corpUploadFolder + Config.SDCARD_PATH + "/" + tempList[0] + corpUploadFolder) != -1)
						{
							String dateModified = c.getString(c.getColumnIndexOrThrow(Media.DATE_MODIFIED));
							long size = c.getLong(c.getColumnIndexOrThrow(Media.SIZE));
							VideoData videoData = new VideoData(path, dateModified, size);
							list.add(videoData);
						}
					}
				}

				c.close();
			}
		}

		return list;
	}
}

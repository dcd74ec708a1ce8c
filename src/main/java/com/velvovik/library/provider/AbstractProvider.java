/*
 * Contract shared by the media providers: list all items, or filter them by folder and date.
 */
package com.velvovik.library.provider;

import java.util.List;

public interface AbstractProvider
{
	List getList();	
	List getList(String corpPicturePath, String corpUploadFolder, long dateLong);
}

/*
 * Holds one contact's name, email list and phone list, plus an invited flag that starts false and
 * a first letter of the name that is computed on demand.
 */
package com.velvovik.library.phonecontact;

import android.text.TextUtils;

import com.velvovik.library.util.FirstLetterUtil;

import java.util.ArrayList;

public class InviteContactData 
{
	private String name,chFirstLetter;
	/**
	 * phone can be null, because the email-only reader builds records with a null phone list.
	 */
	private ArrayList phone,email;
	private boolean invited;
	
	public InviteContactData(String name,ArrayList email,ArrayList phone)
	{
		this.name = name;
		this.email = email;
		this.phone = phone;
	}
	
	public String getChFirstLetter()
	{
		// The letter is computed once it is needed and kept while non-empty, so a later setName
		// does not change it.
		if(TextUtils.isEmpty(chFirstLetter)) chFirstLetter = FirstLetterUtil.getFirstLetter(name);
		return chFirstLetter;
	}
	
	public ArrayList getEmail()
	{
		return email;
	}
	
	public String getName()
	{
		return name;
	}
	
	public ArrayList getPhones()
	{
		return phone;
	}
	
	public boolean isInvited()
	{
		return invited;
	}
	
	public void setEmail(ArrayList email)
	{
		this.email = email;
	}
	
	public void setInvited(boolean invited)
	{
		this.invited = invited;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setPhones(ArrayList phone)
	{
		this.phone = phone;
	}
}

/*
 * Serializable holder for a password and a passphrase, with no setters; the no-argument
 * constructor stores empty strings, not nulls.
 */
package com.calvodex.pmp.android.model;

import java.io.Serializable;

public class LoginDetails implements Serializable
{

	private String password, passphrase;

	public LoginDetails(String password, String passphrase)
	{
		this.password = password;
		this.passphrase = passphrase;
	}

	public LoginDetails()
	{
		this.password = "";
		this.passphrase = "";
	}

	public String getPassword()
	{
		return password;
	}

	public String getPassphrase()
	{
		return passphrase;
	}

}

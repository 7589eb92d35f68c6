/*
 * Carries the same four public string fields as the TO package's class, with no behaviour; fields
 * start null.
 */
package com.jalmevik.pmc.android;

public class UserAuthenTO {
public String username;
public String password;
public String status;
public String companyname;
}

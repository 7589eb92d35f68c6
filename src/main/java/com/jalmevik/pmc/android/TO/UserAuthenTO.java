/*
 * Plain holder for a username, password, status and company name; every field is public, mutable
 * and null until assigned.
 */
package com.jalmevik.pmc.android.TO;

public class UserAuthenTO {
public String username;
public String password;
public String status;
public String companyname;
}

/*
 * Holds the main-menu section name that ETPMC sets during navigation.
 */
package com.jalmevik.pmc.android;

public class FlowPath
{
		public String mainmenu,optionmenu;
}

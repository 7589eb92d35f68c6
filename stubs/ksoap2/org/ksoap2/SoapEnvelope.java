/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is served by no registry here): only what ETPMC uses.
 */
package org.ksoap2;

public class SoapEnvelope
{
	/** SOAP 1.1, the only version that this stand-in writes. */
	public static final int VER11 = 110;
}

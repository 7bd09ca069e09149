// Stand-in for the Umeng share SDK enum RequestType: the kind of service asked for.
package com.umeng.socialize.controller;

/** Service kinds. */
public enum RequestType {
	SOCIAL
}

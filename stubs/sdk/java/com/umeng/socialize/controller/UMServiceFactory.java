// Stand-in for the Umeng share SDK class UMServiceFactory: hands out the share services.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/** One UMSocialService per descriptor, so every caller with the same name shares its listeners. */
public class UMServiceFactory {
	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) SERVICES.put(descriptor, service = new UMSocialService());
		return service;
	}
}

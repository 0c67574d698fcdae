// Stand-in for the host's internal built-in service keys.
package com.valbenia.service;

public final class ServiceKeyInternal
{
	public static final ServiceKey VALIDATION_REPORT = ServiceKeyBridge.forBuiltInName("ValidationReport");
	public static final ServiceKey WEB_COMPONENT_GENERATOR_ON_DATASET = ServiceKeyBridge.forBuiltInName("WebComponentGenerator");
	public static final ServiceKey PUBLISH_INSTANCE = ServiceKeyBridge.forBuiltInName("PublishInstance");
}

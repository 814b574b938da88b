package io.jaltalix.pojo.generator.schema;

import java.util.Arrays;

/**
 * JSON schema's simple types; any other type reads as "any".
 */
public class SIMPLE_TYPE
{
	public static String valueOf(String type)
	{
		return Arrays.asList("array", "boolean", "integer", "null", "number", "object", "string").contains(type) ? type : "any";
	}
}

/*
 * Static helpers read JSON Schema keywords from Jackson nodes and return Optionals that are empty
 * when a key is missing, holds the wrong JSON kind or is an empty string. parseSimpleTypes
 * combines getRef and getType into a single type word, and getEnum relies on getType to accept
 * only string schemas. parseSimpleName is the one helper that writes: it stores its fallback name
 * as the node's title.
 */
package io.jaltalix.pojo.generator.schema;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class SchemaUtilities
{

	/**
	 * A $ref that is a number or an empty string yields empty, just like a missing one.
	 */
	public static Optional<String> getRef(JsonNode node)
	{
		return Optional.of(node).map(
				(element) -> element.get("$ref")
		).filter(
				(element) -> element.isTextual()
		).map(
				JsonNode::asText
		).filter(
				(s) -> !s.isEmpty()
		);
	}

	public static Optional<String> getType(JsonNode node)
	{
		return Optional.of(node).map(
				(element) -> element.get("type")
		).filter(
				(element) -> element.isTextual()
		).map(
				JsonNode::asText
		).filter(
				(s) -> !s.isEmpty()
		);
	}

	/**
	 * Fetch a JSONArray of {@code allOf}
	 */

	public static Optional<JsonNode> fetchAllOf(JsonNode node)
	{
		return Optional.of(node).map(
				(element) -> element.get("allOf")
		);
	}

	/**
	 * JsonObject Structure
	 */

	public static Optional<JsonNode> fetchProperties(JsonNode node)
	{
		// Only an object value passes, so a properties array or string yields empty.
		return Optional.of(node).map(
				(element) -> element.get("properties")
		).filter(
				(element) -> element.isObject()
		);
	}

	/**
	 * JsonArray Structure
	 */

	public static Optional<List<String>> fetchRequired(JsonNode node)
	{
		// Each array item is read with asText, so {"required":["id","name"]} gives [id, name]; a
		// required value that is not an array yields empty.
		return Optional.of(node).map(
				(element) -> element.get("required")
		).filter(
				(element) -> element.isArray()
		).map(
				(element) ->
				{
					List<String> require = new ArrayList<>();
					element.forEach(
							(str) -> require.add(str.asText())
					);
					return require;
				}
		);
	}

	public static Optional<String[]> getEnum(JsonNode node)
	{
		Optional<String> type = getType(node);
		// A missing type falls back to "any", so enum values are ignored unless the schema says
		// "type":"string".
		if (type.orElse("any").equals("string"))
		{
			List<String> list = new ArrayList<>();
			Optional.of(node).map(
					(
							element
					) -> element.get("enum")
			).filter(
					(
							element
					) -> element.isArray()
			).ifPresent(
					(
							element
					) -> element.forEach(
							(
									s
							) -> list.add(s.asText())
					)
			);

			// An empty enum array gives an empty Optional rather than a zero-length array.
			if (list.size() > 0)
			{
				return Optional.of(list.toArray(new String[list.size()]));
			}
		}

		return Optional.empty();
	}

	public static String parseSimpleName(JsonNode node, String name)
	{
		return parseSimpleName(Optional.ofNullable((ObjectNode) node), name);
	}

	public static String parseSimpleName(Optional<ObjectNode> node, String name)
	{
		if (StringUtils.isNotBlank(name))
		{
			// Only the first character is uppercased, so "address" becomes "Address"; blank names
			// are left unchanged.
			name = name.substring(0, 1).toUpperCase() + name.substring(1);
		}

		Optional<String> title = node.map(
				element -> element.get("title")
		).map(JsonNode::asText).filter(s -> !s.isEmpty());

		if (!title.isPresent())
		{
			// The fallback name is stored as the title.
			if (node.isPresent())
			{
				// Because this writes into the schema, a later call on the same node returns this
				// title even if it passes a different name.
				node.get().put("title", name);
			}
			return name;
		}
		else
		{
			return title.get();
		}
	}

	public static String parseSimpleTypes(JsonNode node)
	{
		Optional<String> ref = getRef(node);

		// A $ref takes precedence over type, so {"$ref":"#/a","type":"string"} gives "object".
		if (ref.isPresent())
		{
			return "object";
		}
		else
		{
			Optional<String> type = getType(node);
			if (type.isPresent())
			{
				return SIMPLE_TYPE.valueOf(type.get().toLowerCase());
			}
			else
			{
				return "any";
			}
		}
	}
}

/*
 * Builds Jackson's @JsonProperty for a generated field, carrying the schema property name. It adds
 * required = true only when the schema marks the property as required.
 */
package io.jaltalix.pojo.generator.schema.bean.annotations;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.expr.StringLiteralExpr;

import java.lang.annotation.Annotation;

/**
 * Jackson's {@code @JsonProperty} for a schema property, required when the schema lists it.
 */
public class JsonPropertyAnnotation implements FieldAnnotation
{
	private final String name;

	private final boolean required;

	public JsonPropertyAnnotation(String name, boolean required)
	{
		this.name = name;
		this.required = required;
	}

	public Class<? extends Annotation> classType()
	{
		return JsonProperty.class;
	}

	public NormalAnnotationExpr configure(NormalAnnotationExpr in)
	{
		// Keeps the schema's name exactly as given, whatever the Java field looks like.
		in.addPair("value", new StringLiteralExpr(name));
		if (required)
		{
			in.addPair("required", "true");
		}
		return in;
	}
}

/*
 * Pairs an annotation class with a step that configures a javaparser NormalAnnotationExpr for a
 * field.
 */
package io.jaltalix.pojo.generator.schema.bean.annotations;

import com.github.javaparser.ast.expr.NormalAnnotationExpr;

import java.lang.annotation.Annotation;

public interface FieldAnnotation
{
	Class<? extends Annotation> classType();

	NormalAnnotationExpr configure(NormalAnnotationExpr in);
}

/*
 * Turns each configured JSON schema file into the Java source of a bean class and writes those
 * classes into a package under the output directory. Reading a schema builds a JavaParser
 * compilation unit in which each schema property becomes a private field with a Jackson
 * annotation, a getter and a setter. Referenced schema files and inline object properties are read
 * the same way, recursively, and each becomes a separate class. All rendered sources gather in one
 * shared map and are written only after every schema has been read. The output directory is then
 * added to the project's compile source roots.
 */
package io.jaltalix.maven;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;

import io.jaltalix.pojo.generator.Parser;
import io.jaltalix.pojo.generator.schema.SchemaUtilities;
import io.jaltalix.pojo.generator.schema.bean.annotations.FieldAnnotation;
import io.jaltalix.pojo.generator.schema.bean.annotations.JsonPropertyAnnotation;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;

/**
 * Generates a Java bean for each JSON schema and adds them to the project's sources.
 */
@Mojo(name = "generate", defaultPhase = LifecyclePhase.GENERATE_SOURCES)
public class GenerateMojo extends AbstractMojo implements Parser
{
	/**
	 * Read in order by execute(); each file's parent folder becomes the base for its references.
	 */
	@Parameter(required = true)
	File[] schemas;

	@Parameter(required = true)
	String packageName;

	@Parameter(defaultValue = "${project.build.directory}/generated-sources/pojo")
	File outputDirectory;

	@Parameter
	Configuration configuration = new Configuration();

	@Parameter(defaultValue = "${project}", readonly = true)
	MavenProject project;

	/**
	 * Rendered sources keyed by class simple name; put overwrites, so a schema reached twice
	 * yields one entry and one file.
	 */
	private final Map<String, String> source = new HashMap<>();

	/**
	 * Set only in execute(File); references found while reading, nested ones included, resolve
	 * against the top-level schema's folder.
	 */
	private File folder;

	public void execute() throws MojoExecutionException
	{
		try
		{
			for (File schema : schemas)
			{
				execute(schema);
			}
			// Runs after the loop so that every bean, including referenced and inline ones, is
			// already in source.
			write();
			project.addCompileSourceRoot(outputDirectory.getPath());
		}
		catch (Exception e)
		{
			// Wraps I/O, JSON parse and any other failure so Maven reports it with the original
			// message and cause.
			throw new MojoExecutionException(e.getMessage(), e);
		}
	}

	public void execute(String file) throws IOException
	{
		execute(new File(file));
	}

	public void execute(File file) throws IOException
	{
		folder = file.getParentFile();
		read(file);
	}

	public void write() throws IOException
	{
		// Package dots become path separators, e.g. "a.b" gives outputDirectory/a/b.
		File directory = new File(outputDirectory, packageName.replace('.', File.separatorChar));
		directory.mkdirs();
		for (Map.Entry<String, String> entry : source.entrySet())
		{
			// Files.write replaces any existing file with the same name.
			Files.write(new File(directory, entry.getKey() + ".java").toPath(), entry.getValue().getBytes(StandardCharsets.UTF_8));
		}
	}

	public Map<String, String> getSource()
	{
		return source;
	}

	private String read(File file) throws IOException
	{
		// The file name without its last extension is passed on as the name, e.g. "person.json"
		// gives "person".
		return bean(new ObjectMapper().readTree(file), StringUtils.substringBeforeLast(file.getName(), "."));
	}

	private String bean(JsonNode node, String name) throws IOException
	{
		String simpleName = SchemaUtilities.parseSimpleName(node, name);
		CompilationUnit unit = new CompilationUnit(packageName);
		ClassOrInterfaceDeclaration bean = unit.addClass(simpleName);
		// The node itself is part one; any allOf entries follow it.
		List<JsonNode> parts = new ArrayList<>(Collections.singletonList(node));
		SchemaUtilities.fetchAllOf(node).ifPresent((allOf) -> allOf.forEach(parts::add));
		List<String> required = new ArrayList<>();
		// Required names are gathered from every part before fields are added, so a property
		// declared in one part and listed as required in another is still marked.
		parts.forEach((part) -> SchemaUtilities.fetchRequired(part).ifPresent(required::addAll));
		for (JsonNode part : parts)
		{
			Optional<String> ref = SchemaUtilities.getRef(part);
			if (ref.isPresent())
			{
				// Reading the referenced file generates that bean first, and its class name
				// becomes an extended type.
				bean.addExtendedType(read(new File(folder, ref.get())));
			}
			for (Map.Entry<String, JsonNode> property : SchemaUtilities.fetchProperties(part).map(JsonNode::properties).orElse(Collections.emptySet()))
			{
				// type() may generate nested beans into source before this bean is stored.
				FieldDeclaration field = bean.addField(type(property.getValue(), property.getKey()), property.getKey(), Modifier.Keyword.PRIVATE);
				FieldAnnotation annotation = new JsonPropertyAnnotation(property.getKey(), required.contains(property.getKey()));
				annotation.configure(field.addAndGetAnnotation(annotation.classType()));
				field.createGetter();
				field.createSetter();
			}
		}
		// Without an additionalProperties entry, the configured default decides.
		if (node.path("additionalProperties").asBoolean(configuration.isAdditionalPropertiesDefault()))
		{
			bean.addAndGetAnnotation(JsonIgnoreProperties.class).addPair("ignoreUnknown", "true");
		}
		// Stored last, so inline child classes are put into the map before their parent.
		source.put(simpleName, unit.toString());
		return simpleName;
	}

	private String type(JsonNode node, String name) throws IOException
	{
		switch (SchemaUtilities.parseSimpleTypes(node))
		{
			case "string":
				return "String";
			case "integer":
				return "Long";
			case "number":
				return "Double";
			case "boolean":
				return "Boolean";
			case "array":
				// Recurses on items, e.g. items of type integer give java.util.List<Long>; the
				// property name is passed on to name any inline item bean.
				return "java.util.List<" + type(node.path("items"), name) + ">";
			case "object":
				Optional<String> ref = SchemaUtilities.getRef(node);
				// An inline object becomes its own bean, named from the property key.
				return ref.isPresent() ? read(new File(folder, ref.get())) : bean(node, name);
			default:
				// Covers every other simple type, such as "null".
				return "Object";
		}
	}
}

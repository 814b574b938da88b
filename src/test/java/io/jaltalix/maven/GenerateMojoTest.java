/*
 * Runs the mojo end to end on two small schema files in a temporary folder, then checks the
 * generated source, the written file and the registered source root.
 */
package io.jaltalix.maven;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenerateMojoTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void generatesBeans() throws Exception
	{
		// Written before person.json refers to it; additionalProperties false must keep
		// @JsonIgnoreProperties off Address.
		write("address.json", "{'additionalProperties':false}");
		GenerateMojo mojo = new GenerateMojo();
		// Covers a required string, an array of integers and a reference to the other file; no
		// additionalProperties entry, so the configured default applies.
		mojo.schemas = new File[] {write("person.json", "{'required':['name'],'properties':{'name':{'type':'string'},'ids':{'type':'array','items':{'type':'integer'}},'home':{'$ref':'address.json'}}}")};
		mojo.packageName = "beans";
		mojo.outputDirectory = folder.getRoot();
		mojo.project = new MavenProject();
		mojo.execute();
		String person = mojo.getSource().get("Person");
		assertTrue(person.contains("@JsonProperty(value = \"name\", required = true)"));
		assertTrue(person.contains("java.util.List<Long> ids"));
		assertTrue(person.contains("Address home"));
		// Person has no additionalProperties entry, so this expects the default Configuration to
		// give the annotation.
		assertTrue(person.contains("@JsonIgnoreProperties(ignoreUnknown = true)"));
		assertFalse(mojo.getSource().get("Address").contains("@JsonIgnoreProperties"));
		assertTrue(new File(folder.getRoot(), "beans/Address.java").isFile());
		// The new MavenProject has no source roots of its own here, so the output folder is the
		// first one.
		assertEquals(folder.getRoot().getPath(), mojo.project.getCompileSourceRoots().get(0));
	}

	private File write(String name, String json) throws Exception
	{
		// Single quotes become double quotes so the JSON can be written without escaping.
		return Files.write(folder.newFile(name).toPath(), json.replace('\'', '"').getBytes()).toFile();
	}
}

package io.jaltalix.pojo.generator;

import java.io.File;
import java.util.Map;

/**
 * Reads schema input from a path string or File, then writes output.
 */
public interface Parser
{

	/**
	 * execute the parser using the file {@code file} as input
	 */
	public void execute(String file) throws Exception;

	public void execute(File file) throws Exception;

	public void write() throws Exception;

	public Map<String, String> getSource();

}

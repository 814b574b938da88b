/*
 * Holds one mutable flag, additionalPropertiesDefault, which starts as true until the setter
 * changes it.
 */
package io.jaltalix.maven;

public class Configuration
{
	private boolean additionalPropertiesDefault = true;

	public boolean isAdditionalPropertiesDefault()
	{
		return additionalPropertiesDefault;
	}

	public void setAdditionalPropertiesDefault(boolean additionalPropertiesDefault)
	{
		this.additionalPropertiesDefault = additionalPropertiesDefault;
	}
}

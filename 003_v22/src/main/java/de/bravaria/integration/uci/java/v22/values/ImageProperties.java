package de.bravaria.integration.uci.java.v22.values;

/**
 * Names the three properties of an image, with no value class attached.
 */
public enum ImageProperties
{
	data,
	mimeType,
	hash;
}

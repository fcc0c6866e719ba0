/*
 * An interface constant, implicitly public static final, whose text equals its own name.
 */
package de.bravaria.integration.uci.java.v30.values;

public interface GroupRestriction
{
    String NON_GROUP = "NON_GROUP";
}

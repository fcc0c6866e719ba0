package de.bravaria.integration.uci.java.v22.values;

/**
 * Function key states; reordering changes ordinal() and compareTo results.
 */
public enum FunctionKeyState
{
	INVALID,	//Keine Konfiguration
	UNAVAILABLE,//Nicht verfuegbar / Unbekannt
	INACTIVE,	
	FLASHY,		//Ruft, Klingelt, Anklopfen etc.
	ACTIVE;
}

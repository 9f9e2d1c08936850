package Mainpackage;

/**
 * Kinds of file operation; the constants carry no data of their own.
 */
public  enum FileAction {
	
	/** Neue Datei
	 */
	NEW,  
	/** Datei öffnen
	 */
	OPEN,  
	/** Datei speichern
	 */
	SAVE,
	/** Daten Speichern unter
	 */
	SAVEAS	

}

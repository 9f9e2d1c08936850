/*
 * Holds German message texts as constants and prints feedback lines starting with "FeedBack: " to
 * standard output. Callers pass a constant as errorCode, optionally followed by a detail, or an
 * exception whose localized message is printed instead.
 */
package IO;

import java.io.IOException;

public class Fehlerodes
	{
	/**
	 * Constants ending in ": " or a space take a detail such as a file name, which
	 * feedback(errorCode, s1) appends directly.
	 */
	public static final String err$DateiOpen ="Die folgende Datei kann nicht geöffnet werden: ";
	public static final String err$DateiSchreiben ="Die folgende Datei kann nicht geschrieben werden: ";
	public static final String err$Stakeholder="Keine Stakeholder vorhanden. Gehen Sie bitte zunächst in die Stakholderverwaltung ";

	public static final String err$StakeholderLesen="Die Staekholder können nicht eingelesen werden: ";
	public static final String err$ZeilenLesenRaw="Eine Standarddatei konnte nicht gelesen werden: ";
	public static final String err$InkonsisteneRACI="Datenbankfehler: RACI und AufgabenSektion passen nicht zusammen ";
	public static final String err$NoAufgabenSektion="Datenbankfehler: keine Aufgabensektion vorhanden ";
	public static final String err$NoAufgabenUpdateSektion="Datenbankfehler: keine Aufgaben Update Sektion vorhanden ";
	public static final String err$DbFormatFehler="Datenbankfehler: EOL fehlt ";

	public static final String err$DbStakeholderFehler="Datenbankfehler: Stakeholder nicht gefunden: ";
	public static final String err$userSettingFehlerR="User Settings nicht ladbar";
	public static final String err$BootstrapError="User Settings nicht schreibbar";
	public static final String err$BootstrapReWritten="User Settings wurden neu geschrieben";
	public static final String err$DBProjektspeichern="Datenbankfehler: pPojekt kann nicht gespeichert werden";


	public static void feedback(String errorCode)
		{
		System.out.println("FeedBack: "+ errorCode);
		}

	/**
	 * No separator is inserted, so the spacing between code and detail comes from the constant's
	 * trailing text.
	 */
	public static void feedback(String errorCode, String s1)
		{
		System.out.println("FeedBack: "+ errorCode + s1);
		}
	/**
	 * Overload resolution picks this one for IOException arguments and the Exception one for every
	 * other exception; both print the same way.
	 */
	public static void feedback(IOException e)
		{
		System.out.println("FeedBack: "+ e.getLocalizedMessage());
		}
	public static void feedback(Exception e)
		{
		System.out.println("FeedBack: "+ e.getLocalizedMessage());
		}

	} //ende class

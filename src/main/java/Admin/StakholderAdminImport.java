package Admin;

import IO.Texte;

import FenteMex.TransferAdmin;
import FenteMex.hinweisBox;

import Objekte.Person;

import javafx.collections.ObservableList;

/**
 * Reads stakeholder rows from separated text lines into TransferAdmin.stackPerson. All state here
 * is static, so two imports must not run at the same time.
 */
public class StakholderAdminImport 
{

private static String vorname;
private static String nachname; 
private static String mail;
private static String initial;
private static String telefon;
private static String rolle;


private static String sep; 


private static int iVorname = 0 ;
private static int iNachname = 0;
private static int iMail = 0;
private static int iInitial = -1;
private static int iTelefon = -1;
private static int iRolle = -1;

private int spalten = 0; 


/**
* Importiert die Stakeholder aus den übergebenen Zeilen in den Transfer-Stack.
* Die erste Zeile wird verworfen, die zweite enthält die Feldnamen.
*/ 

public static boolean importStakeholder(ObservableList<String> zeilen )
{
	// keys anpassen	
	vorname = "<Vorname>".replace(">", "");
	// Each key becomes the bare lower-case field name, e.g. "<Nachname>" gives "nachname". Header
	// cells are lowercased as well, so header matching ignores case.
	nachname = "<Nachname>".replace(">", "");
	mail = "<Mail>".replace(">", "");
	initial = "<Initial>".replace(">", "");
	telefon = "<Telefon>".replace(">", ""); 
	rolle = "<Rolle>".replace(">", "");
// keys anpassen	
	vorname = vorname.replace("<","").toLowerCase();
	nachname = nachname.replace("<","").toLowerCase();
	mail = mail.replace("<","").toLowerCase();
	initial = initial.replace("<","").toLowerCase();
	telefon = telefon.replace("<","").toLowerCase(); 
	rolle=rolle.replace("<","").toLowerCase();
	
	
	// Header and rows are split with this separator through String.split, which reads it as a
	// regular expression.
	sep = BootstrapAdmin.getSEP();
	// The stack is emptied before any check. After a failed import it holds only the rows accepted
	// before the failing one.
	TransferAdmin.stackPerson.clear();
	boolean ok;
	
	/**
	 * Den  Schriftkopf entfernen wir nun
	 */
	zeilen.remove(0);
		
	
	// The caller's list has just lost its first line, so index 0 is now the header and row i is
	// reported as line i+1. A list with fewer than two lines makes remove or get throw
	// IndexOutOfBoundsException.
	ok = findeElementePositionen(zeilen.get(0)); 
	
	String msg = ok ? "" : "Import abgebrochen: Kopfzeile mit unbekanntem Feld oder weniger als 3 Spalten";
	int errZeile = ok ? 0 : 1;
	for (int i =1 ; ok && i < zeilen.size(); i++)
	{
		String s = null;
		Person p = new Person();
		String z = zeilen.get(i);
	
		
		/**
		 * Vorname ist  zwingend  notwendig
		 */

		s = getField( z, iVorname);
		// Only the first missing mandatory field of a row is recorded, and once msg is set no
		// later field is stored. A header without a mandatory column still passes the header
		// check, but index -1 yields "" and fails the first data row.
		if (msg.isEmpty()){
		if (s.isEmpty())
			{
				msg = "Import abgebrochen: Kein Vorname in Zeile " + (i+1);
				
			}
			else
			{
				p.setVorname(s);
			}}

		/**
		 * Nachname ist  zwingend  notwendig
		 */
		s = getField(z, iNachname);
		if (msg.isEmpty())
		{
		if (s.isEmpty())
			
			{
				msg = "Import abgebrochen: Kein Nachname in Zeile " + (i+1);
			}
			else
			{
				p.setNachname(s);
			}}

		
		/**
		 * Mail ist  zwingend  notwendig
		 */
		s = getField(z, iMail);
		if (msg.isEmpty())

		{
		if (s.isEmpty())
			{
				msg = "Import abgebrochen: Keine Mail in Zeile " + (i+1);
			}
			else
			{
				p.setMail(s);
			}}

		
		/**
		 * Telefon ist ein optionaler Wert
		 */
		if (iTelefon > 0 )
		{
			s = getField(z, iTelefon);
			p.setTelefon(s);
		}

		
		/**
		 * Initial ist ein optionaler Wert
		 */
		if (iInitial > 0 )
		{
			s = getField(z,iInitial);
			p.setInitial(s);
		}
		/**
		 * Rolle ist ein optionaler Wert
		 */
		if (iRolle > 0 )
		{
			s = getField(z, iRolle);
			p.setRolle(s);
		}

		
		/*  Die Person nun in den Stack schreiben, bei einem Fehler abbrechen 
		 */
		if (!msg.isEmpty())
		{
			ok = false;
			errZeile = i+1;
			i = zeilen.size();
		}
		else	{
			TransferAdmin.stackPerson.add(p);
		}
	}
	
	if (ok ==true)
	{
		// The count covers every data row. A title, a header and 5 rows make 7 lines, 6 remain
		// after the removal, and the message says 5.
		hinweisBox.hinweisBox(true, "Import erfolgreich", (zeilen.size() -1) + " Stakeholder konnten erfolgreich importiert werden");
		ProjektAdmin.shChanged(true);
		
	}
	else
	{
		hinweisBox.hinweisBox(false, "Import gescheitert", Texte.$STC$importGescheitert2 + errZeile + BootstrapAdmin.$NL2 + "("+msg+")");
	}
	
	return ok; 
}
	
	
	
	
	

/**
 * Ermittelt aus der Kopfzeile die Spaltenpositionen der Felder
 * @param in
 * @return false bei weniger als 3 Spalten oder einem unbekannten Feld
 */
private static boolean findeElementePositionen( String in)
{
	boolean ok = true;
	String fields[] = in.split(sep);
	int len = fields.length;
	// Positionen aus einem früheren Import gelten nicht mehr, -1 = Spalte fehlt
	iVorname = iNachname = iMail = iInitial = iTelefon = iRolle = -1;
	
	if (len < 3){
		ok = false;
	} else {
		// A repeated field name keeps its last column. Any unrecognised or empty header cell fails
		// the whole header.
		for (int i = 0; i < len; i++){
			if (fields[i].toLowerCase().equals(vorname))
				{iVorname = i;}
			else if (fields[i].toLowerCase().equals(nachname))
				{iNachname = i;}
			else if (fields[i].toLowerCase().equals(mail))
				{iMail = i;}
			else if (fields[i].toLowerCase().equals(telefon))
				{iTelefon = i;}
			else if (fields[i].toLowerCase().equals(initial))
				{iInitial = i;}
			else if (fields[i].toLowerCase().equals(rolle))
				{iRolle = i;}
			else 
				{ok = false;}
			} 
	}		
	return ok; 
}


/**
 * Zerlegt die Zeile in die einzelnen Felder und schickt das gewünschte zurück. 
 * @param z
 * @param ind
 * @return
 */
private static String getField(String z, int ind)
{
	
	String field = ""; 
	// String.split drops trailing empty fields. With ";" as separator, "a;b;;" gives two fields,
	// so index 2 or 3 returns "" through the range check.
	String fields[] = z.split(sep);
	int len = fields.length;
	
	if (ind >= 0 && ind < len){
		field = fields[ind];
	} else {
		field = ""; 
	}
	return field;
}

}

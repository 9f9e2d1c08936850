package Admin;

import IO.ZeilenDatenbank;
import IO.keys;

import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Person;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Keeps one list of persons and four maps keyed by ID or full name. Every change must update all
 * of them to keep them in step.
 */
public class StakeholderAdmin {
// Benutzer werden nie aus den Daten entfernt, sondern nur gekennzeichnet
	
	private static ObservableList<Person> stakeholderList = FXCollections.observableArrayList() ;
			
	public static ObservableList<Person> getDeletedStakeholderList() {
		return deletedStakeholderList;
	}

	private static ObservableList<Person> deletedStakeholderList = FXCollections.observableArrayList() ;

	private static ObservableList<Person> stakeholderListWithoutDeletedEntries = FXCollections.observableArrayList() ;
			

	private static HashMap<Integer, String> stakeholderMapInitial; 
	
	private static HashMap<Integer, String> stakeholderMapName; 
	
	private static HashMap<Integer, Person> stakeholderMap; 
	public static HashMap<String, Person> stakeholderMapFullname2Person; 
	/**
	 * liefert statische Instanz
	 * @return stakeholderMapInitial
	 */
	public static HashMap<Integer, String> getStakeholderMapInitial() 
	{
		return stakeholderMapInitial;
	}
	/**
	 * liefert statische Instanz
	 * @return stakeholderMapName
	 */
	public static  HashMap<Integer, String> getStakeholderMapName() 
	{
		return stakeholderMapName;
	}
	
	/**
	 * liefert statische Instanz
	 * @return stakeholderMap
	 */
	public static HashMap<Integer, Person> getStakeholderMap() 
	{
		return stakeholderMap;
	}
	/**
	 * liefert statische Instanz
	 * @return stakeholderMapFullname2Person
	 */
	public static HashMap<String, Person> getStakeholderMapFullname2Person() 
	{
		return stakeholderMapFullname2Person;
	}
	
	/**
	 * liefert die Stakeholder ohne gelöschte Einträge
	 * @return stakeholderListWithoutDeletedEntries
	 */
	
	public static ObservableList<Person> getStakeholderList ()
	{
			
		// Rebuilt on each call into the same list instance, so a list returned earlier sees the
		// refresh. getDeleted() must not be null for any person.
		stakeholderListWithoutDeletedEntries.clear();
		for (int i =0; i < stakeholderList.size(); i++)
		{
			if (! stakeholderList.get(i).getDeleted().equals("geloescht"))
			{
				stakeholderListWithoutDeletedEntries.add(stakeholderList.get(i));
			}
		}
		return stakeholderListWithoutDeletedEntries; 
	}
	
	/** auswählbare Rollen */ 
	public static final ObservableList<String> Rollen = 
			FXCollections.observableArrayList( "Standard", "Projektleiter", "CEO", "Admin", "Superuser");


	/**
	 * c'tor 
	 * Liste und Maps werden initialisiert
	 */
	public StakeholderAdmin()  
	{
	// The list is cleared, not replaced, so holders of the old reference keep a live list. The
	// maps are created anew.
	if (stakeholderList != null)
		stakeholderList.clear();  
	else
		stakeholderList = FXCollections.observableArrayList();
	stakeholderMapInitial = new HashMap<Integer,String>(); 
	stakeholderMapName=  new HashMap<Integer,String>(); 
	stakeholderMap = new HashMap<Integer,Person>(); 
	stakeholderMapFullname2Person = new HashMap<String,Person>(); 
}
	
/**
 * fügt Stakeholder hinzu. 
 * Vergibt eine neue ID und ein eindeutiges Kürzel.
 * @param person
 * @return die vergebene ID
 */
public static int addStakeholder  (Person person)
{
	debug.debug("StakeholderAdmin):addStakeholder");
	
	// The ID is list size + 1. Persons are never removed from the list, so this stays unique as
	// long as IDs run 1..n without gaps.
	person.setId(getFreePerId());
	//kürzel überprüfen, und ggf erhöhen
	String initial = person.getInitial();
	// An empty initial becomes the first letters of first and last name. getInitial() must not be
	// null, and both names must be non-empty.
	if (initial.isEmpty()){
		initial =initial + person.getVorname().charAt(0) + person.getNachname().charAt(0);
	}
	int i = 1;
	// While the initial is taken, the next surname letter is appended: "Max Muster" gives "MM",
	// then "MMu", then "MMus". Once the surname runs out, charAt throws
	// StringIndexOutOfBoundsException.
	while (stakeholderMapInitial.containsValue(initial))
	{
		initial =initial + person.getNachname().charAt(i);
		i++;
	}
	person.setInitial(initial);
	stakeholderMapInitial.put(person.getId(), person.getInitial() ); 	
	stakeholderList.add(person);
	stakeholderMap.put(person.getId(), person); 
	stakeholderMapName.put(person.getId(), person.getFullname()); 
	// A second person with the same full name replaces the first in this map.
	stakeholderMapFullname2Person.put(person.getFullname(), person); 

	System.out.println("Constructor: StakeholderAdmin(Person person)" +person+"ID: "+person.getId());
	ProjektAdmin.shChanged(true);
	return person.getId(); 

}


public static boolean deleteStakeholder(int id)
{
	debug.debug("StakeholderAdmin):deleteStakeholder");

	// The project lead can be neither deleted nor put on leave. An unknown id makes p null, and
	// the next line throws.
	if (! (id == ProjektAdmin.getAktPrj().getProjektLeiterId())){
	Person p = stakeholderMap.get(id); 
	p.deleted();

	//p.deleted().ok, nur in der Liste geändert. Das selbe jetzt in in der Struktur nachziehen
	for (int i = 0; i< stakeholderList.size(); i++)
	{
		if (stakeholderList.get(i).getId()==id)
		{
			stakeholderList.get(i).deleted();
			i = stakeholderList.size(); //nur 1x vorkommen, also aus der Schleife springen
		}
	}
	stakeholderMap.replace(id, p);
	stakeholderMapInitial.replace( id, p.getInitial());
	stakeholderMapName.replace( id, p.getFullname());
	stakeholderMapFullname2Person.replace(p.getFullname(), p);
	//deletedStakeholderList
	getDeletedStakeholderList().add(p);

	ProjektAdmin.shChanged(true);
	return true; 
	}
	else 
	{ 
		hinweisBox.hinweisBox(false, "Fehler", "Sie können die Leitung der Projektstruktur nicht löschen." );
		return false;
	}
}

/**
 * Change the account state from anwesend to abwesend
 * Remove not possible; the user stays in the database.
 * @param id
 * @return
 */
public static boolean beurlaubeStakeholder(int id)
{
	debug.debug("StakeholderAdmin):deleteStakeholder");

	// Persons on leave also go into deletedStakeholderList. restoreStakeholder likewise adds
	// everyone who is not anwesend.
	if (! (id == ProjektAdmin.getAktPrj().getProjektLeiterId())){
	Person p = stakeholderMap.get(id); 
	p.abwesend();

		//p.abwesend().ok, nur in der Liste geändert. Das selbe jetzt in in der Struktur nachziehen
	for (int i = 0; i< stakeholderList.size(); i++)
	{
		if (stakeholderList.get(i).getId()==id)
		{
			stakeholderList.get(i).abwesend();
			i = stakeholderList.size(); //nur 1x vorkommen, also aus der Schleife springen
		}
	}
	stakeholderMap.replace(id, p);
	stakeholderMapInitial.replace( id, p.getInitial());
	stakeholderMapName.replace( id, p.getFullname());
	stakeholderMapFullname2Person.replace(p.getFullname(), p);
	//deletedStakeholderList
	getDeletedStakeholderList().add(p);

	ProjektAdmin.shChanged(true);
	return true; 
	}
	else 
	{ 
		hinweisBox.hinweisBox(false, "Fehler", "Sie können die Leitung der Projektstruktur nicht löschen." );
		return false;
	}
}


/**
 * Es wird das selegierte Objekt durch das editierte ersetzt
 * 
 * @param akt
 * @param neu
 */
public static void updateStakeholder(Person akt, Person neu) 
{
	debug.debug("StakeholderAdmin):updateStakeholder");


	// neu takes over akt's ID, so the ID-keyed maps keep their keys. In the list, neu moves to the
	// end.
	neu.setId(akt.getId() ); 
	//„alten“ Namen entfernen, NEU im Namensregsiter eintragen
	int id = akt.getId();
	int key = akt.getId();
	stakeholderList.remove(akt);
	stakeholderList.add(neu);
	stakeholderMapName.replace( key, neu.getFullname());
	stakeholderMapInitial.replace(key, neu.getInitial());
	stakeholderMap.replace(key, neu);
	// This map is keyed by name, so the old name must be removed and the new one entered
	// separately.
	stakeholderMapFullname2Person.remove( akt.getFullname());
	stakeholderMapFullname2Person.put( neu.getFullname(), neu);
	ProjektAdmin.shChanged(true);
}

/**
 * hängt die Stakeholder-Daten an die aktuell zu speichernde Datei an. 
 * @param pfad
 * @return true: geklappt; false: nicht geklappt
 */


public static boolean backupStakeholder(String pfad)
{
	debug.debug("StakeholderAdmin):backupStakeholder");
	
	boolean ok = true;
	
	// Appends a "<SektionSH>" section. The file must already exist because APPEND is used without
	// CREATE. Every person is written, deleted ones included, with their marker under "<DEL>".
	final String SEP = BootstrapAdmin.getSEP(); 
	try{
		
		BufferedWriter bufferedWriter = 
	            Files.newBufferedWriter
	            (Paths.get(pfad), StandardCharsets.UTF_8,  
	             StandardOpenOption.APPEND);
		
		bufferedWriter.write("<Sektion>" + SEP+ "<SektionSH>" + SEP + "<EOL>" + SEP +  keys.keyNL); 
		for (int i =0  ;  i < stakeholderList.size(); i++)
		{
			 bufferedWriter.write("<Person>"+ SEP+ 
					 "<Vorname>" + SEP+ stakeholderList.get(i).getVorname() +  SEP+
					 "<Nachname>" + SEP+stakeholderList.get(i).getNachname() +  SEP+
					 "<Mail>" + SEP+stakeholderList.get(i).getMail() +  SEP+
					 "<ID>"+ SEP+ stakeholderList.get(i).getId() +  SEP+
					 "<Initial>"+ SEP+ stakeholderList.get(i).getInitial() +  SEP+
					 "<Telefon>" + SEP+stakeholderList.get(i).getTelefon() +  SEP+
					 "<Rolle>" + SEP+stakeholderList.get(i).getRolle() +  SEP+
					 "<PW>" + SEP + stakeholderList.get(i).getPasswort() +  SEP + 
					 "<Kudos>" + SEP + stakeholderList.get(i).getKudos() +  SEP +
					 "<DEL>" + SEP+ stakeholderList.get(i).getDeleted() +  SEP+
					 "<EOL>" + SEP +  keys.keyNL ); 
		}
		
		bufferedWriter.write("</Sektion>" + SEP+ "<EOL>" + SEP +  keys.keyNL); 

		bufferedWriter.close();
		ok = true; 
	}
	catch (IOException e)
	{
		hinweisBox.hinweisBox(false,
				"Fehler", 
				BootstrapAdmin.$NL+BootstrapAdmin.$NL+BootstrapAdmin.$NL+BootstrapAdmin.$NL+"Die Stakeholder konnten  nicht  gespeichert werden.");  
		ok = false;
	}
	
	// The changed flag is cleared only after a successful write.
	if (ok == true)
		ProjektAdmin.shChanged(false);

	return ok; 
	
}



/**
 * Stellt, so  es  vorhanden  ist   die  Stakeholder-Liste wieder her.
 */

public static void restoreStakeholder()
{
	debug.debug("StakeholderAdmin):restoreStakeholder");

	int i; 

	System.out.println("public boolean restoreStakeholder() ");

	
	Person[] perArray = {}; 
	stakeholderList.removeAll( Arrays.asList(perArray));
	stakeholderMap.clear(); 
	
	// Each line of the section is decoded into one person. Persons who are not anwesend also go
	// into deletedStakeholderList.
	ZeilenDatenbank.Block sektion = ZeilenDatenbank.MainDB.setSektion("<SektionSH>"); 
			if (sektion != null){
			for (i=sektion.start; i <= sektion.ende;i++)
			{
				Person p = Person.decodePerson(ZeilenDatenbank.MainDB.getDatabankZeile(i)); 
				stakeholderList.add(p);
				stakeholderMap.put(p.getId(), p); 
				stakeholderMapInitial.put(p.getId(), p.getInitial());
				stakeholderMapName.put(p.getId(), p.getFullname()); 
				stakeholderMapFullname2Person.put(p.getFullname(), p); 
				if (p.isAnwesend() == false){
					
					deletedStakeholderList.add(p);
				}
				
			}
			// Success is reported as soon as the section exists, however many persons it yields.
			ProjektAdmin.shOk(true);
	}
	else 
	{ 
		ProjektAdmin.shOk(false);
	}
		System.out.println(stakeholderList);

}


	/**
	 * Prüft, ob der Stakeholder oder seine Daten bereits vorhanden sind
	 * @param p
	 * @return die gefundenen Konflikte, leer wenn keine
	 */
	public static String checkNewPersonMapping(Person p)
	{
		// Each conflict appends a tag, and an empty result means none. The full-name check runs
		// only when the initial is free.
		String msg = ""; 
		boolean ok = true;
		if (stakeholderList.contains(p))
		{
			msg = msg  + "<Eintrag vorhanden>" ;
		}
		if (stakeholderMap.containsKey(p.getId()))
		{
			msg = msg  + "<ID vorhanden>>" ;
		}
		if (stakeholderMapInitial.containsValue(p.getInitial()))
		{
			msg = msg  + "<Kürzel bereits verwendet>" ;
		}
		else {
			if (stakeholderMapFullname2Person.containsKey(p.getFullname()) ) {
				msg = msg  + "Vorname/Nachnamekombination existiert bereits>" ;

			}}
		return msg ; 
	 }
	
	
	
	/*******************************************************************************************
	 * Getter/Setter
	 *******************************************************************************************/

	
	public static int getLastPerId()
	{
		debug.debug("StakeholderAdmin):getLastPerId");
		// Equals the highest ID handed out as long as IDs run 1..n.
		return stakeholderList.size();
	}

	/**
	 * liefert die nächste freie ID (Anzahl der Einträge + 1)
	 * @return
	 */
	public static int getFreePerId()
	{
		debug.debug("StakeholderAdmin):getFreePerId");
		return stakeholderList.size() + 1;
	}
	
	
public static Person getStakeholder (int perId)
{
	debug.debug("StakeholderAdmin):getStakeholder");

	return stakeholderMap.get(perId); 
}
	

}

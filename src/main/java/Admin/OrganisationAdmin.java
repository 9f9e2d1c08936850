/*
 * Keeps one shared, static list of organisations and loads it from, and writes it back to, a
 * line-based data file in named sections. The constructor must run before any static method, since
 * it creates or empties orgList. restoreOrgs reads the organisation section and routes each record
 * through addOrg. It then loads, per organisation, its action and Scrum sections when that
 * organisation's flags ask for them. Every change to the list calls ProjektAdmin.orgChanged(true),
 * and a successful backupOrgs clears that flag again.
 */
package Admin;

import IO.ZeilenDatenbank;
import IO.keys;

import FenteMex.debug;

import Objekte.Aufgabe;
import Objekte.Organisation;
import Objekte.ScrumPostit;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/*
@see Organisation
@see ProjektAdmin
* 
*/

public class  OrganisationAdmin
{
	public  static HashMap<Integer,ScrumPostit>postitsMap = new HashMap<Integer,ScrumPostit>();

	public  static ObservableList<ScrumPostit> postitsGestern = FXCollections.observableArrayList();
	public  static ObservableList<ScrumPostit> postitsHeute = FXCollections.observableArrayList();
	public  static ObservableList<ScrumPostit> postitsIssue = FXCollections.observableArrayList();
	public static ObservableList<ScrumPostit> postitsErledigt = FXCollections.observableArrayList();
	public static ObservableList<ScrumPostit> postitsBacklog = FXCollections.observableArrayList();;
	
    public static ObservableList<Organisation> orgList;
    
	/**
	 * Highest organisation id seen so far. New organisations get the next value, and loaded ids
	 * push it upward.
	 */
	private static int lastOrgId = 0;
	
	
	public static int getLastMeeting() {
		return lastMeeting;
	}


	/**
	 * Both counters are raised in restoreOrgs, once per organisation whose flag is set, whether or
	 * not its section exists. The constructor does not reset them.
	 */
	private static int lastMeeting=0;
	private static int lastScrum=0;
	
	public static int getLastScrum() {
		return lastScrum;
	}


	
	/**
	 * Reuses the existing list object when there is one, so anything already holding orgList keeps
	 * seeing the same list.
	 */
	public OrganisationAdmin()
	{
		debug.debug("OrganisationAdmin: OrganisationAdmin");
		
		if (orgList != null)
			orgList.clear();
		else
			orgList = FXCollections.observableArrayList();
	}
	
	/**
	 * Linear search that returns the first organisation with these initials, or null if none
	 * matches.
	 */
	public static Organisation getOrg(String orgInitial)
	{
		debug.debug("OrganisationAdmin: getOrg");
		int i;
		
		for (i=0;i<orgList.size();i++)
			if (orgList.get(i).getOrgInitial().equals(orgInitial))
				return orgList.get(i);
		return null ;
	}
	
	public static Organisation getOrg(int orgId)
	{
		debug.debug("OrganisationAdmin: getOrg");
		int i;
		
		for (i=0;i<orgList.size();i++)
			if (orgList.get(i).getId() == orgId)
				return orgList.get(i);
		return null ;
	}
	
	
	/**
	 * Removes every organisation in orgs and marks the data as changed. Always returns true.
	 */
	public static boolean deleteOrg(ObservableList<Organisation> orgs)
	{
		debug.debug("OrganisationAdimn: deleteOrg");
		orgList.removeAll(orgs);
		ProjektAdmin.orgChanged(true);
		
		return true;
	}
	
	public static boolean deleteOrg(Organisation org)
	{
		debug.debug("OrganisationAdmin: deleteOrg");
		orgList.remove(org);
		ProjektAdmin.orgChanged(true);
		
		return true;
	}
	
	
	public static boolean addOrg(Organisation o)
	{
		debug.debug("OrganisationAdmin: addOrg");
		int i;
		
		// An id of 0 or below means a new organisation. For example, with lastOrgId 3 it gets id
		// 4.
		if (o.getId() <= 0)
		{
			lastOrgId++;
			o.setId(lastOrgId);
			o.setLeitung();
			orgList.add(o);
			
		}
		else
		{
			// A known id replaces any entry with the same id. Adding id 7 when lastOrgId is 3
			// raises it to 7, so the next new organisation gets 8.
			lastOrgId = Math.max(lastOrgId,o.getId());
			for (i=0;i<orgList.size();i++)
					if(orgList.get(i).getId() == o.getId())
				   {
					orgList.remove(i);
					// Stops the loop after the first match, so only one old entry is removed.
					i = orgList.size();
				   }
			o.setLeitung();
			orgList.add(o);
 			
		}
		

		ProjektAdmin.orgChanged(true);

		return true;
		
	}

	/**
	 * Removing and re-adding moves the organisation to the end of the list, which fires change
	 * events for observers.
	 */
	public static void updateOrg(Organisation o)
	{
		debug.debug("OrganisationAdmin: updateOrg");
		orgList.remove(o);
		orgList.add(o);
		ProjektAdmin.orgChanged(true);
	}
	
	public static void restoreOrgs()
	{
		
		debug.debug("OrganisationAdmin: restoreOrgs");
		
		Organisation o;
		ObservableList<Aufgabe> actions;
		ObservableList<ScrumPostit> postits;
		int i;

		orgList.removeAll();
		ZeilenDatenbank.Block sektion = ZeilenDatenbank.MainDB.setSektion("<SektionORG>");
		if (sektion != null)
		{
			// Section bounds are inclusive. Loading through addOrg keeps the stored ids and
			// advances lastOrgId.
			for (i=sektion.start;i<=sektion.ende;i++)
			{
				o = Organisation.decodeOrg(ZeilenDatenbank.MainDB.getDatabankZeile(i));
				addOrg(o);
			}
			
			// The action and Scrum flags start false and are set to true only if at least one
			// organisation's section is actually restored.
			ProjektAdmin.orgOk(true);
			ProjektAdmin.aktionenOk(false);
			ProjektAdmin.scrumOk(false);
			
			//Orgs in denen nach Beratungen gesucht werden soll bzw gefunden wurd suchen
			for (i=0;i< orgList.size();i++)
			{
				if (orgList.get(i).isAktionenAvailable())
				{
					lastMeeting++;
					actions = restoreActions(orgList.get(i));
					
					if (actions != null)
					{
					  orgList.get(i).getRootAufgabe().setChildren(actions);
					  ProjektAdmin.aktionenOk(true);
					}
				}
				
				if (orgList.get(i).isScrumAvailable())
				{
					lastScrum++;
					postits = restoreScrum (orgList.get(i));
					if (postits != null)
					{
					    orgList.get(i).getPostits().addAll(postits);
						  ProjektAdmin.scrumOk(true);
					}	
				}
			}
			return;
		}
		ProjektAdmin.orgOk(false);
		ProjektAdmin.aktionenOk(false);
		ProjektAdmin.scrumOk(false);
		return;
	}
	
	/**
	 * Returns null when the section "<SektionAktionen#initials>" is missing, and an empty list
	 * when it exists but has no lines. restoreOrgs attaches only non-null results.
	 */
	public static ObservableList<Aufgabe> restoreActions(Organisation o)
	{
		debug.debug("OrganisationAdmin: restoreActions");
		Aufgabe a;
		ZeilenDatenbank.Block sektion;
		ObservableList<Aufgabe> actions = FXCollections.observableArrayList();
		int i;
		
		String key = "<SektionAktionen#" + o.getOrgInitial()+">";
		
		sektion = ZeilenDatenbank.MainDB.setSektion(key);
		if (sektion == null)
			return  null;
		
	    for (i=sektion.start;i<=sektion.ende;i++)
		{
	    	a = Aufgabe.decodeAufgabe(ZeilenDatenbank.MainDB.getDatabankZeile(i));
	    	actions.add(a);
		}
	    return actions;
	}

	/**
	 * Same scheme as restoreActions, but for the section keyed by "<SektionScrum#initials>".
	 */
	public static ObservableList<ScrumPostit> restoreScrum(Organisation o)
	{
		debug.debug("OrganisationAdmin: restoreScrum");
		ScrumPostit postit;
		ZeilenDatenbank.Block sektion;
		ObservableList<ScrumPostit> postits = FXCollections.observableArrayList();
		int i;
		
		String key = "<SektionScrum#" + o.getOrgInitial()+">";
		
		sektion = ZeilenDatenbank.MainDB.setSektion(key);
		if (sektion == null)
			return  null;
		
	    for (i=sektion.start;i<=sektion.ende;i++)
		{
	    	postit = ScrumPostit.decodePostit(ZeilenDatenbank.MainDB.getDatabankZeile(i));
	    	postits.add(postit);
		}
	    return postits;
	}

	
	/**
	 * alle in orgList gespeicherte Organisationen werden ans Ende der Datei pfad geschrieben
	 */
	public static boolean backupOrgs(String pfad)
	{
		debug.debug("OrganisationAdmin :backupOrgs");
		String SEP, bScrum, bActions;
		boolean ok;
		int i,j;
		PrintWriter bufferedWriter;
		
		// SEP separates fields inside a record, and each record ends with <EOL>. restoreOrgs later
		// reads these lines back section by section.
		SEP = BootstrapAdmin.getSEP();
		try
		{
		   // FileWriter in append mode creates the file if needed and adds the section after
		   // whatever is already there.
		   bufferedWriter = new PrintWriter(new FileWriter(pfad,true)); 
		   bufferedWriter.write("<Sektion>"+SEP+"<SektionORG>"+SEP+"<EOL>"+SEP+keys.keyNL);
		   for (i=0;i<orgList.size();i++)
		   {
			  bufferedWriter.write("<Organisation>"+SEP+"<OrgID>"+SEP+orgList.get(i).getId()+
					  "<Orgname>"+SEP+orgList.get(i).getOrgName()+
					  "<Initial>"+SEP+orgList.get(i).getOrgInitial()+ SEP +
					  "<LID>"+SEP+orgList.get(i).getLeitungId()); 
			  for (j=0;j<orgList.get(i).getMembers().size();j++)
			     bufferedWriter.write("<MID>"+SEP+orgList.get(i).getMembers().get(j));
			  
				if (orgList.get(i).isScrumAvailable())
					bScrum = "TRUE";
			    else
			    	bScrum = "FALSE";
				if (orgList.get(i).isAktionenAvailable())
					bActions = "TRUE";
			    else
			    	bActions = "FALSE";
				bufferedWriter.write(SEP + "<Scrum?>"+ SEP +bScrum + SEP + "<Actions?>"+SEP+bActions);

				bufferedWriter.write(SEP+"<EOL>"+SEP+keys.keyNL);
		   }
		   bufferedWriter.write("</Sektion>"+SEP+"<EOL>"+SEP+keys.keyNL);
		   bufferedWriter.close();
		   System.out.println("Die Organisationen wurden erfolgreich gepseichert");
		   // PrintWriter reports write errors only through checkError. Only the constructor can
		   // throw the IOException caught below.
		   ok = !bufferedWriter.checkError();  // PrintWriter meldet Schreibfehler nur hier
		 }
		 catch  (IOException ex)
		 {
			 ok = false;
		 }
		System.out.println("ORG Upadte" + ok);
		 // The change flag is cleared only when the write succeeded, so a failed backup leaves the
		 // data marked as unsaved.
		 if (ok)
			 ProjektAdmin.orgChanged(false);

		return ok;	
	}// backupOrgs(String pfad)

	public static boolean backupActions(String Pfad,ObservableList<Aufgabe> actions)
	{
		debug.debug("OrganisationAdmin :backupActions");
		boolean ok = false;
		BufferedWriter bw;
		int i;
		
		// actions must not be empty, because the section key comes from the first entry's
		// description. restoreActions finds this section only if that description equals the
		// organisation's initials.
		String key = "<SektionAktionen#"+actions.get(0).getBeschreibung() +">";
		String SEP = BootstrapAdmin.getSEP();
		
		try
		{
		    // APPEND without CREATE needs an existing file. If the file is missing, opening it
		    // throws an IOException and the method returns false.
		    bw = Files.newBufferedWriter(Paths.get(Pfad),StandardCharsets.UTF_8,StandardOpenOption.APPEND);
		    bw.write("<Sektion>"+SEP+key+SEP+"<EOL>"+SEP+keys.keyNL);
		    for (i=0;i<actions.size();i++)
		    {
		       AufgabenAdmin.SchreibeAufgabe(bw,actions.get(i));
		    }
			bw.write("</Sektion>"+SEP+"<EOL>"+SEP+keys.keyNL);
		    bw.close();
		    System.out.println("Die Organisationen wurden erfolgreich gepseichert");
		    ok = true;
		}
		 catch  (IOException ex)
		 {
			 System.out.println("Die Organisationen konnten nicht erfolgreich gepseichert werden");
			 ok = false;
		 }
		return ok;
	}	
	

	public static boolean backupScrum(String Pfad,ObservableList<ScrumPostit> postits)
	{
		debug.debug("OrganisationAdmin :backupActions");
		boolean ok = false;
		BufferedWriter bw;
		int i;
		
		// postits must not be empty, because the section key uses the first postit's organisation
		// initials.
		String key = "<SektionScrum#"+postits.get(0).getOrgInitial() +">";
		String SEP = BootstrapAdmin.getSEP();
		
		try
		{
		    bw = Files.newBufferedWriter(Paths.get(Pfad),StandardCharsets.UTF_8,StandardOpenOption.APPEND);
		    bw.write("<Sektion>"+SEP+key+SEP+"<EOL>"+SEP+keys.keyNL);
		    for (i=0;i<postits.size();i++)
		    {
		       SchreibeScrum(bw,postits.get(i));
		    }
			bw.write("</Sektion>"+SEP+"<EOL>"+SEP+keys.keyNL);
		    bw.close();
		    System.out.println("Die Organisationen wurden erfolgreich gepseichert");
		    ok = true;
		}
		 catch  (IOException ex)
		 {
			 System.out.println("Die Organisationen konnten nicht erfolgreich gepseichert werden");
			 ok = false;
		 }

		return ok;
	}

	/**
	 * Writes a single postit as one record. A write error is returned as false instead of being
	 * thrown.
	 */
	public static boolean SchreibeScrum (BufferedWriter bw,ScrumPostit p ) 
	{
		debug.debug("OrganisationAdmin: SchreibeScrum");
		String SEP;
		boolean ok;

	    SEP = BootstrapAdmin.getSEP();
		ok = true;
		
		try
		{
		   bw.write(
				       "<OrgInit>" + SEP + p.getOrgInitial()+ SEP + 
                       "<Text>" + SEP + p.getThema() +  SEP +
                       "<ID>" + SEP + p.getAccountable() + SEP +
                       "<A>" + SEP + p.getAccountableName() + SEP +
                       "<Anhang>" + SEP + p.getEskalation() + SEP +
                       "<Status>" + SEP + p.getStatus()  + SEP + 
                       "<EOL>"+ keys.keyNL);
		}  
		catch  (IOException ex)
		{
			ok = false;
		}
		
		return ok;
	} // SchreibeScrum	
	
	

	

	
	/**
	 * Builds a comma-separated list of the initials of every organisation that has perId among its
	 * members, or an empty string if there are none. An organisation that lists the id twice
	 * appears twice.
	 */
	public static String inWelchenOrganisationenIst(int perId)
	{
		debug.debug("OrganisationAdmin :Organisation");
		int i,j;
		int id;
		Organisation o;
		String orgInitialsString="";
		
		for (i=0;i<orgList.size();i++)
		{
			o= orgList.get(i);
			for (j=0;j<o.getMembers().size();j++)
			{
				id = o.getMembers().get(j);
				if (id == perId)
				{
					orgInitialsString = orgInitialsString + ", " + o.getOrgInitial();
				}
			}	
		}
		if (!orgInitialsString.isEmpty())
			orgInitialsString = orgInitialsString.substring(2);
		return orgInitialsString;
	}
}

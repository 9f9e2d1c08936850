/*
 * Loads and saves a project's data sections through the Admin classes and keeps numbered copies of
 * a file in a Backup folder. loadDatabase restores the project header first and stops if it is not
 * valid. Otherwise it restores stakeholders, organisations, tasks and QuickClicks, logs what each
 * section's status flag reports, then disables the project menus and resets the change flags.
 * saveDatabase writes each section to the path from getProjectPath(true) and collects the names of
 * failed sections. It clears a section's changed flag only when that section was written, and zips
 * the result only when no section failed. backupDatabaseDatei copies an existing file under a
 * rotating .bakNNN name.
 */
package IO;

import Admin.AddonsAdmin;
import Admin.AufgabenAdmin;
import Admin.AufgabenUpdateAdmin;
import Admin.BootstrapAdmin;
import Admin.LessonsLearnedAdmin;
import Admin.OrganisationAdmin;
import Admin.ProjektAdmin;
import Admin.QuickClickAdmin;
import Admin.RiskAdmin;
import Admin.StakeholderAdmin;

import Mainpackage.MainController;

import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.ClassPfad;
import Objekte.Projekt;

import Threads.ThreadAufgabenBaum;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Iterator;

import javafx.stage.FileChooser;

public class BackupRestore
	{
	
	/**
	 * Reloads only the header and the stakeholders, then clears both changed flags so the reloaded
	 * state counts as unmodified.
	 */
	public static void restorePrjHeader( )
		{
		debug.debug("BackupRestore:restore");
		Projekt.restoreProjekt();
		StakeholderAdmin.restoreStakeholder()	;
		ProjektAdmin.prjChanged(false);
		ProjektAdmin.shChanged(false);
		}

	
	/**
	 * Returns the problems found, each ended by $NL, or an empty string when there are none. Only
	 * a bad header or missing stakeholders add to the text; every other section is only logged.
	 * Example: header fine, no stakeholders gives "Keine Stakeholder geladen" followed by $NL.
	 */
	public static String loadDatabase( ){
		debug.debug("BackupRestore:loadDatabase");
		String msg ="";
		String m="";
		 Projekt.restoreProjekt();

		 // Nothing after the header is read when it fails, so the returned text then holds only
		 // the header error.
		 if (!ProjektAdmin.prjOk())
		 	{
			 System.out.println("Wir brechen beimLesen ab, da die Projektdaten fehlergaft sind");
			m="Fehler beim Lesen der Projektdaten";
			debug.debug("BackupRestore:loadDatabase:>>> Projektheader nicht lesbar  - Database lesen abgebrochen");
			return msg=msg+ m+BootstrapAdmin.$NL	;
		 }
 		System.out.println("Projektheader eingelesen");
 		debug.debug("BackupRestore:loadDatabase:>>> Projektheader eingelesen");

		StakeholderAdmin.restoreStakeholder();
		if (! ProjektAdmin.shOk())
		{
			m="Keine Stakeholder geladen";
			msg=msg+m+BootstrapAdmin.$NL	;
		}	else
			{
			System.out.println(StakeholderAdmin.getStakeholderMap().size()+" Stakeholder hinterlegt");
			debug.debug("BackupRestore:loadDatabase:>>> "+StakeholderAdmin.getStakeholderMap().size()+ " stakholder hinterlegt");
			}


		OrganisationAdmin.restoreOrgs();		//ReadOrgs  auch bis zur Scrumebene
		if (! ProjektAdmin.orgOk())
			{
			System.out.println("Keine Organsiationen hinterlegt");
			debug.debug("BackupRestore:loadDatabase:>>> Keine Organsiationen hinterlegt");
			}	else
			{
			System.out.println(OrganisationAdmin.orgList.size()+" Organsiationen hinterlegt");
			debug.debug("BackupRestore:loadDatabase:>>> "+OrganisationAdmin.orgList.size()+" Organsiationen hinterlegt");
			}

		// The meeting and scrum checks below have no restore call of their own; they read whatever
		// flags restoreOrgs left behind, so they must stay after it.
		if (! ProjektAdmin.aktionenOk())
			{
			System.out.println("Keine Besprechungen mit Aktionen hinterlegt");
			debug.debug("BackupRestore:loadDatabase:>>> Orgs / Keine Besprechungen mit Aktionen hinterlegt");
			}	else
			{
			System.out.println(OrganisationAdmin.getLastMeeting()+" Besprechungsktionen hinterlegt");
			debug.debug("BackupRestore:loadDatabase:>>> Orgs / "+OrganisationAdmin.getLastMeeting()+" Besprechungsaktionen hinterlegt");
			}

		if (! ProjektAdmin.scrumOk())
			{
			System.out.println("Keine DailyScrums mit Postits hinterlegt");
			debug.debug("BackupRestore:loadDatabase:>>> Orgs / Keine DailyScrums mit Postits hinterlegt");
			}	else
			{
			System.out.println(OrganisationAdmin.getLastScrum()+" Scrums hinterlegt");
			debug.debug("BackupRestore:loadDatabase:>>> Orgs / "+OrganisationAdmin.getLastScrum()+" Scrums hinterlegt");
			}





		// The update, lessons-learned and risk checks that follow likewise depend on this call and
		// must come after it.
		AufgabenAdmin.restoreAufgaben();  //ReadAufgaben
		if (! ProjektAdmin.aufgabenOk())
				{
				System.out.println("Keine Aufgaben  hinterlegt");
				debug.debug("BackupRestore:loadDatabase:>>> Aufgaben / Keine Aufgaben  hinterlegt");
				}	else
				{
				System.out.println(AufgabenAdmin.aufgabenMap.size()+" Aufgaben  hinterlegt");
				debug.debug("BackupRestore:loadDatabase:>>> Aufgaben / "+AufgabenAdmin.aufgabenMap.size()+" Aufgaben  hinterlegt");
				}

		if (! ProjektAdmin.updOk())
				{
				System.out.println("Keine Aufgaben Updates  hinterlegt");
				debug.debug("BackupRestore:loadDatabase:>>> Aufgaben / Keine Aufgaben Updates hinterlegt");
				}	else
				{
				System.out.println(AufgabenUpdateAdmin.getLastAufgabenUpdate()+" Aufgaben Updates  hinterlegt");
				debug.debug("BackupRestore:loadDatabase:>>> Aufgaben / "+AufgabenUpdateAdmin.getLastAufgabenUpdate()+" Aufgaben Updates hinterlegt");
				}

		if (! ProjektAdmin.llOk())
				{
				System.out.println("Keine Aufgaben LL  hinterlegt");
				debug.debug("BackupRestore:loadDatabase:>>> Aufgaben / Keine Aufgaben LL  hinterlegt");
				}	else
				{
				System.out.println(LessonsLearnedAdmin.getLastLL()+" Aufgaben LL  hinterlegt");
				debug.debug("BackupRestore:loadDatabase:>>> Aufgaben / "+LessonsLearnedAdmin.getLastLL()+" Aufgaben LL  hinterlegt");
				}

		if (! ProjektAdmin.riskOk())
				{
				System.out.println("Keine Aufgaben Risiken hinterlegt");
				debug.debug("BackupRestore:loadDatabase:>>> Aufgaben / Keine Risiken  hinterlegt");
				}	else
				{
				System.out.println(RiskAdmin.getLastRisk()+" Aufgaben Risiken hinterlegt");
				debug.debug("BackupRestore:loadDatabase:>>> Aufgaben / "+RiskAdmin.getLastRisk() +" Risiken  hinterlegt");
				}



		QuickClickAdmin.restoreQC(); //ReadQCs
		if (! ProjektAdmin.qcOk())
			{
			System.out.println("Keine QuickClicks hinterlegt");
			debug.debug("BackupRestore:loadDatabase:>>> QuickClicks / Keine QuickClicks  hinterlegt");
			}	else
			{
			System.out.println(QuickClickAdmin.getStackQC().size()+" QuickClicks hinterlegt");
			debug.debug("BackupRestore:loadDatabase:>>> QuickClicks / "+ QuickClickAdmin.getStackQC().size()+" QuickClicks  hinterlegt");
			}
		// Change flags are reset last so the freshly loaded data is not treated as modified.
		MainController.MC.disableProjekteMenues(true);

		ProjektAdmin.resetChanges();
		return msg;


		 }

	
	 // SAVE DATABASE...............................................................
	 public static void saveDatabase()
	 	{
		 // Without a valid project the save ends here with only a console line and no message box.
		 if (! ProjektAdmin.prjOk())
		 	{
			System.out.println("kein Speichern, wenn kein Projekt vorhanden");
			return;
		 }
		 debug.debug("BackupRestore:saveAllDatabases()");
		 // A locked project makes the save return silently, without a message and without touching
		 // any flag.
		 if (LockProjekt.wasProjektLocked())
		 	{
			 return;
		 	}
		  // Shows the hint box again on each pass until ThreadAufgabenBaum reports the task tree
		  // ready, so the sections below are only written after that point.
		  while (!ThreadAufgabenBaum.isAufgabenBaumRdy()) {
			hinweisBox.hinweisBox(false, "Bitte Warten!", "Bitten warten Sie, bis " +
					"die Software bereit ist (das kann einige Sekunden aber auch über 1 Minute Dauer)" +
					" und klicken Sie den OK Button dann nochmals");
		  }

		// Meldung gathers the names of failed sections. Each changed flag is cleared only on
		// success, so a failed section stays marked for the next save.
		boolean ok=true;
		String Meldung="";
		//SAVE ACTIONS
		String pfad= BootstrapAdmin.getProjectPath(true);
		if (ProjektAdmin.prjOk())  //bin ich noch in einem gültigen Projekt?
			{
			if (! ProjektAdmin.backupProjektHeader(pfad))
				{
				Meldung=Meldung+"<Header Daten>";
				}	else
				{ProjektAdmin.prjChanged(false);ProjektAdmin.prjOk(true);}

			if (! StakeholderAdmin.backupStakeholder(pfad))
				{
				Meldung=Meldung+"<Stakeholder Daten>";
				}	else
				{ProjektAdmin.shChanged(false);}


			if (! OrganisationAdmin.backupOrgs(pfad))
				{
				Meldung=Meldung+"<OrgDaten>";
				}	else
				{ProjektAdmin.orgChanged(false);}


			ok=true;
			// Actions are saved per organisation, and only for organisations whose root task has
			// children. ok is ANDed, so one failing organisation marks the whole meeting section
			// as failed.
			for(int i = 0; i< OrganisationAdmin.orgList.size(); i++) {
				if (OrganisationAdmin.orgList.get(i).getRootAufgabe().getChildren()  != null   &&
					OrganisationAdmin.orgList.get(i).getRootAufgabe().getChildren().size() >0)
				 {
				 ok&=OrganisationAdmin.backupActions(pfad, OrganisationAdmin.orgList.get(i).getRootAufgabe().getChildren());
				 OrganisationAdmin.orgList.get(i).setAktionenAvailable(true);
				 }
			}


			if (! ok)
				{
				Meldung=Meldung+"<Besprechungsdaten>";
				}	else
				{ProjektAdmin.aktionenChanged(false);}

			ok=true;

			// Scrum post-its work the same way. Organisations with an empty post-it list are
			// skipped and keep their scrum-available state.
			for(int i = 0; i< OrganisationAdmin.orgList.size(); i++) {
				if (OrganisationAdmin.orgList.get(i).getPostits().size() >0)
					{
					ok&=OrganisationAdmin.backupScrum(pfad, OrganisationAdmin.orgList.get(i).getPostits());
					OrganisationAdmin.orgList.get(i).setScrumAvailable(true);
					}
				}



			if (! ok)
				{
				Meldung=Meldung+"Daily Scrum Daten>";
				}	else
				{ProjektAdmin.scrumChanged(false);}


			if (! AufgabenAdmin.backupAufgaben(pfad))
				{
				Meldung=Meldung+"Aufgaben Daten";
				}	else
				{ProjektAdmin.aufgabenChanged(false);}


			// The same values collection is walked four times: for updates, addons, lessons
			// learned and risks. Each loop only sets ok to false and never breaks, so every task
			// is attempted even after a failure.
			Collection<Aufgabe> aufgabens = AufgabenAdmin.aufgabenMap.values();

			Iterator<Aufgabe> ita = aufgabens.iterator();
			ok=true;
			Aufgabe aufgabe;
			while (ita.hasNext())
			 {
			 aufgabe=ita.next();
			 if (! AufgabenUpdateAdmin.backupAufgabenUpdates(pfad,aufgabe))
				  {
				  ok=false;
				  }
			 }
			if (!ok)
				{
				Meldung=Meldung+"<Aufgaben Update Daten>";
				}	else
				{ProjektAdmin.updChanged(false);}
			 
			 
			Iterator<Aufgabe> itb = aufgabens.iterator();
			boolean updOk = ok;  // die Addons setzen den Update-Status nur zurück, wenn auch die Updates gespeichert sind
			ok=true;
			while (itb.hasNext())
			  {
			  aufgabe=itb.next();
			  if (! AddonsAdmin.backupAddons(pfad,aufgabe))
				   {
				   ok=false;
				   }
			  }
			 
			// When the addons succeed, updChanged(!updOk) still leaves the update flag set if the
			// update pass failed. When the addons fail, the flag keeps whatever the update pass
			// left.
			if (!ok)
				{
				Meldung=Meldung+"<Aufgaben Addons Daten>";
				}	else
				{ProjektAdmin.updChanged(!updOk);}
			 
			 
			Iterator<Aufgabe> itc = aufgabens.iterator();
			ok=true;
			while (itc.hasNext())
			  {
			  aufgabe=itc.next();
			  if (! LessonsLearnedAdmin.backupLessonsLearned(pfad,aufgabe))
				   {
				   ok=false;
				   }
			  }
			if (!ok)
				{
				Meldung=Meldung+"<Aufgaben LL Daten>";
				}	else
				{ProjektAdmin.llChanged(false);}
			 
			 
			Iterator<Aufgabe> itd = aufgabens.iterator();
			ok=true;
			while (itd.hasNext())
			  {
			  aufgabe=itd.next();
			  if (! RiskAdmin.backupRisk(pfad,aufgabe))
				   {
				   ok=false;
				   }
			  }
			if (!ok)
				{
				Meldung=Meldung+"<Aufgaben Risk Daten>";
				}	else
				{ProjektAdmin.riskChanged(false);}


			// The QuickClick queue has no changed flag handled here; a failure only adds to the
			// message.
			if (! QuickClickAdmin.backupQC(pfad))
				{
				Meldung=Meldung+"<QC Queue>";
				}

 		} else
			{
			Meldung=Meldung+"<Ungültiges Projekt>";  //letzte Meldung
			} //ende "Prj ok"


		//auswerten
		if (!Meldung.isEmpty())
		 {
		 // A single error box lists every failed section, and in that case the zip step does not
		 // run.
		 hinweisBox.hinweisBox(false,"Fehler","Fehler beim Speichern folgender Sektionen: "+Meldung );
		 } else {
				// ZipFile.doZip gets the section path and getProjectPath(false). All change flags
				// are reset only if it throws no IOException.
				boolean zipOk = true;
				try {
					ZipFile.doZip(pfad,BootstrapAdmin.getProjectPath(false));
				} catch (IOException e) {
					System.out.println(e.getLocalizedMessage());
					zipOk = false;
				}
				if (zipOk) ProjektAdmin.resetChanges();
				else {
					ProjektAdmin.prjChanged(true);  // nichts ist in der Projektdatei: weiter als geändert markieren
					hinweisBox.hinweisBox(false,"Fehler","Fehler beim Speichern folgender Sektionen: <Projektdatei>");
				}
			}
		}  //ende save

	///backup
	
	static String makeBackupName(Integer version, String originalPfad) 
		{
		// Pads the version to three digits and puts ".bak" plus it in place of ".acdoc". Example:
		// 7 with "d/Backup/p.acdoc" gives "d/Backup/p.bak007". Versions of 1000 or more get no
		// padding. Every ".acdoc" in the path is replaced, and a path without one comes back
		// unchanged.
		String extension=version.toString();
		if (extension.length() == 1) extension="00"+extension;
		else
			if (extension.length() == 2) extension="0"+extension;
		extension=".bak"+extension;
		return originalPfad.replace(".acdoc",extension);
		}



	 /**
	  * Copies an existing file into a Backup folder beside it as .bakNNN, with NNN from 1 to 99.
	  * It returns false when the original is missing or the copy fails. The slot is one past the
	  * highest-numbered backup newer than the first one found, wrapping from 99 to 1, and that
	  * slot is overwritten.
	  */
	 public static boolean backupDatabaseDatei(ClassPfad originalPfad)
		 {
		 debug.debug("ZeilenDatenbank :backupDatabaseDatei"+originalPfad);
		 // This is the unversioned template; makeBackupName turns it into the concrete slot name.
		 String bakFilePath = 	Paths.get( originalPfad.getDir()).resolve("Backup").resolve(originalPfad.getName()).toString();
		 Integer	version=0;
		 File file=null;

		 boolean ok = true;
		 File originalFile = new File(originalPfad.getAbsolute());			//Vorhandensein der Orginal Datei prüfen

		 long dat1=0;
		 long dat2=0;

		 if (originalFile.exists())
		 	{
			version=1;
			Integer	maxVer=0;
			// Finds the first existing slot from 1 upward; afterwards version is one past it.
			// Example: only .bak003 exists, so dat1 is set at 3, the loop exits with version 4,
			// and maxVer starts at 3.
			while (version< 100 && dat1 ==0)
			 {
			 file = new File(makeBackupName(version, bakFilePath));
			 if (file.exists()) dat1=file.lastModified();
			 version++;
			 }

			 // With no backups yet, the first copy goes to .bak001.
			 if (dat1 == 0) {
							bakFilePath =	makeBackupName(1, bakFilePath);
							} else {
							maxVer=version-1;
            // Later slots are compared with dat1, the first backup's time, which never changes.
            // Example: .bak001 is the oldest and .bak005 and .bak009 are newer, so maxVer ends at
            // 9 and the copy goes to .bak010.
            while (version< 100 )
			 {
			 file = new File(makeBackupName(version, bakFilePath));
			 if (file.exists())
				 {
				 dat2 = file.lastModified();
				 if (dat2 > dat1) maxVer=version;
				 }
			 version++;
			 }

			// Slot 99 wraps to 1; any other slot moves one up, so maxVer 12 gives .bak013.
			if (maxVer==99) maxVer=1;
			else maxVer++;

			bakFilePath =	makeBackupName(maxVer, bakFilePath);
			} //ende maxver

			 Path src = Paths.get(originalPfad.getAbsolute());
			 Path dest = Paths.get(bakFilePath);
			try {
				// REPLACE_EXISTING lets a rotated slot be overwritten. COPY_ATTRIBUTES carries the
				// original's last-modified time onto the copy, so the ranking above compares the
				// saved file's times, not when each backup was made.
				Files.copy(src, dest, StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
				System.err.println( e.getLocalizedMessage()); ok=false; }
				} else
					{
					// A missing original gives false and nothing is copied.
					ok=false;
					}

		 return ok;
		 }

	/**
	 * Makes sure DirectoryInUse/Backup exists, creating any missing parent directories too. A
	 * failure is only printed to stderr.
	 */
	public static void createBackupDir() {
		//Creating a File chooser
		final FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Projekt auswählen");

		String DirectoryInUse = BootstrapAdmin.getDirectoryInUse();
		File fileA = new File(Paths.get(DirectoryInUse).resolve("Backup").toString());

		if (fileA.exists()) {
			System.out.println("Prima");
		} else
			{
			try {
				Path path = Paths.get(DirectoryInUse).resolve("Backup");
				Files.createDirectories(path);
			} catch (IOException e) {
				System.err.println("Failed to create directory!" + e.getMessage());
			}
		}
	}
}

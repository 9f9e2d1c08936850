/*
 * Tracks two flags for each tab (Reiter) of the open project: whether the tab is OK and whether it
 * has unsaved changes. The main window's indicators are kept in step with these flags. Each setter
 * stores its flag in the nested ProjektOnlineStatus holder, calls the matching radio method on
 * MainController.MC and then logs, so MC must exist before any setter runs. Getters only log and
 * return a flag, and xChanged combines the ten change flags. The class also holds the current
 * Projekt, tears the session down on close, and writes the project header section to a file,
 * clearing the header's change flag once that write succeeds.
 */
package Admin;

import IO.Fehlerodes;
import IO.LockProjekt;
import IO.keys;

import Mainpackage.MainController;

import FenteMex.debug;

import Objekte.Projekt;

import Tools.Datum;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ProjektAdmin {

	public static ProjektAdmin pA;
	/**
	 * The project that setAktPrj, closeProjekt's callers and backupProjektHeader work on; it is
	 * null until setAktPrj runs, and backupProjektHeader dereferences it without a check.
	 */
	private static Projekt aktPrj;

	/**
	 * Every member of ProjektOnlineStatus is static, so the flags are reached through the class
	 * name and never through this field.
	 */
	public static ProjektOnlineStatus Pos;
	/**
	 * Flag holder whose fields are private static; the enclosing class can still read and write
	 * them, and every flag starts false, so a fresh start reports no tab OK and none changed.
	 */
	public final static class ProjektOnlineStatus {
		// Reiter OK ?
		private static boolean  ProjektheaderOk     =false;
		private static boolean  StakeholderOk       =false;
		private static boolean  OrganisationenOk    =false;
		private static boolean  AufgabenOk          =false;
		private static boolean  UpdatesOk           =false;
		private static boolean  QcOk                =false;
		private static boolean  LLOk                =false;
		private static boolean  RiskOk              =false;
		private static boolean  ScrumOk             =false;
		private static boolean  AktionenOk          =false;
		// Reiter Geaendert ?
		private static boolean  ProjektheaderChanged      =false;
		private static boolean  StakeholderChanged        =false;
		private static boolean  OrganisationenChanged     =false;
		private static boolean  AufgabenChanged           =false;
		private static boolean  UpdatesChanged            =false;
		private static boolean  QcChanged                 =false;
		private static boolean  LLChanged                 =false;
		private static boolean  RiskChanged               =false;
		private static boolean  ScrumChanged              =false;
		private static boolean  AktionenChanged           =false;
	}

	/**
	 * Sets the OK flag of seven tabs (header, stakeholder, organisations, tasks, updates, LL and
	 * risk) through their setters, so each indicator follows; the QC, actions and scrum OK flags
	 * are left as they are.
	 */
	public static void allOk(boolean ok) {
		                prjOk( ok);
		                 shOk( ok);
		                orgOk( ok);
		           aufgabenOk( ok);
		                updOk( ok);
		                 llOk( ok);
		               riskOk( ok);
	}



	/**
	 * Pattern shared by the ten OK setters: store the flag, mirror it to the window's matching
	 * radio indicator, then log; because the field is written first, a missing controller throws
	 * after the flag has already changed.
	 */
	public static void    prjOk(boolean ok) {ProjektOnlineStatus.    ProjektheaderOk=ok; MainController.MC.radioPrjOk(ok); debug.debug("ProjektAdmin: prjOk "+ok);}
	public static void     shOk(boolean ok) {ProjektOnlineStatus.     StakeholderOk=ok; MainController.MC.radioShOk(ok); debug.debug("ProjektAdmin: shOk "+ok);}
	public static void    orgOk(boolean ok) {ProjektOnlineStatus.  OrganisationenOk=ok; MainController.MC.radioOrgOk(ok); debug.debug("ProjektAdmin: orgOk "+ok);}
	public static void aufgabenOk(boolean ok) {ProjektOnlineStatus.        AufgabenOk=ok; MainController.MC.radioAufgabenOk(ok);     debug.debug("ProjektAdmin: aufgabenOk "+ok);}
	public static void    updOk(boolean ok) {ProjektOnlineStatus.         UpdatesOk=ok; MainController.MC.radioUpdOk(ok); debug.debug("ProjektAdmin: updOk "+ok);}
	public static void     qcOk(boolean ok) {ProjektOnlineStatus.              QcOk=ok; MainController.MC.radioQcOk(ok); debug.debug("ProjektAdmin: qcOk "+ok);}
	public static void     llOk(boolean ok) {ProjektOnlineStatus.              LLOk=ok; MainController.MC.radioLlOk(ok); debug.debug("ProjektAdmin: llOk "+ok);}
	public static void   riskOk(boolean ok) {ProjektOnlineStatus.            RiskOk=ok; MainController.MC.radioRiskOk(ok); debug.debug("ProjektAdmin: riskOk "+ok);}
	public static void   aktionenOk(boolean ok) {ProjektOnlineStatus.        AktionenOk=ok; MainController.MC.radioAktionenOk(ok); debug.debug("ProjektAdmin: AktionenOk "+ok);}
	public static void   scrumOk(boolean ok) {ProjektOnlineStatus.           ScrumOk=ok; MainController.MC.radioScrumOk(ok); debug.debug("ProjektAdmin: crumOk "+ok);}


	/**
	 * Same store, mirror, log pattern for the ten change flags; passing false clears the indicator
	 * as well as the field.
	 */
	public static void    prjChanged(boolean changed) {ProjektOnlineStatus.    ProjektheaderChanged=changed; MainController.MC.radioPrjChanged(changed); debug.debug("ProjektAdmin: prjChanged "+changed);}
	public static void    shChanged(boolean changed) {ProjektOnlineStatus.     StakeholderChanged=changed; MainController.MC.radioShChanged(changed); debug.debug("ProjektAdmin: shChanged "+changed);}
	public static void    orgChanged(boolean changed) {ProjektOnlineStatus.  OrganisationenChanged=changed; MainController.MC.radioOrgChanged(changed); debug.debug("ProjektAdmin: orgChanged "+changed);}
	public static void    aufgabenChanged(boolean changed) {ProjektOnlineStatus.        AufgabenChanged=changed; MainController.MC.radioAufgabenChanged(changed);     debug.debug("ProjektAdmin: aufgabenChanged "+changed);}
	public static void    updChanged(boolean changed) {ProjektOnlineStatus.         UpdatesChanged=changed; MainController.MC.radioUpdChanged(changed); debug.debug("ProjektAdmin: updChanged "+changed);}
	public static void     qcChanged(boolean changed) {ProjektOnlineStatus.              QcChanged=changed; MainController.MC.radioQcChanged(changed); debug.debug("ProjektAdmin: qcChanged "+changed);}
	public static void     llChanged(boolean changed) {ProjektOnlineStatus.              LLChanged=changed; MainController.MC.radioLlChanged(changed); debug.debug("ProjektAdmin: llChanged "+changed);}
	public static void   riskChanged(boolean changed) {ProjektOnlineStatus.            RiskChanged=changed; MainController.MC.radioRiskChanged(changed); debug.debug("ProjektAdmin: riskChanged "+changed);}
	public static void   aktionenChanged(boolean changed) {ProjektOnlineStatus.        AktionenChanged=changed; MainController.MC.radioAktionenChanged(changed); debug.debug("ProjektAdmin: AktionenChanged "+changed);}
	public static void   scrumChanged(boolean changed) {ProjektOnlineStatus.           ScrumChanged=changed; MainController.MC.radioScrumChanged(changed); debug.debug("ProjektAdmin: ScrumChanged "+changed);}


	/**
	 * The flag getters only log and read, so asking for a flag never touches the window.
	 */
	public static boolean prjChanged() {debug.debug("ProjektAdmin: prjChanged?");	return ProjektOnlineStatus.  ProjektheaderChanged;}
	public static  boolean shChanged() {debug.debug("ProjektAdmin: shChanged?" );	return ProjektOnlineStatus.   StakeholderChanged;}
	public static boolean orgChanged() {debug.debug("ProjektAdmin: orgChanged?");	return ProjektOnlineStatus.OrganisationenChanged;}
	public static boolean aufgabenChanged() {debug.debug("ProjektAdmin: aufgChanged?");	return ProjektOnlineStatus.AufgabenChanged;}
	public static boolean updChanged() {debug.debug("ProjektAdmin: updChanged?");   return ProjektOnlineStatus.UpdatesChanged ;}
	public static boolean qcChanged() {debug.debug("ProjektAdmin: qcChanged?");	return ProjektOnlineStatus.QcChanged;}
	public static boolean llChanged() {debug.debug("ProjektAdmin: llChanged?");	return ProjektOnlineStatus.LLChanged;}
	public static boolean riskChanged() {debug.debug("ProjektAdmin: riskChanged?");	return ProjektOnlineStatus.RiskChanged;}
	public static boolean aktionenChanged() {debug.debug("ProjektAdmin: AktionenChanged?");	return ProjektOnlineStatus.AktionenChanged;}
	public static boolean scrumChanged() {debug.debug("ProjektAdmin: ScrumChanged?");	return ProjektOnlineStatus.ScrumChanged;}



	/**
	 * Uses non-short-circuit | over all ten change flags; the result is true if at least one tab
	 * has unsaved changes, for example only RiskChanged true gives true.
	 */
	public static boolean xChanged() {
		debug.debug("ProjektAdmin: x = anyThing Changed?");
		boolean x=
				  ProjektOnlineStatus.  ProjektheaderChanged	|  ProjektOnlineStatus.   StakeholderChanged
				| ProjektOnlineStatus.OrganisationenChanged		|   ProjektOnlineStatus.AufgabenChanged
				| ProjektOnlineStatus.UpdatesChanged 			| ProjektOnlineStatus.QcChanged
				| ProjektOnlineStatus.LLChanged 				| ProjektOnlineStatus.RiskChanged
				| ProjektOnlineStatus.AktionenChanged 			| ProjektOnlineStatus.ScrumChanged
				;
		return x;
	}


	/**
	 * Clears each change flag through its setter rather than the field, so every indicator in the
	 * window is reset too.
	 */
	public static void resetChanges() {
		debug.debug("ProjektAdmin: resetChanges");
		prjChanged(false);
		shChanged(false);
		orgChanged(false);
		aufgabenChanged(false);
		updChanged(false);
		qcChanged(false);
		llChanged(false);
		riskChanged(false);
		aktionenChanged(false);
		scrumChanged(false);
	}
	/**
	 * Clears all ten OK flags through their setters, covering QC, actions and scrum that allOk
	 * leaves untouched.
	 */
	public static void resetOk() {
		debug.debug("ProjektAdmin: resetChanges");
		prjOk(false);
		shOk(false);
		orgOk(false);
		aufgabenOk(false);
		updOk(false);
		qcOk(false);
		llOk(false);
		riskOk(false);
		aktionenOk(false);
		scrumOk(false);
	}
	public static boolean prjOk() {debug.debug("ProjektAdmin: prjOk?");	return ProjektOnlineStatus.  ProjektheaderOk;}
	public static  boolean shOk() {debug.debug("ProjektAdmin: shOk?");   return ProjektOnlineStatus.   StakeholderOk;}
	public static boolean orgOk() {debug.debug("ProjektAdmin: orgOk?");	return ProjektOnlineStatus.OrganisationenOk;}
	public static boolean aufgabenOk() {debug.debug("ProjektAdmin: aufgOk?");	return ProjektOnlineStatus.AufgabenOk;}
	public static boolean updOk() {debug.debug("ProjektAdmin: updChanged?");	return ProjektOnlineStatus.UpdatesOk;}
	public static  boolean qcOk() {debug.debug("ProjektAdmin: qcChanged?");    return ProjektOnlineStatus.QcOk;}
	public static  boolean llOk() {debug.debug("ProjektAdmin: llChanged?");    return ProjektOnlineStatus.LLOk;}
	public static  boolean riskOk() {debug.debug("ProjektAdmin: riskChanged?");    return ProjektOnlineStatus.RiskOk;}
	public static boolean aktionenOk() {debug.debug("ProjektAdmin: AktionenChanged?");	return ProjektOnlineStatus.AktionenOk;}
	public static boolean scrumOk() {debug.debug("ProjektAdmin: ScrumChanged?");    return ProjektOnlineStatus.ScrumOk;}


	/**
	 * Returns null before the first setAktPrj call.
	 */
	public static Projekt  getAktPrj() {
		return aktPrj;
	}


	/**
	 * Stores the project, then gives it the directory BootstrapAdmin reports as in use and a
	 * database name equal to its own name, so a project named X gets database name X; a null
	 * argument throws after the field has already been replaced.
	 */
	public static void setAktPrj(Projekt newAktPrj) {
		aktPrj=newAktPrj;
		aktPrj.setServerVerzeichnis(BootstrapAdmin.getDirectoryInUse());
		aktPrj.setDatabaseName(aktPrj.getName());
		aktPrj = newAktPrj;
	}

	public ProjektAdmin() {
		debug.debug("ProjektAdmin:ProjektAdmin");
	}

    /**
     * The lock is released only when LockProjekt.wasProjektLocked() returns false. With
     * herunterfahren true nothing else happens; otherwise the session state is reset and the
     * window is cleared.
     */
    public static void closeProjekt( boolean herunterfahren) {
    	if (!LockProjekt.wasProjektLocked()) LockProjekt.unLockProjekt();
    	if (!herunterfahren) {
    		// Lock status and both flag sets are reset before the window is cleared, so the
    		// indicators are already off when the logo is shown again.
    		LockProjekt.resetLockStatus();
    		resetChanges();
    		resetOk();
    		MainController.MC.logout();
    		MainController.MC.clearStakeholderInfos();
    		MainController.MC.clearPies();
    		MainController.MC.showProjektInfo();
    		MainController.MC.clearInfoBlocks();
    		MainController.MC.disableProjekteMenues(false);
    		MainController.MC.showLogo();
    		// Runs last, after all window cleanup calls have finished.
    		BootstrapAdmin.loescheProjektPfad();
    	}
    }

	/**
	 * Writes the header section as an opening marker line, then name, description, leader id,
	 * start and planned end dates (formatted with Datum.formatter) and logo, each as tag, SEP,
	 * value, SEP, all on one line ended by <EOL> and keyNL, then a closing line.
	 * Files.newBufferedWriter creates the file or truncates an existing one. Returns true only
	 * when no IOException occurs.
	 */
	public static boolean backupProjektHeader(String fileName) {

		// SEP is fetched once so that the debug trace and the file use the same separator.
		String SEP=BootstrapAdmin.getSEP();
		 // The trace repeats the exact text before the file is opened, so the log shows the
		 // intended content even when the write fails.
		 debug.debug("ProjektAdmin: backupProjektHeader"+"vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
		 debug.debug("<Sektion>"+SEP+"<SektionPH>"+SEP + "<EOL>" + keys.keyNL);
		 debug.debug("<Projektname>"+SEP+aktPrj.getName() +SEP);
		 debug.debug("<Beschreibung>"+SEP+aktPrj.getBeschreibung() +SEP);
		 debug.debug("<ProjektleitungId>"+SEP+aktPrj.getProjektLeiterId() +SEP);
		 debug.debug("<Startdatum>"+SEP+aktPrj.getStartD().format(Datum.formatter)+ SEP);
		 debug.debug("<Enddatum>"+SEP+aktPrj.getPlanD().format(Datum.formatter) +  SEP);
		 debug.debug("<Logo>"+SEP+aktPrj.getLogo()+SEP + "<EOL>"+keys.keyNL);
		 debug.debug("</Sektion>"+SEP + "<EOL>"+keys.keyNL);
		 boolean ok=true;
		// Precondition: aktPrj and its start and planned end dates must be non-null; a
		// NullPointerException is not caught here and propagates instead of returning false.
		try {          
            BufferedWriter bw = Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8);
			 bw.write("<Sektion>"+SEP+"<SektionPH>"+SEP + "<EOL>" + keys.keyNL);
			 bw.write("<Projektname>"+SEP+aktPrj.getName() +SEP);
			 bw.write("<Beschreibung>"+SEP+aktPrj.getBeschreibung() +SEP);
			 bw.write("<ProjektleitungId>"+SEP+aktPrj.getProjektLeiterId() +SEP);
			 bw.write("<Startdatum>"+SEP+aktPrj.getStartD().format(Datum.formatter)+ SEP);
			 bw.write("<Enddatum>"+SEP+aktPrj.getPlanD().format(Datum.formatter) +  SEP);
			 bw.write("<Logo>"+SEP+aktPrj.getLogo()+SEP + "<EOL>"+keys.keyNL);
			bw.write("</Sektion>"+SEP + "<EOL>"+keys.keyNL);
			bw.close();
		} catch (IOException e) {
			// The IOException is handed to Fehlerodes.feedback and the method reports failure
			// through ok rather than rethrowing.
			Fehlerodes.feedback(e);
			ok=false;
		}
		// Only a completed write clears the header change flag, so after a failed backup xChanged
		// and prjChanged still report the header as changed.
		if (ok) prjChanged(false);
		return ok;
	}}

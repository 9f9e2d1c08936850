/*
 * Keeps every task of the open project in the static aufgabenMap, keyed by dotted id, and links
 * those tasks into a parent/child tree whose top level is the observable list aufgabenBaum under a
 * synthetic root task. A load goes through restoreAufgaben: it decodes the task section of the
 * line database, attaches updates, lessons learned, risks and addons to each task, then builds the
 * tree with newAufgabenBaum. Later edits go through mountAufgabe and disMountAndDeleteAufgabe. The
 * class also computes per-person or project-wide status statistics, lists RACI involvements,
 * writes tasks back to a backup file and exports a RACI table. Most state is static and shared, so
 * constructing an instance resets the map and tree for every caller.
 */
package Admin;

import IO.Fehlerodes;
import IO.ZeilenDatenbank;
import IO.keys;

import Mainpackage.AufgabenController;

import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.Person;
import Objekte.RACI;
import Objekte.RACITableEntry;

import Threads.ThreadAufgabenBaum;

import Tools.Datum;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class AufgabenAdmin {
	
	/*
	 * AufgabenAdmin ist primär verantwortlich für die Datenhaltung aller Aufgaben, 
	 * daher werden die Aufgaben in aufgabenMap gehalten.
	 * Darüber hinaus bietet AufgabenAdmin die FXCollection <Aufgabe> aufgabenBaum, die für die Darstellung
	 * in Listen und Bäumen benötigt wird.
	 */
	private static boolean blinker=false;
	/**
	 * Returned by getProgress; nothing in this class assigns it, so it stays 0 unless set
	 * elsewhere.
	 */
	private static double progress=0;
	@SuppressWarnings("static-access")
	/*
	 * Methode, die benutzt wird, um den Fortschritt beim Laden der Datenbank
	 * zu erhalten
	 */
	public static double getProgress() {return progress;}
	
	// newDataFormat zeigt an, ob ein neues DB-Format vorliegt oder nicht
	public static boolean newDataFormat=false;
	
	// Genau eine Wurzel für die Aufgabenstruktur
	private static Aufgabe RootAufgabe;
	
	/**
	 * Every task keyed by its id string, for example "3" for a top-level task and "3.2" for the
	 * second child of task 3. Tree building relies on ids following this dotted scheme.
	 */
	public static HashMap<String, Aufgabe> aufgabenMap;
	/**
	 * Top-level tasks in display order; the root task uses this same list as its children, so
	 * adding here also adds under the root.
	 */
	public static ObservableList<Aufgabe> aufgabenBaum;
	
	/**
	 * Rebuilt by each newAufgabenBaum or reNewAufgabenBaum call, so a reference held from earlier
	 * points to an older root.
	 */
	public static Aufgabe getRootAufgabe() {return RootAufgabe;}
	
	// Wurzel für die RACI-Darstellung
	public static Aufgabe RACIroot=null;
	
	//Wir sind immer wieder an den statischen AufgabenStatistiken interessiert:
	public static class AufgabenStatistik {
		public int anzAufgaben;
		public int redAufgaben;
		public int greenAufgaben;
		public int yellowAufgaben;
		public int undefinedAufgaben;
		public int anzOrglevel;

		public int gestartetAufgaben;
		public int zugeordnetAufgaben;
		public int fragenAufgaben;
		public int abgezeichnetAufgaben;
		public int pausiertAufgaben;
		public int undefiniertAufgaben;
		public int beendetAufgaben;
		
		// inPlan: Aufgaben, deren Enddatum noch in der Zukunft liegt (Tage bis > 0)
		public int inPlan;
		// inTime: Aufgaben, deren Enddatum überschritten ist und die beendet sind
		public int inTime;
		// verzögert um bis  10% vom Geplanten
		public int late10;
		// verzögert um bis  25% vom Geplanten
		public int late25;
		// verzögert um bis  50% vom Geplanten
		public int late50;
		// verzögert um mehr als  50% vom Geplanten
		public int veryLate;

	}

	/**
	 * Shared cursors for the pairwise scans in the tree builders. it1 stays at the outer index and
	 * resetIterators places it2 one element past it. backupAufgaben also reassigns it1.
	 */
	private static Iterator<Aufgabe>it1=null;
	private static Iterator<Aufgabe>it2=null;


	//Die internen Iteratoren werden so deklariert, 
	//dass  sie im Einzelfall alloziiert werden.
	private static Collection<Aufgabe>aufgaben;

	/**
	 * Snapshots of the ProjektAdmin changed flags and, further down, the ok flags, filled by
	 * startLaufLicht.
	 */
	private boolean savprjChanged;
		private boolean savshChanged;
	private boolean savorgChanged;
	private boolean savaufgabenChanged;
	private boolean savupdChanged;
	private boolean savqcChanged;
	private boolean savllChanged;
	private boolean savriskChanged;
	private boolean savaktionenChanged;
	private boolean savscrumChanged;
	
	
	private boolean savprjOk;
	private boolean savshOk;
	private boolean savorgOk;
	private boolean savaufgabenOk;
	private boolean savupdOk;
	private boolean savqcOk;
	private boolean savllOk;
	private boolean savriskOk;
	private boolean savaktionenOk;
	private boolean savscrumOk;
	
	private static final String $$leitungloeschen =
			"Sie können die Leitung der Projektstruktur nicht löschen ";
	
	/**
	 * Copies the ten changed flags and the ten ok flags from ProjektAdmin into this instance. The
	 * values can then be compared or restored after an operation that alters them.
	 */
	private void startLaufLicht() {
		savprjChanged=ProjektAdmin.prjChanged();
		savshChanged=ProjektAdmin.shChanged();
		savorgChanged=ProjektAdmin.orgChanged();
		savaufgabenChanged=ProjektAdmin.aufgabenChanged();
		savupdChanged=ProjektAdmin.updChanged();
		savqcChanged=ProjektAdmin.qcChanged();
		savllChanged=ProjektAdmin.llChanged();
		savriskChanged=ProjektAdmin.riskChanged();
		savaktionenChanged=ProjektAdmin.aktionenChanged();
		savscrumChanged=ProjektAdmin.scrumChanged();

		
		savprjOk=ProjektAdmin.prjOk();
		savshOk=ProjektAdmin.shOk();
		savorgOk=ProjektAdmin.orgOk();
		savaufgabenOk=ProjektAdmin.aufgabenOk();
		savupdOk=ProjektAdmin.updOk();
		savqcOk=ProjektAdmin.qcOk();
		savllOk=ProjektAdmin.llOk();
		savriskOk=ProjektAdmin.riskOk();
		savaktionenOk=ProjektAdmin.aktionenOk();
		savscrumOk=ProjektAdmin.scrumOk();
	}
	
	// Aufgabenkonstruktor
	public  AufgabenAdmin() {
		debug.debug("AufgabenAdmin: AufgabenAdmin");
		// Replaces the map with a fresh empty one. The tree list is cleared in place instead of
		// replaced, so views already bound to aufgabenBaum keep working.
		aufgabenMap = new HashMap<String, Aufgabe>();
		if (aufgabenBaum != null) aufgabenBaum.clear();
		else aufgabenBaum = FXCollections.observableArrayList();
	}
	
	/**
	 * Rebuilds it2 from aufgaben so it sits at position start+1. For start=2, it2 skips three
	 * elements and next() yields the fourth. The collection must hold at least start+1 elements,
	 * or next() throws NoSuchElementException. Each call walks from the beginning, so one full
	 * scan costs quadratic time in the number of tasks.
	 */
	private static void resetIterators(int start) {
		it2 =aufgaben.iterator();
		it2.next(); // it2 beginnt eine Position hinter it1
		for (int i=0;i<start;i++) 
			it2.next();
	}

	
	
	/**
	 * Used for a new project that has a single base task. It creates a fresh root for the current
	 * project and hangs the given task directly under it, without consulting aufgabenMap.
	 */
	public static void newAufgabenBaum(Aufgabe aufgabe) {
		
		/* Bei neuen Projektdaten (incl. erzeugter DB) wird die Basisaufgabe geliefert, und dies
		 * ist die erste Aufgabe im Aufgabenbaum. Sie wird unter der Wurzel eingehängt.
		 */
		debug.debug("AufgabenAdmin: newAufgabenBaum");
		// The root is not stored in aufgabenMap; it only acts as father of the top-level tasks.
		RootAufgabe = new Aufgabe(ProjektAdmin.getAktPrj());
		RootAufgabe.setChildren(aufgabenBaum);
		aufgabe.setFather(RootAufgabe);
		aufgabenBaum.add(aufgabe);
		return;
	}
	
	/**
	 * Expects aufgabenMap to be filled and aufgabenBaum to be empty, because top-level tasks are
	 * appended without a duplicate check. Children are appended with no duplicate check either, so
	 * repeating the call on an already linked map adds each child twice; reNewAufgabenBaum is the
	 * variant that checks.
	 */
	public static void newAufgabenBaum() {
		
		/* Baut den Aufgabenbaum aus aufgabenMap auf: zuerst werden die Aufgaben der obersten Ebene
		 * unter der Wurzel eingehängt, dann alle Kinder unter ihren Vätern.
		 */
		debug.debug("AufgabenAdmin: newAufgabenBaum");
		RootAufgabe = new Aufgabe(ProjektAdmin.getAktPrj());
		RootAufgabe.setChildren(aufgabenBaum);
		System.out.println("Erstelle Aufgabenbaum:>>>");
		double anzAufgaben=0; double anzMax=aufgabenMap.size();
		// Top-level ids are those with no dot. Their largest numeric value bounds the loop below,
		// so gaps such as ids 1, 2 and 5 still reach 5. An empty map gives 0 and the loop is
		// skipped.
		int maxId=aufgabenMap.keySet().stream().filter(k->!k.contains(".")).mapToInt(Integer::parseInt).max().orElse(0);
		// Walks ids in numeric order, so aufgabenBaum lists top-level tasks as 1, 2, 3 and so on,
		// regardless of HashMap iteration order.
		for (int i=1;i<=maxId;i++) {
			String si = Integer.toString(i);
			Aufgabe a = aufgabenMap.get(si);
			if (a != null) {
				a.setFather(RootAufgabe);
				aufgabenBaum.add(a);
				anzAufgaben++;
			}
		}
		
		// Schritt 1 in 2:
		int startIndex=0;
		// HashMap values come in no defined order. The pass over ordered pairs (f earlier, c
		// later) is therefore followed by a second pass with the roles swapped. Together the two
		// passes compare every pair in both directions.
		aufgaben =aufgabenMap.values();
		it1 =aufgaben.iterator();
		resetIterators(startIndex);
		// Stops once it1 reaches the second-to-last element. For 4 tasks, startIndex runs 0 to 2
		// and it2 covers the elements after it1 each time.
		while (startIndex< aufgabenMap.size()-1) {
			AufgabenController controller=AufgabenController.AC;
			// Reports progress as linked tasks over total tasks. For 10 tasks with 3 at top level
			// and 2 children linked so far, this reports 0.5.
			AufgabenController.setAufgabenBaumPercentage(anzAufgaben/anzMax);
			// it1 advances once per round, staying in step with startIndex; it2 is reset right
			// after startIndex is incremented.
			Aufgabe f = it1.next();
			//f-Father
			while (it2.hasNext()) {
				Aufgabe c = it2.next();
				//c-Child
				String father2check = f.getId();
				// Aufgabe.fatherId derives the parent id from a dotted id. Only tasks whose
				// derived parent id equals f's id are attached, so children end up in the order
				// the map iteration happened to deliver them.
				if (Aufgabe.fatherId(c.getId()).equals (father2check)) {

					//A child is present
					f.getChildren().add(c);
					c.setFather(f);
					anzAufgaben++;
				}
			} // End of while Iterator 2
			startIndex++;
			resetIterators(startIndex);
		} // End of while startIndex

		// Schritt 2 in 2 beide Iteratoren sollten es anders herum versuchen:
		startIndex=0;
		aufgaben =aufgabenMap.values();
		it1 =aufgaben.iterator();
		resetIterators(startIndex);
		// Same scan as pass 1, but now the earlier element is tested as child of the later one,
		// catching children that iteration delivered before their father.
		while (startIndex< aufgabenMap.size()-1) {
			AufgabenController controller=AufgabenController.AC;
			AufgabenController.setAufgabenBaumPercentage(anzAufgaben/anzMax);
			Aufgabe c = it1.next();
			while (it2.hasNext()) {
				Aufgabe f = it2.next();
				//c-Child
				String father2check = f.getId();
				if (Aufgabe.fatherId(c.getId()).equals (father2check)) {

					//A child is present
					f.getChildren().add(c);
					c.setFather(f);
					anzAufgaben++;
				}
			} // End of while Iterator 2
			startIndex++;
			resetIterators(startIndex);
		} // End of while startIndex

	} // End of public static void newAufgabenBaum
	
	
	/**
	 * Counts tasks by status, traffic light and schedule position. With p null, all tasks count;
	 * otherwise only tasks whose RACI A entry equals p's id. A task is counted in at most one
	 * status bucket and one light bucket, and in exactly one schedule bucket.
	 */
	public static AufgabenStatistik getAufgabenStatistik(Person p) {
		debug.debug("AufgabenAdmin: getAufgabenStatistik");
		AufgabenStatistik aStat = new AufgabenStatistik();

		aStat.anzAufgaben=0; aStat.anzOrglevel=0;
		aStat.gestartetAufgaben=0;
		aStat.zugeordnetAufgaben=0;
		aStat.fragenAufgaben=0;
		aStat.abgezeichnetAufgaben=0;
		aStat.beendetAufgaben=0;
		aStat.pausiertAufgaben=0;
		aStat.undefiniertAufgaben=0;
		
		aStat.inPlan=0;
		aStat.inTime=0;
		aStat.late10=0;
		aStat.late25=0;
		aStat.late50=0;
		aStat.veryLate=0;
		
		aStat.redAufgaben=0;
		aStat.yellowAufgaben=0;
		aStat.greenAufgaben=0;
		
		// Reads the live map, so the numbers reflect its contents at the moment of the call.
		Collection<Aufgabe> aufgaben =aufgabenMap.values();
		Iterator<Aufgabe>it1 = aufgaben.iterator();
		int maxLevel=0;
		while (it1.hasNext()) {
			Aufgabe a = it1.next();
			if(p==null) {
				// ohne Person: Statistik über alle Aufgaben
				aStat.anzAufgaben++;
				
				if (a.getStatus().equals("launched")) aStat.gestartetAufgaben++;
				if (a.getStatus().equals("assigned")) aStat.zugeordnetAufgaben++;
				if (a.getStatus().equals("discussed")) aStat.fragenAufgaben++;
				if (a.getStatus().equals("terminated")) aStat.beendetAufgaben++;
				if (a.getStatus().equals("paused")) aStat.pausiertAufgaben++;
				if (a.getStatus().equals("undifined")) aStat.undefiniertAufgaben++;
				
				if (a.getAmpel().equals("red")) aStat.redAufgaben++;
				if (a.getAmpel().equals("yellow")) aStat.yellowAufgaben++;
				if (a.getAmpel().equals("green")) aStat.greenAufgaben++;
				if (a.getAmpel().equals("undefined")) aStat.undefinedAufgaben++;
				
				// Datumsstatistik:
				double x = Datum.tageZwischen (a.getStartDatum(), Datum.lHeute());
				// Classification, in order: end date still ahead gives inPlan; end date passed and
				// status terminated gives inTime; otherwise the ratio x/y picks the lateness
				// bucket. Example: start 10 days ago, 8 days planned, end passed, not terminated:
				// 10/8 = 1.25 fails the <1.25 test and lands in late50. An end date of today falls
				// through to the ratio test. If y is 0, the double division gives Infinity or NaN,
				// and both fall into veryLate.
				double y = Datum.tageZwischen (a.getStartDatum(), a.getEndDatum()); 
				// x und y sind Tage zwischen heute und Start bzw. zwischen Start und
				// Ende ... x/y % ist ein Maß für die Verzögerung. 
				
				// dann können wir zunächst prüfen, ob wir schon fertig sein sollten: 
				if (Datum.tageBis(a.getEndDatum())>0) {aStat.inPlan++;}
				else if((Datum.tageBis(a.getEndDatum())<0)&&(a.getStatus().equals("terminated"))){aStat.inTime++;}
				else if (x/y<1.1) {aStat.late10++;}
				else if (x/y<1.25) {aStat.late25++;}
				else if (x/y<1.5) {aStat.late50++; }
				else {aStat.veryLate++;}
			}
			else {
				// Eine Person verlangt eigene Statistik:
				if (a.getRaci().getA()==p.getId()) {
					aStat.anzAufgaben++;
					
					if (a.getStatus().equals("launched")) aStat.gestartetAufgaben++;
					if (a.getStatus().equals("assigned")) aStat.zugeordnetAufgaben++;
					if (a.getStatus().equals("discussed")) aStat.fragenAufgaben++;
					if (a.getStatus().equals("terminated")) aStat.beendetAufgaben++;
					if (a.getStatus().equals("paused")) aStat.pausiertAufgaben++;
					if (a.getStatus().equals("undifined")) aStat.undefiniertAufgaben++;
					
					if (a.getAmpel().equals("red")) aStat.redAufgaben++;
					if (a.getAmpel().equals("yellow")) aStat.yellowAufgaben++;
					if (a.getAmpel().equals("green")) aStat.greenAufgaben++;
					if (a.getAmpel().equals("undefined")) aStat.undefinedAufgaben++;
					
					// Datumsstatistik:
					double x = Datum.tageZwischen (a.getStartDatum(), Datum.lHeute());
					// Same schedule classification as the unfiltered branch, limited to tasks
					// where p holds the A role.
					double y = Datum.tageZwischen (a.getStartDatum(), a.getEndDatum()); 
					// x und y sind Tage zwischen heute und Start bzw. zwischen Start und
					// Ende ... x/y % ist ein Maß für die Verzögerung. 
					
					// dann können wir zunächst prüfen, ob wir schon fertig sein sollten: 
					if (Datum.tageBis(a.getEndDatum())>0) {aStat.inPlan++;}
					else if((Datum.tageBis(a.getEndDatum())<0)&&(a.getStatus().equals("terminated"))){aStat.inTime++;}
					else if (x/y<1.1) {aStat.late10++;}
					else if (x/y<1.25) {aStat.late25++;}
					else if (x/y<1.5) {aStat.late50++; }
					else {aStat.veryLate++;}
				}
			}
		}
		
		return aStat;
	} // End of public static AufgabenStatistik getAufgabenStatistik(Person p)
	
	
	/**
	 * Like newAufgabenBaum, but a child is attached only when its father's list does not already
	 * contain it. This makes the child-linking passes idempotent.
	 */
	public static void reNewAufgabenBaum() {
		debug.debug("AufgabenAdmin: reNewAufgabenBaum");
		/* Baut den Aufgabenbaum erneut auf; Kinder werden nur eingehängt,
		 * wenn sie beim Vater noch nicht vorhanden sind.
		 */
		RootAufgabe = new Aufgabe(ProjektAdmin.getAktPrj());
		RootAufgabe.setChildren(aufgabenBaum);
		// Top-level ids are tried only from 1 up to the number of tasks in the map, unlike
		// newAufgabenBaum, which uses the largest top-level id. These tasks are appended to
		// aufgabenBaum without a contains check.
		for (int i=1;i<=aufgabenMap.size();i++) {
			String si = Integer.toString(i);
			Aufgabe a = aufgabenMap.get(si);
			if (a != null) {
				a.setFather(RootAufgabe);
				aufgabenBaum.add(a);
			}
		} // Jetzt haben wir die Aufgaben der obersten Ebene positioniert
		
		// Schritt 1 in 2:
		int startIndex=0;
		aufgaben =aufgabenMap.values();
		it1 =aufgaben.iterator();
		resetIterators(startIndex);
		// Same two-pass pairwise scan as in newAufgabenBaum, without progress reporting.
		while (startIndex< aufgabenMap.size()-1) {
			Aufgabe f = it1.next();
			//f-Father
			while (it2.hasNext()) {
				Aufgabe c = it2.next();
				//c-Child
				String father2check = f.getId();
				if (Aufgabe.fatherId(c.getId()).equals (father2check)) {

					//c ist ein Child of f
					if  (!f.getChildren().contains(c)) {
						// The contains check compares with equals on the children list, so it
						// relies on how Aufgabe defines equality.
						f.getChildren().add(c);
						c.setFather(f);
					}
				}
			} // End of while Iterator 2
			startIndex++;
			resetIterators(startIndex);
		} // End of while startIndex
		
		// Schritt 2 in 2
		startIndex=0;
		aufgaben =aufgabenMap.values();
		it1 =aufgaben.iterator();
		resetIterators(startIndex);
		while (startIndex< aufgabenMap.size()-1) {
			Aufgabe c = it1.next();
			while (it2.hasNext()) {
				Aufgabe f = it2.next();
				//c-Child, f-Father
				String father2check = f.getId();
				if (Aufgabe.fatherId(c.getId()).equals (father2check)) {

					//c is a Child of f
					if  (!f.getChildren().contains(c)) {
						f.getChildren().add(c);
						c.setFather(f);
					}
				}
			} // End of while Iterator 2
			startIndex++;
			resetIterators(startIndex);
		} // End of while startIndex
	} // End of public static void reNewAufgabenBaum()
	
	
	/**
	 * Loads tasks from the main line database into aufgabenMap, which the constructor should have
	 * emptied first. It then restores each task's dependent records and builds the tree. The order
	 * matters: the availability flags are read from the decoded tasks before linking, and the tree
	 * is built last so the ready signal only fires once the structure is complete.
	 */
	public static void restoreAufgaben() {
		debug.debug("AufgabenAdmin: restoreAufgaben");
		boolean ok=true;
		// Selects the task section by tag. A null result means the tag is absent.
		ZeilenDatenbank.Block sektion =ZeilenDatenbank.MainDB.setSektion("<SektionAufgaben>");
		if (sektion==null) {
			// Die Datenbank enthält keine Aufgabensektion
			Fehlerodes.feedback("Datenbankfehler: keine Aufgabensektion vorhanden ");
			// Without a task section, updates, risks and lessons learned cannot be attached
			// either, so all four flags are marked not ok.
			ProjektAdmin.aufgabenOk(false);
			ProjektAdmin.updOk(false);
			ProjektAdmin.riskOk(false);
			ProjektAdmin.llOk(false);
			return;
		}
		// Both bounds are inclusive: start and ende are line indices within the section.
		for (int zi=sektion.start;zi<=sektion.ende;zi++) {
			Aufgabe a=Aufgabe.decodeAufgabe(ZeilenDatenbank.MainDB.getDatabankZeile(zi));
			// A repeated id overwrites the earlier task, so the last line with that id wins.
			aufgabenMap.put(a.getId(),a);
		} 
		ProjektAdmin.aufgabenOk(true);
	
		// Each pass loads one kind of dependent record only for tasks whose flag says records
		// exist. SchreibeAufgabe writes these flags, so saved data and restore stay consistent.
		Collection<Aufgabe> aufgaben =aufgabenMap.values();
		Iterator<Aufgabe>ita=aufgaben.iterator();
		while (ita.hasNext()) {
			Aufgabe a = ita.next();
			if (a.isUpdatesAvailable()) {
				AufgabenUpdateAdmin.restoreAufgabenUpdates(a);
			}
		} // Jetzt hat jede Aufgabe alle vorhandenen Updates
		
		// Lesson learned
		Iterator<Aufgabe>itb=aufgaben.iterator();
		while (itb.hasNext()) {
			Aufgabe a = itb.next();
			if (a.isLLAvailable()) {
				LessonsLearnedAdmin.restoreLessonsLearned (a);
			}
		} // Jetzt hat jede Aufgabe alle vorhandenen LL's
		
		Iterator<Aufgabe>itc=aufgaben.iterator();
		itc=aufgaben.iterator();
		while (itc.hasNext()) {
			Aufgabe a = itc.next();
			if (a.isRiskAvailable()) {
				RiskAdmin.restoreRisk(a);
			}
		} // Jetzt hat jede Aufgabe alle vorhandenen Risiken
		
		Iterator<Aufgabe>itd=aufgaben.iterator();
		itd=aufgaben.iterator();
		while (itd.hasNext()) {
			Aufgabe a = itd.next();
			if (a.isAddonsAvailable()) {
				AddonsAdmin.restoreAddons(a);
			}
		} // Jetzt hat jede Aufgabe alle vorhandenen Addons
		
		
		// Linking happens only after all dependent records are attached, so the tree shows fully
		// restored tasks.
		newAufgabenBaum();
		// Tells the tree thread that aufgabenBaum is complete.
		ThreadAufgabenBaum.setAufgabenBaumRdy();
		
		return;
	} // End of public static void restoreAufgaben()

	
// Mount & Disconnect sind die beiden Primitiven, um Aufgaben einzuhängen bzw. wieder zu entfernen:
	/* mountAufgabe(Aufgabe vater, Aufgabe kind)
	 * Wichtige Annahme, vater und kind haben schon die jeweils "korrekte" ID. 
	 * Das Eintragen in die HashMap wird über ID's geregelt
	 */
	public static void mountAufgabe (Aufgabe vater, Aufgabe kind) {
		debug.debug("AufgabenAdmin: mountAufgabe");
		// The id must be final before this call, because the map key cannot be changed afterwards
		// without removing and re-adding the task.
		aufgabenMap.put(kind.getId(), kind);
		// With no father the task is only registered in the map; it becomes visible in the tree
		// once a builder links it.
		if (vater==null) return; // erste Aufgabe: newAufgabenBaum() hängt sie unter die Wurzel
		vater.getChildren().add(kind);
		kind.setFather(vater);
	}
	
	/**
	 * Only leaf tasks are removed; a task with children is left untouched without any signal to
	 * the caller. The task must have a father, which holds for top-level tasks too because
	 * builders set the root as their father.
	 */
	public static void disMountAndDeleteAufgabe (Aufgabe aufgabe) {
		
		/* 
		 * Aufgaben mit Kindern werden nicht entfernt.
		 */
		 if (aufgabe.getChildren().size()>0) return;
		
		// Unlinks from the tree first, then drops the map entry, so neither view keeps the task.
		aufgabe.getFather().getChildren().remove(aufgabe);
		aufgabenMap.remove(aufgabe.getId());
	}

//----------------------------------------------------------------------------------------------------------------------------------------------------------

	/*
	 * Prüfung, ob unter (H) bzw. hinter (V) einer Aufgabe eine neue Aufgabe angelegt werden kann.
	 */
	
	public static boolean checkAufgabeHV (Aufgabe aufgabe) {
		debug.debug("AufgabenAdmin: checkAufgabeHV");
		boolean H=false;
		boolean V=false;
		if (aufgabe.getChildren().isEmpty()) {
			H= true;
		}
		// True only for the last sibling: size < 2 + index means index > size - 2. With 3
		// siblings, index 2 gives 3 < 4 (true) and index 1 gives 3 < 3 (false).
		if (aufgabe.getFather().getChildren().size() < 2+aufgabe.getFather().getChildren().indexOf(aufgabe)) {
			V= true;	
		}
		return  H|V;
	}
	
	public static String checkAufgabeH (Aufgabe aufgabe) {
		debug.debug("AufgabenAdmin: checkAufgabeH");
		if (aufgabe.getChildren().isEmpty()) {
			// A leaf gets its first child id by appending ".1", so "3.2" yields "3.2.1". An empty
			// string means no child can be created here.
			return aufgabe.getId()+".1";
		}
		
		return "";
	}
	
	public static String checkAufgabeV (Aufgabe aufgabe) {
		debug.debug("AufgabenAdmin: checkAufgabeV");
			int SizeSisiterList = aufgabe.getFather().getChildren().size();
			int index = aufgabe.getFather().getChildren().indexOf(aufgabe);
			// Same last-sibling test as checkAufgabeHV. Only the last sibling can receive a
			// following id from Aufgabe.incIdV, so ids never collide with existing later siblings.
			if (index > SizeSisiterList-2) {
				return  Aufgabe.incIdV(aufgabe.getId());
			}
			return "";		
	}
	//----------------------------------------------------------------------------------------------------------
	/*
	 * Involvement beschreibt, in welcher RACI-Rolle eine Person an einer Aufgabe beteiligt ist.
	 */
	
	public static class Involvement  {
		/**
		 * Name and Beschreibung are plain fields, while the other columns are JavaFX properties
		 * that table cells can bind to and observe.
		 */
		private  String Name;
		private String Beschreibung;
		
		public String getAufgabenIdTrimmed() {return aufgabenIdTrimmed.get();}
		public StringProperty aufgabenIdTrimmedProperty() {return aufgabenIdTrimmed;}

		public void setAufgabenIdTrimmed(String aufgabenIdTrimmed) {
			this.aufgabenIdTrimmed.set(aufgabenIdTrimmed);
		}
		/**
		 * Holds the task id the involvement belongs to.
		 */
		private final StringProperty aufgabenIdTrimmed=new SimpleStringProperty();
		
        public LocalDate getEndDatum() {return endDatum.get();}
        public ObjectProperty<LocalDate> endDatumProperty() {return endDatum;}
        public void setEndDatum(LocalDate endDatum) {this.endDatum.set(endDatum);}

        private final ObjectProperty<LocalDate> endDatum =new SimpleObjectProperty<LocalDate>();		
		
		public String getPrio() {return prio.get();}		
		public StringProperty prioProperty() {return prio;}
		public void setPrio(String prio) {this.prio.set(prio);}
		private final StringProperty prio=new SimpleStringProperty();
		
		public String getStatus() {return status.get();}
		public StringProperty statusProperty() {return status;}
		public void setStatus(String status) {this.status.set(status);}
		private final StringProperty status=new SimpleStringProperty();
		
		public String getAmpel() {return ampel.get();}
		public StringProperty ampelProperty() {return ampel;	}
		public void setAmpel(String ampel) {this.ampel.set(ampel);}
		private final StringProperty ampel=new SimpleStringProperty();
		
		
		public String getA() {return A.get();}
		public StringProperty aProperty() {return A;}
		public void setA(String A) {this.A.set(A);}
		private final StringProperty A=new SimpleStringProperty();
		
	    public String getR() {return R.get();}
		public StringProperty rProperty() {return R;}
		public void setR(String R) {this.R.set(R);}
	    private final StringProperty R=new SimpleStringProperty();
	    
	    public String getC() {return C.get();}
		public StringProperty cProperty() {return C;}
		public void setC(String C) {this.C.set(C);}
	    private final StringProperty C=new SimpleStringProperty();
	    
	    public String getI() {return I.get();}
		public StringProperty iProperty() {return I;}
		public void setI(String I) {this.I.set(I);}
	    private final StringProperty I=new SimpleStringProperty();
	    
	    
	    public String getName() { return Name;}
	    public void setName(String Name) { this.Name = Name;}
	    public String getBeschreibung() { return Beschreibung;}
	    public void setBeschreibung(String Beschreibung) {
	    	this.Beschreibung = Beschreibung;
	    }
	    
	    /**
	     * All string properties start as empty strings, so roles not held show as blank cells
	     * instead of null.
	     */
	    public Involvement() {
	    	setA("");
	        setR("");
	        setC("");
	        setI("");
	        setAmpel(""); 
	        setPrio(""); 
	        setStatus(""); 
	        setAufgabenIdTrimmed("");
	    }
	    
	    
	}
	
	
	/**
	 * Returns the first task on the same level as the task with the given id: its father's first
	 * child. If the task has no father, it returns the task's own first child. The id must be
	 * present in aufgabenMap, since the lookup result is dereferenced directly.
	 */
	public static Aufgabe getaufgabenZweig(String idTrimmed) {
		debug.debug("AufgabenAdmin: getaufgabenZweig");
		Aufgabe a = aufgabenMap.get(idTrimmed);
		if (a.getId().equals(idTrimmed)) {
			if (a.getFather()==null) return a.getChildren().get(0);
			return a.getFather().getChildren().get(0);
		}
		else return null;
	}
	
	
	
	/**
	 * For a positive perId each task builds its own Involvement. Otherwise the involvement is
	 * assembled here from the RACI entries. Either way the result is a new list in map iteration
	 * order, with at most one entry per task.
	 */
	public static ObservableList<Involvement> getAufgabenInvolved(int perId) {
		debug.debug("AufgabenAdmin: getAufgabenInvolved");
		ObservableList<Involvement> listInvolved=FXCollections.observableArrayList();
		Collection<Aufgabe> aufgaben =aufgabenMap.values();
		Iterator<Aufgabe>it = aufgaben.iterator();
		// Positive ids go through Aufgabe.getInvolvement, which returns null for tasks the person
		// is not part of.
		if (perId>0) {
		while (it.hasNext()) {
			Aufgabe a = it.next();
			Involvement involved=a.getInvolvement(perId);
			if (involved!=null) listInvolved.add(involved);
		}
		}
		else {
			while (it.hasNext()) {
				Aufgabe a = it.next();
				//decide, whether involvement is to create
				Involvement involved = new Involvement();
				RACI raci = a.getRaci();
				boolean mindestensEinmalInvolviert=false;
				// Each role letter is set once even if the id appears several times in a role
				// list; the flag records whether any role matched.
				if (raci.getA()==perId) {
					involved.setA("A"); mindestensEinmalInvolviert=true;
				} 
				for (int j=0; j<raci.getListOfR().size();j++) if(raci.getListOfR().get(j)==perId) {
					involved.setR("R");mindestensEinmalInvolviert=true;
				} 
				for (int j=0; j<raci.getListOfC().size();j++) if(raci.getListOfC().get(j)==perId) {
					involved.setC("C");mindestensEinmalInvolviert=true;
				} 
				for (int j=0; j<raci.getListOfI().size();j++) if(raci.getListOfI().get(j)==perId) {
					involved.setI("I"); mindestensEinmalInvolviert=true;
				} 
				// Tasks with no matching role are dropped, so the list holds only tasks where the
				// id has at least one role.
				if (mindestensEinmalInvolviert) {
					involved.setAufgabenIdTrimmed(a.getId());
					involved.setEndDatum(a.getEndDatum());
					involved.setPrio(a.getPrio()); involved.setStatus(a.getStatus());involved.setAmpel(a.getAmpel());
					involved.setName(a.getName()); involved.setBeschreibung(a.getBeschreibung());
					involved.setAmpel(a.getAmpel());
					listInvolved.add(involved);
				}
			} // Ende while
			
		}	
		return listInvolved;
	}

	//-----------------------------------------------------------------
	public static Aufgabe getAufgabe(String id) {
		debug.debug("AufgabenAdmin: getAufgabe");
		return aufgabenMap.get(id);
	}
	
	
	
	public static boolean SchreibeAufgabe (BufferedWriter bw, Aufgabe a)  {
		debug.debug("AufgabenAdmin: getAufgabe");
		RACI r = a.getRaci();
		// SEP separates every tag from its value and every pair from the next, so a SEP inside a
		// name or description would shift the fields on reading.
		String SEP = BootstrapAdmin.getSEP();
		boolean ok=true;
		try {
			// Dates are formatted with Datum.formatter, so start and end dates must be non-null.
			bw.write("<Aufgabe>"+SEP+
				  "<ID>"+SEP+a.getId()+SEP+		
				  "<Name>"+SEP+a.getName()+SEP+    
				  "<Beschreibung>"+SEP+a.getBeschreibung()+SEP+ 
				  "<Startdatum>"+SEP+a.getStartDatum().format(Datum.formatter)+SEP+
				  "<Enddatum>"+SEP+a.getEndDatum().format(Datum.formatter)+SEP+
				  "<Prio>"+SEP+a.getPrio()+SEP+			
				  "<Ampel>"+SEP+a.getAmpel()+SEP+
				  "<Status>"+SEP+a.getStatus()+SEP+
				  "<A>"+SEP+r.getA()+SEP);
			// Each role member gets its own tag; a list of two R ids yields "<R>", id, "<R>", id.
			for (int i=0; i<r.getListOfR().size();i++) bw.write ( "<R>"+SEP+r.getListOfR().get(i)+SEP);
			for (int i=0; i<r.getListOfC().size();i++) bw.write ( "<C>"+SEP+r.getListOfC().get(i)+SEP);
			for (int i=0; i<r.getListOfI().size();i++) bw.write ( "<I>"+SEP+r.getListOfI().get(i)+SEP);
			//Analysed Stakholder
			for (int i=0; i<a.getAnalysedStakholder().size();i++) bw.write ( "<oSH>"+SEP+a.getAnalysedStakholder().get(i).getPerId()+SEP+
					"<qSH>"+SEP+a.getAnalysedStakholder().get(i).getQuadrant()+SEP+
					"<rSH>"+SEP+a.getAnalysedStakholder().get(i).getRelation()+SEP);
			//Updates, Addons, Lessons, Risk, 
			if (a.getAufgabenUpdates().size()>0) {a.setUpdatesAvailable(true); bw.write ("<Upd?>"+SEP+"TRUE"+SEP);}
			else {a.setUpdatesAvailable(false); bw.write ("<Upd?>"+SEP+"FALSE"+SEP);}	
			// Besides writing the flag, this updates the task's in-memory flag, so the next
			// restoreAufgaben looks for exactly the records that exist now.
			if (a.getAddons().size()>0) {a.setAddonsAvailable(true) ; bw.write ("<Addon?>"+SEP+"TRUE"+SEP);}
			else {a.setAddonsAvailable(false);  bw.write ("<Addon?>"+SEP+"FALSE"+SEP); }
			if (a.getLessonsLearned().size()>0) {a.setLLAvailable(true) ; bw.write ("<LL?>"+SEP+"TRUE"+SEP);}
			else {a.setLLAvailable(false);  bw.write ("<LL?>"+SEP+"FALSE"+SEP);   }
			if (a.getRisks().size()>0) {a.setRiskAvailable(true); bw.write ("<Risk?>"+SEP+"TRUE"+SEP);}
			else {a.setRiskAvailable(false);   bw.write ("<Risk?>"+SEP+"FALSE"+SEP);    }
			// keys.keyNL ends the record; one line per task is what restoreAufgaben reads back by
			// line index.
			bw.write("<EOL>"+keys.keyNL);
		} catch (IOException e) {ok=false;}
		return ok;
	}
	
	
/**
 * Appends a complete task section to an existing file: a header line, one line per task and a
 * closing line. Because the open option is APPEND without CREATE, a missing file makes the open
 * fail, and nothing is written.
 */
public static boolean backupAufgaben(String pfad) {
	debug.debug("AufgabenAdmin: backupAufgaben");

		System.out.println("public boolean backupStakeholder()");
		boolean ok=true;
		BufferedWriter bufferedWriter=null;
		String SEP=BootstrapAdmin.getSEP();
		
		try { 
			// Any IOException here, including a missing file, leaves bufferedWriter null, and the
			// task loop below is skipped.
			bufferedWriter = Files.newBufferedWriter(Paths.get(pfad),StandardCharsets.UTF_8,StandardOpenOption.APPEND);
			bufferedWriter.write("<Sektion>"+SEP+"<SektionAufgaben>"+SEP+"<EOL>"+SEP+keys.keyNL);
		} catch (IOException e) {
			ok=false;
		}
		
		if (bufferedWriter!=null) {
			Collection<Aufgabe> aufgaben =aufgabenMap.values();
			// Reuses the shared static it1, which replaces any cursor a tree builder left there.
			it1 = aufgaben.iterator();		
			while (it1.hasNext()) {
				SchreibeAufgabe(bufferedWriter,it1.next());
			}
		
			try {
				bufferedWriter.write("</Sektion>"+SEP+"<EOL>"+SEP+keys.keyNL);
				bufferedWriter.close();
			} catch (IOException e) {ok=false;}
		}

		// Failures of individual SchreibeAufgabe calls are not collected, so ok reflects only
		// opening, header, footer and close.
		if (ok) {
			System.out.println("//hinweisBox(true,OK, NL+NL+Die Aufgaben wurden erfolgreich gespeichert");
		}
		else {
			hinweisBox.hinweisBox(false, "Fehler", 
					BootstrapAdmin.$NL+BootstrapAdmin.$NL+"Die Aufgaben können nicht gespeichert werden!" );		
		}
		return ok;
	}


/**
 * Writes the RACI table as SEP-separated text: a header from excelSpalten, then one line per
 * entry. Column index j selects the field, so the order of excelSpalten must match the fixed order
 * below. Indices 0 to 6 are the task fields and 7 to 56 map to C1 through C50. Any further columns
 * produce no cell. On success the file is opened with its associated program.
 */
static public boolean exportRACI(String exportPfad, 
		ObservableList<RACITableEntry> rM, ObservableList<String> excelSpalten ) {
		
	
	debug.debug("RACITableAdmin):exportRACI");
	
	String SEP = BootstrapAdmin.getSEP();
	//Für alle Zeilen
	
	boolean ok=true;
	try {
		String z="";  
		// Without options, newBufferedWriter creates the file or truncates an existing one.
		BufferedWriter bw = Files.newBufferedWriter(Paths.get(exportPfad),StandardCharsets.UTF_8);
		//schreibe Kopfzeile:
		for (int i=0;i<excelSpalten.size();i++) 
		{ z=z+ excelSpalten.get(i)+SEP;
			bw.write(excelSpalten.get(i)+SEP);
		};
		System.out.println(z);
		bw.write(BootstrapAdmin.$NL);
		z="";
		// z collects one row so it can be echoed to the console and written in one call, then
		// reset for the next entry.
		for (int i=0; i<rM.size(); i++) {
			for (int j=0;j<excelSpalten.size();j++) {
				switch (j) {
				// The id is prefixed with "A-", so entry 7 is exported as "A-7".
				case 0:z=z+ "A-"+rM.get(i).getId()+SEP;break;
				case 1:z=z+ rM.get(i).getAufgabe()+SEP;break;
				case 2:z=z+ rM.get(i).getStart()+SEP;break;
				case 3:z=z+ rM.get(i).getEnd()+SEP;break;
				
				case 4:z=z+ rM.get(i).getPrio()+SEP;break;
				case 5:z=z+ rM.get(i).getStatus()+SEP;break;
				case 6:z=z+ rM.get(i).getAmpel()+SEP;break;
				// Columns from index 7 on carry the per-person cells C1 to C50.
				case 7:z=z+ rM.get(i).getC1()+SEP;break;
				case 8:z=z+ rM.get(i).getC2()+SEP;break;
				case 9:z=z+ rM.get(i).getC3()+SEP;break;
				case 10:z=z+ rM.get(i).getC4()+SEP;break;
				case 11:z=z+ rM.get(i).getC5()+SEP;break;
				case 12:z=z+ rM.get(i).getC6()+SEP;break;
				case 13:z=z+ rM.get(i).getC7()+SEP;break;
				case 14:z=z+ rM.get(i).getC8()+SEP;break;
				case 15:z=z+ rM.get(i).getC9()+SEP;break;
				case 16:z=z+ rM.get(i).getC10()+SEP;break;
				case 17:z=z+ rM.get(i).getC11()+SEP;break;
				case 18:z=z+ rM.get(i).getC12()+SEP;break;
				case 19:z=z+ rM.get(i).getC13()+SEP;break;
				case 20:z=z+ rM.get(i).getC14()+SEP;break;
				case 21:z=z+ rM.get(i).getC15()+SEP;break;
				case 22:z=z+ rM.get(i).getC16()+SEP;break;
				case 23:z=z+ rM.get(i).getC17()+SEP;break;
				case 24:z=z+ rM.get(i).getC18()+SEP;break;
				case 25:z=z+ rM.get(i).getC19()+SEP;break;
				
				case 26:z=z+ rM.get(i).getC20()+SEP;break;
				case 27:z=z+ rM.get(i).getC21()+SEP;break;
				case 28:z=z+ rM.get(i).getC22()+SEP;break;
				case 29:z=z+ rM.get(i).getC23()+SEP;break;
				case 30:z=z+ rM.get(i).getC24()+SEP;break;
				case 31:z=z+ rM.get(i).getC25()+SEP;break;
				case 32:z=z+ rM.get(i).getC26()+SEP;break;
				case 33:z=z+ rM.get(i).getC27()+SEP;break;
				case 34:z=z+ rM.get(i).getC28()+SEP;break;
				case 35:z=z+ rM.get(i).getC29()+SEP;break;
				case 36:z=z+ rM.get(i).getC30()+SEP;break;
				case 37:z=z+ rM.get(i).getC31()+SEP;break;
				case 38:z=z+ rM.get(i).getC32()+SEP;break;
				case 39:z=z+ rM.get(i).getC33()+SEP;break;
				case 40:z=z+ rM.get(i).getC34()+SEP;break;
				case 41:z=z+ rM.get(i).getC35()+SEP;break;
				case 42:z=z+ rM.get(i).getC36()+SEP;break;
				case 43:z=z+ rM.get(i).getC37()+SEP;break;
				case 44:z=z+ rM.get(i).getC38()+SEP;break;
				case 45:z=z+ rM.get(i).getC39()+SEP;break;
				case 46:z=z+ rM.get(i).getC40()+SEP;break;
				case 47:z=z+ rM.get(i).getC41()+SEP;break;
				case 48:z=z+ rM.get(i).getC42()+SEP;break;
				case 49:z=z+ rM.get(i).getC43()+SEP;break;
				case 50:z=z+ rM.get(i).getC44()+SEP;break;
				case 51:z=z+ rM.get(i).getC45()+SEP;break;
				case 52:z=z+ rM.get(i).getC46()+SEP;break;
				case 53:z=z+ rM.get(i).getC47()+SEP;break;
				case 54:z=z+ rM.get(i).getC48()+SEP;break;
				case 55:z=z+ rM.get(i).getC49()+SEP;break;
				case 56:z=z+ rM.get(i).getC50()+SEP;break;
				}
			}
			System.out.println(z);
			bw.write(z+BootstrapAdmin.$NL); z="";
		}
		bw.close();
	}
	catch (IOException e) {
		Fehlerodes.feedback("Die folgende Datei kann nicht geschrieben werden: ",
				"Excel RACI Export gescheitert");
		Fehlerodes.feedback(e);
		ok=false;
	}
	//öffne sie gleich
	if (ok) { try {
		// Öffnet die exportierte Datei mit der zugeordneten Anwendung
		Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler file:" + exportPfad);
	} catch (IOException ex) {
		// Reached only when launching the rundll32 file-protocol handler fails; that handler hands
		// the exported path to the program registered for it. The failure is reported, but ok
		// stays true because the file itself was written.
		Fehlerodes.feedback(ex);
		
	};
	}
	
	return ok;
}


}

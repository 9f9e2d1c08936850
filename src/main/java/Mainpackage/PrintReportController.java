/*
 * Builds an HTML summary of the current project from the admin classes' data and writes it to a
 * file the user picks. onbtnOk first checks that at least one chapter checkbox is ticked. It fills
 * the shared static aufgabenIds with the sorted task ids and resets the static HTML list with a
 * title. It then calls the report methods for the ticked chapters, each of which appends strings
 * to HTML. The task-based chapters walk aufgabenIds, so that list must be filled before they run.
 * After the save dialog, the collected strings are written as UTF-8 and handed to Windows to open,
 * with every data value passed through esc first.
 */
package Mainpackage;

import Admin.AufgabenAdmin;
import Admin.BootstrapAdmin;
import Admin.OrganisationAdmin;
import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;

import IO.Fehlerodes;

import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.ClassPfad;
import Objekte.LessonsLearned;
import Objekte.Person;
import Objekte.Risk;
import Objekte.ShAnalyse;

import Tools.HtmlDriver;

import static Admin.BootstrapAdmin.$NL;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

/**
 * Controller for the print dialog; its report state lives in static fields, so it is shared by
 * every instance of the dialog and persists between openings.
 */
public class PrintReportController implements Initializable {
	
	/**
	 * Each checkbox switches on one chapter; onbtnOk maps them to the report methods.
	 */
	@FXML
    private CheckBox chkOrg;
	@FXML
    private CheckBox chkLL;
    @FXML
    private CheckBox chkSh;
    @FXML
    private CheckBox chkRisk;
    @FXML
    private CheckBox chkAufgaben;
    @FXML
    private CheckBox chkSha;
    @FXML
    private Button btnAbbrechen;
    @FXML
    private Button btnOk;

    /**
     * Closes the dialog without building or writing anything.
     */
    @FXML
    void onbtnAbbrechen(ActionEvent event) {
    	debug.debug("PrintReportController: onbtnAbbrechen");
    	Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
    	stage.close();

    }

    private static ObservableList<String> zeile = FXCollections.observableArrayList(); 
    /**
     * Report content in output order; entries are written back to back with no separator added, so
     * line breaks exist only where an entry carries $NL itself.
     */
    private static ObservableList<String> HTML = FXCollections.observableArrayList(); 
    /**
     * Sorted ids of all tasks, shared by the project, lessons-learned, risk and
     * stakeholder-analysis chapters; cleared in initialize and refilled in onbtnOk.
     */
    private static ObservableList<String> aufgabenIds = FXCollections.observableArrayList();
    
    /**
     * Table markup fragments reused by the organisation and stakeholder tables.
     */
    private static final String $rowStart = "<tr>";
    private static final String $rowEnd = "</tr>";
    private static final String $colEnd = "</td>";
    private static final String $tblEnd = "</table>";
    
    /**
     * Cell openers for the organisation table; tg-s6z2 is the centred cell class defined in the
     * style blocks below.
     */
    private static final String colPfx1o = "    <td class=\"tg-031e\">";
    private static final String colPfx2o = "    <td class=\"tg-s6z2\">";
    private static final String colPfx3o = "    <td class=\"tg-031e\">";
    
    private static final String colPfx1 = "<td class=\"tg-s6z2\">";
    private static final String colPfx2 = "<td class=\"tg-031e\">";
    private static final String colPfx3 = "<td class=\"tg-031e\">";
    private static final String colPfx4 = "<td class=\"tg-s6z2\">";
    private static final String colPfx5 = "<td class=\"tg-031e\"";
    private static final String colPfx6 = "<td class=\"tg-031e\">";
    private static final String colPfx7 = "<td class=\"tg-031e\">";

	public void PrintReportController() {
    }

    @FXML
    void onbtnOk(ActionEvent event) {
    	debug.debug("PrintReportController: onbtnOk");
    	Stage stage = (Stage) btnOk.getScene().getWindow();
    	// When no chapter is ticked, only a notice is shown, and execution then falls through to
    	// the close at the end of the method, so the window still closes.
    	if (!(chkSha.isSelected() || chkSh.isSelected() || chkOrg.isSelected() 
    	|| chkAufgaben.isSelected() || chkLL.isSelected()  || chkRisk.isSelected())) { // nichts ausgewählt
    		hinweisBox.hinweisBox(false, "Kein Kapitel ausgewählt", "Wählen Sie mindestens ein Kapitel aus.");
    	} else {
        	// Ids are sorted as strings, so for example "A10" comes before "A2"; this order is
        	// used by every task-based chapter.
        	aufgabenIds.clear();
        	Iterator<Aufgabe> it = AufgabenAdmin.aufgabenMap.values().iterator();
        	while (it.hasNext()) {
        		aufgabenIds.add(it.next().getId());
        	} Collections.sort(aufgabenIds);
        	// HTML is static, so it must be cleared here or a second report would also contain the
        	// previous one.
        	HTML.clear();
        	HTML.addAll(HtmlDriver.pTitel("Zusammenfassung der Projektstruktur "+esc(ProjektAdmin.getAktPrj().getName())));
        	HTML.add("<p><p>");
    		// The call order fixes the chapter order in the file: stakeholders, organisations,
    		// tasks, lessons learned, risks, stakeholder analyses, matching chapter numbers 1 to
    		// 6.
    		if (chkSh.isSelected()) reportStakeholder();	
    		if (chkOrg.isSelected()) reportOrgs();
    		if (chkAufgaben.isSelected()) reportProjects();
    		if (chkLL.isSelected()) reportLessonsLearned();
    		if (chkRisk.isSelected()) reportRiskManagement();
    		if (chkSha.isSelected()) reportSHanalysen();
    		boolean ok = true;
    		ClassPfad reportPfad = new ClassPfad();
		
    		// The save dialog suggests the project name plus ".html", starts in the directory
    		// BootstrapAdmin reports as in use, and filters for .html files.
    		FileChooser fileChooser = new FileChooser();
    		fileChooser.setTitle("Report auswählen");
    		String fn = ProjektAdmin.getAktPrj().getName() + ".html";
    		fileChooser.setInitialFileName(fn);
    		BootstrapAdmin.getProjectPath(false);
    		fileChooser.setInitialDirectory(new File(BootstrapAdmin.getDirectoryInUse()));
			FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Report Dateien", "*.html");
			fileChooser.getExtensionFilters().add(extFilter);
			File file = fileChooser.showSaveDialog(stage);	
			// The single chosen file's absolute path becomes the target stored in reportPfad.
			if (file != null) {
				List<File> files = Arrays.asList(file);
				if (files == null ||  files.isEmpty()) return;
				for (File f : files) {	
					reportPfad.setAbsolute(file.getAbsolutePath());	
				}
			} else return;  // Dialog abgebrochen: nichts schreiben, das Fenster bleibt offen
			// UTF-8 keeps characters such as the ü in "Kürzel" intact; on a write error the
			// failure is reported, and the method still goes on to open the path and close the
			// window.
			try (BufferedWriter bw = Files.newBufferedWriter(Paths.get(reportPfad.getAbsolute()), StandardCharsets.UTF_8)) {
				for (int i=0; i < HTML.size(); i++) {
					bw.write(HTML.get(i));
				}
				bw.close();
			} catch (IOException e1) {
				Fehlerodes.feedback("Die folgende Datei kann nicht geschrieben werden: ","Printreport gescheitert");
				Fehlerodes.feedback(e1);
			}
			try {
				// rundll32 with url.dll's FileProtocolHandler asks Windows to open the file URL
				// with its default handler, usually a browser; where the command cannot be run,
				// exec throws the IOException caught below.
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler file:"+reportPfad.getAbsolute());
				
			} catch (IOException e1) {
				Fehlerodes.feedback(e1);
			}  	
			
			
    	}	  
    	// Reached after a write attempt or after the "nothing selected" notice; a cancelled save
    	// dialog returns earlier and leaves the window open.
    	stage.close();	
    }
		
    
    /**
     * Lists each task as "id: name" in aufgabenIds order; every id in that list must still be a
     * key of aufgabenMap, since the lookup result is dereferenced directly.
     */
    public static void reportProjects() {
    	debug.debug("PrintReportController: reportProjects");
		HTML.add("<p><p>");
  		HTML.add(HtmlDriver.pTitel("Kapitel 3: Projekte und Aufgaben",1));
  		HTML.add("<p>");
  		ObservableList<String> aList = FXCollections.observableArrayList();
  		for (int i=0; i < aufgabenIds.size(); i++) {
  			Aufgabe a = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
  			aList.add(esc(a.getId())+": "+esc(a.getName()));	
  		}
  		HTML.addAll(HtmlDriver.pList(aList));
    }
    
    /**
     * Emits its own style block and a three-column table: for each organisation, a row with name,
     * initial and the leader's name, followed by one row per member showing only the name. An
     * organisation with a leader and two members yields three rows.
     */
    public static void reportOrgs() {
    	debug.debug("PrintReportController: reportOrgs");
    	HTML.add("<p><p>");
    	HTML.add(HtmlDriver.pTitel("Kapitel 2: Organisationen",1));
    	HTML.add("<p>");
    	HTML.add(HtmlDriver.pTitel("Die Organisationsleitungen stehen immer an erster Stelle",4));
    	// These style rules use the same .tg selectors as the stakeholder chapter; in a browser
    	// the later block wins for equal selectors, so when both chapters are chosen this block,
    	// emitted second, sets the cell font size for both tables.
    	HTML.add("<style type=\"text/css\">"+$NL);
    	HTML.add(".tg  {border-collapse:collapse;border-spacing:0;}"+$NL);
    	HTML.add(".tg td{font-family:Arial, sans-serif;font-size:14px;padding:10px 5px;border-style:solid;border-width:1px;overflow:hidden;word-break:normal;}"+$NL);
    	HTML.add(".tg th{font-family:Arial, sans-serif;font-size:14px;font-weight:normal;padding:10px 5px;border-style:solid;border-width:1px;overflow:hidden;word-break:normal;}"+$NL);
    	HTML.add(".tg .tg-es88{background-color:#cfcfcf}"+$NL);
    	HTML.add(".tg .tg-s6z2{text-align:center}"+$NL);
    	HTML.add(".tg .tg-m5ue{background-color:#cfcfcf;text-align:center}"+$NL);
    	HTML.add("</style>"+$NL);
    	HTML.add("<table class=\"tg\">"+$NL);
    	HTML.add("  <tr>"+$NL);
    	HTML.add("    <th class=\"tg-es88\">Organisation</th>"+$NL);
    	HTML.add("    <th class=\"tg-m5ue\">Kürzel</th>"+$NL);
    	HTML.add("    <th class=\"tg-es88\">Mitglieder</th>"+$NL);
    	HTML.add("  </tr>"+$NL);
    	for (int i=0; i < OrganisationAdmin.orgList.size(); i++) {
    		HTML.add($rowStart + $NL);
    		HTML.add(colPfx1o+esc(OrganisationAdmin.orgList.get(i).getOrgName())+$colEnd + $NL);
    		HTML.add(colPfx2o+esc(OrganisationAdmin.orgList.get(i).getOrgInitial())+$colEnd + $NL);
    		// The leader id from getLeitungId must be a key in the stakeholder map, because
    		// getFullname is called on the lookup result.
    		HTML.add(colPfx3o+esc(StakeholderAdmin.getStakeholderMap().get(OrganisationAdmin.orgList.get(i).getLeitungId()).getFullname())+$colEnd + $NL);
    		HTML.add($rowEnd + $NL);
    		// Members are stakeholder ids; their first two cells stay empty so that the names line
    		// up under the "Mitglieder" column.
    		for (int j=0; j < OrganisationAdmin.orgList.get(i).getMembers().size(); j++) {
    			HTML.add($rowStart + $NL);
    			HTML.add(colPfx1o+$colEnd +$NL);
    			HTML.add(colPfx2o+$colEnd+$NL);
    			HTML.add(colPfx3o+esc(StakeholderAdmin.getStakeholderMap().get(OrganisationAdmin.orgList.get(i).getMembers().get(j)).getFullname())+$colEnd + $NL);
    			HTML.add($rowEnd + $NL);
    		}
     	}
    	HTML.add($tblEnd+$NL);
    }
   

	/**
	 * As the first chapter, it starts without the "<p><p>" spacer the other chapters add. It then
	 * writes one seven-column row per stakeholder, in stakeholder-list order, after its own
	 * smaller-font style block.
	 */
	public static void reportStakeholder() {
    	debug.debug("PrintReportController: reportStakeholder");
		HTML.add(HtmlDriver.pTitel("Kapitel 1: Stakeholder",1));
		HTML.add("<p>");
		HTML.add("<style type=\"text/css\">"+$NL);
		HTML.add(".tg  {border-collapse:collapse;border-spacing:0;}"+$NL);
		HTML.add(".tg td{font-family:Arial, sans-serif;font-size:10px;padding:8px 5px;border-style:solid;border-width:1px;overflow:hidden;word-break:normal;}"+$NL);
		HTML.add(".tg th{font-family:Arial, sans-serif;font-size:10px;font-weight:normal;padding:10px 5px;border-style:solid;border-width:1px;overflow:hidden;word-break:normal;}"+$NL);
		HTML.add(".tg .tg-es88{background-color:#cfcfcf}"+$NL);
		HTML.add(".tg .tg-s6z2{text-align:center}"+$NL);
		HTML.add(".tg .tg-m5ue{background-color:#cfcfcf;text-align:center}"+$NL);
		HTML.add("</style>"+$NL);
		HTML.add("<table class=\"tg\">"+$NL);
		HTML.add("<tr>"+$NL);
		HTML.add("<th class=\"tg-m5ue\">ID</th>"+$NL);
		HTML.add("<th class=\"tg-es88\">Nachname</th>"+$NL);
		HTML.add("<th class=\"tg-es88\">Vorname</th>"+$NL);
		HTML.add("<th class=\"tg-m5ue\">Kürzel</th>"+$NL);
		HTML.add("<th class=\"tg-es88\">Mail</th>"+$NL);
		HTML.add("<th class=\"tg-es88\">Telefon</th>"+$NL);
		HTML.add("<th class=\"tg-es88\">Rolle</th>"+$NL);
		HTML.add("</tr>"+$NL);
		for (int i=0; i < StakeholderAdmin.getStakeholderList().size(); i++) {
			HTML.add("<tr>"+$NL);
			HTML.add("<td class=\"tg-s6z2\">"+esc(StakeholderAdmin.getStakeholderList().get(i).getId())+$colEnd+ $NL);
			HTML.add("<td class=\"tg-031e\">"+esc(StakeholderAdmin.getStakeholderList().get(i).getNachname())+$colEnd+ $NL);
			HTML.add("<td class=\"tg-031e\">"+esc(StakeholderAdmin.getStakeholderList().get(i).getVorname())+$colEnd+ $NL);
			HTML.add("<td class=\"tg-s6z2\">"+esc(StakeholderAdmin.getStakeholderList().get(i).getInitial())+$colEnd+ $NL);
			HTML.add("<td class=\"tg-031e\">"+esc(StakeholderAdmin.getStakeholderList().get(i).getMail())+$colEnd+ $NL);
			HTML.add("<td class=\"tg-031e\">"+esc(StakeholderAdmin.getStakeholderList().get(i).getTelefon())+$colEnd+ $NL);
			HTML.add("<td class=\"tg-031e\">"+esc(StakeholderAdmin.getStakeholderList().get(i).getRolle())+$colEnd+ $NL);
			HTML.add("</tr>"+$NL);
		}
		HTML.add($tblEnd+$NL);
    }
    
	/**
	 * Makes three passes over the sorted tasks, one each for lessons whose type equals exactly
	 * "positiv", "negativ" or "Idee". The comparison is case-sensitive, so a lesson with any other
	 * type appears in no list. Each entry reads "id - task name: text (Autor: full name)", with
	 * the author looked up by getPerIdAutor.
	 */
	public static void reportLessonsLearned() {
    	debug.debug("PrintReportController: reportLessonsLearned");
   		// addAll with two arguments adds two separate entries, the markup and the newline.
   		HTML.addAll("<p><p>",$NL);
		HTML.add(HtmlDriver.pTitel("Kapitel 4: Lessons Learned",1));
		HTML.addAll("<p>",$NL);
            
		HTML.add(HtmlDriver.pTitel("Positive Lektionen", 3));
		HTML.addAll("<p>",$NL);
		ObservableList<String> ll = FXCollections.observableArrayList();
		for (int i=0; i < aufgabenIds.size(); i++) {
			Aufgabe a = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
			for (int j=0; j < a.getLessonsLearned().size(); j++) {
				if (a.getLessonsLearned().get(j).getTypLL().equals("positiv")) {	
					ObservableList<LessonsLearned> lls = a.getLessonsLearned();
					ll.add(esc(a.getId())+" - "+esc(a.getName())+": "+esc(lls.get(j).getText()) +" (Autor: "+
						 esc(StakeholderAdmin.getStakeholderMap().get(lls.get(j).getPerIdAutor()).getFullname())+")");
				}
			}
		}
		HTML.addAll(HtmlDriver.pList(ll));
		HTML.add(HtmlDriver.pTitel("Negative Lektionen", 3));
		HTML.addAll("<p>",$NL);
		// The list is reused; without clearing it, the positive lessons would reappear in the
		// negative list.
		ll.clear();
		for (int i=0; i < aufgabenIds.size(); i++) {
			Aufgabe a = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
			for (int j=0; j < a.getLessonsLearned().size(); j++) {
				if (a.getLessonsLearned().get(j).getTypLL().equals("negativ")) {
					ObservableList<LessonsLearned> lls = a.getLessonsLearned();
					ll.add(esc(a.getId())+" - "+esc(a.getName())+": "+esc(lls.get(j).getText()) +" (Autor: "+
						 esc(StakeholderAdmin.getStakeholderMap().get(lls.get(j).getPerIdAutor()).getFullname())+")");
				}		
			}
		}
		HTML.addAll(HtmlDriver.pList(ll));	
		HTML.add(HtmlDriver.pTitel("Ideen und Verbesserungen", 3));
		HTML.addAll("<p>",$NL);
		HTML.add("<p>");
		ll.clear();
		for (int i=0; i < aufgabenIds.size(); i++) {
			Aufgabe a = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
			for (int j=0; j < a.getLessonsLearned().size(); j++) {
				if (a.getLessonsLearned().get(j).getTypLL().equals("Idee")) {
					ObservableList<LessonsLearned> lls = a.getLessonsLearned();
					ll.add(esc(a.getId())+" - "+esc(a.getName())+": "+esc(lls.get(j).getText()) +" (Autor: "+
						 esc(StakeholderAdmin.getStakeholderMap().get(lls.get(j).getPerIdAutor()).getFullname())+")");
				}
			}
		}
		HTML.addAll(HtmlDriver.pList(ll));	
	}
	
    /**
     * Builds one list entry per risk across all tasks in sorted id order, combining task id and
     * name, risk text, probability, and the name of the person whose id getPerIdAutor returns.
     * That id must exist in the stakeholder map.
     */
    public static void reportRiskManagement() {
    	debug.debug("PrintReportController: reportRiskManagement");
    	ObservableList<String> risks = FXCollections.observableArrayList();
    		
		HTML.addAll("<p><p>",$NL);
		HTML.add(HtmlDriver.pTitel("Kapitel 5: Risiken",1));
		HTML.addAll("<p>",$NL);
		for (int i=0; i < aufgabenIds.size(); i++) {
			Aufgabe a = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
			for (int j=0; j < a.getRisks().size(); j++) {
				ObservableList<Risk> ras = a.getRisks();
				risks.add(esc(a.getId())+" - "+esc(a.getName())+": "+esc(ras.get(j).getRisiko()) +"\" - Eintrittswahrscheinlichkeit: \""+esc(ras.get(j).getWahrscheinlichkeit())+
						" (zuständig: "+ esc(StakeholderAdmin.getStakeholderMap().get(ras.get(j).getPerIdAutor()).getFullname())+")");
			}
		}
		HTML.addAll(HtmlDriver.pList(risks));	
	}
    
    /**
     * Only tasks with at least one analysed stakeholder get a subsection, headed by id, name and
     * the full name of the person whose id getRaci().getA() returns. Each subsection lists
     * stakeholders by the value of getQuadrant; values outside 1 to 4 are shown under no heading.
     */
    public static void reportSHanalysen() {   
		HTML.addAll("<p><p>",$NL);
		HTML.add(HtmlDriver.pTitel("Kapitel 6: Stakeholderanalysen",1));
   		HTML.addAll("<p>",$NL);
		ObservableList<String> sh = FXCollections.observableArrayList();
		for (int i=0; i < aufgabenIds.size(); i++) {
			Aufgabe a = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
			if (a.getAnalysedStakholder().size() > 0) {
				HTML.add(HtmlDriver.pTitel(esc(a.getId())+": "+esc(a.getName())+"(Zuständig: "+
						 esc(StakeholderAdmin.getStakeholderMap().get(a.getRaci().getA()).getFullname()) +")",2));
				// Q1
				HTML.add(HtmlDriver.pTitel("Q1: Player - starker Einfluss & starkes Interesse / sorgfältig managen und kooperieren"+$NL,3));
				// sh is shared by all quadrants and tasks, so each block must end with sh.clear(),
				// or names would carry over into the next quadrant.
				for (int j=0; j < a.getAnalysedStakholder().size(); j++) {
					ShAnalyse x = a.getAnalysedStakholder().get(j); 
					if (x.getQuadrant() == 1) sh.add("   "+ esc(StakeholderAdmin.getStakeholderMap().get(x.getPerId()).getFullname())+$NL);
				}
				// An empty quadrant still gets a list, holding a single placeholder entry, so
				// every heading is followed by a list.
				if (sh.size() > 0) { HTML.addAll(HtmlDriver.pList(sh));		} 
				else { 
					sh.add("Keine Stakeholder in diesem Quadranten"); 
					HTML.addAll(HtmlDriver.pList(sh));
				} sh.clear();
				// Q2
				HTML.add(HtmlDriver.pTitel("Q2: Content Setter - starker Einfluss & schwaches Interesse / konsultieren und informieren (C & I !)"+$NL,3));
				for (int j=0; j < a.getAnalysedStakholder().size(); j++) {
					ShAnalyse x = a.getAnalysedStakholder().get(j); 
					if (x.getQuadrant() == 2) sh.add("   "+esc(StakeholderAdmin.getStakeholderMap().get(x.getPerId()).getFullname())+$NL);
				}
				if (sh.size() > 0) {HTML.addAll(HtmlDriver.pList(sh));		} 
				else {
					sh.add("Keine Stakeholder in diesem Quadranten"); 
					HTML.addAll( HtmlDriver.pList(sh));
				} sh.clear();
				// Q4
				HTML.add(HtmlDriver.pTitel("Q4: Subjects - schwacher Einfluss & starkes Interesse / Zufriedenheit erhalten"+$NL,3));
				for (int j=0; j < a.getAnalysedStakholder().size(); j++) {
					ShAnalyse x = a.getAnalysedStakholder().get(j); 
					if (x.getQuadrant() == 4) sh.add("   "+esc(StakeholderAdmin.getStakeholderMap().get(x.getPerId()).getFullname())+$NL);
				}
				if (sh.size() > 0) {HTML.addAll( HtmlDriver.pList(sh));		} 
				else {
					sh.add("Keine Stakeholder in diesem Quadranten"); 
					HTML.addAll( HtmlDriver.pList(sh));
				} sh.clear();
				//Q3
				HTML.add(HtmlDriver.pTitel("Q3: Crowd - schwacher Einfluss & schwaches Interesse / beobachten - steigt Interesse oder Einfluss"+$NL,3));
				for (int j=0; j < a.getAnalysedStakholder().size(); j++) {
					ShAnalyse x = a.getAnalysedStakholder().get(j); 
					if (x.getQuadrant() == 3) sh.add("   "+esc(StakeholderAdmin.getStakeholderMap().get(x.getPerId()).getFullname())+$NL);
				}
				if (sh.size() > 0) {HTML.addAll(HtmlDriver.pList(sh));		} 
				else {
					sh.add("Keine Stakeholder in diesem Quadranten"); 
					HTML.addAll(HtmlDriver.pList(sh));
				} sh.clear();
			}
		}
	}
	
	/**
	 * Replaces the five HTML-special characters with entities so that data text cannot break the
	 * markup; for example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null value becomes the
	 * text "null" through String.valueOf.
	 */
	private static String esc(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Runs each time the dialog is loaded and empties the shared task-id list; HTML is reset only
	 * when onbtnOk builds a report.
	 */
	public void initialize(URL location, ResourceBundle resources) {
		debug.debug("PrintReportController: initialize");
		aufgabenIds.clear();
	}
}

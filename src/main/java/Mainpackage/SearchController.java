/*
 * Runs a search window that looks for a text or a date range across stakeholders, organisations,
 * tasks and the entries attached to tasks, and shows the hits in eight tables. The FXML loader
 * injects the controls, and initialize then binds each table to its own observable list. It also
 * installs double-click handlers that open a detail window or an info box for the clicked row. The
 * text search (onbtnSuch → suche) and the date search (onbtnZeit) empty the lists and refill them
 * from the shared maps and lists in StakeholderAdmin, OrganisationAdmin and AufgabenAdmin.
 * TransferAdmin carries the clicked object and the read-only flag to the windows that are opened.
 */
package Mainpackage;

import Admin.AufgabenAdmin;
import Admin.BootstrapAdmin;
import Admin.OrganisationAdmin;
import Admin.StakeholderAdmin;

import IO.OnlineHelp;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Addons;
import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;
import Objekte.LessonsLearned;
import Objekte.Organisation;
import Objekte.Person;
import Objekte.Risk;
import Objekte.ShAnalyse;

import java.net.URL;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 *the controller for search windows
 */
public class SearchController implements Initializable{
	//person
	private Person selectedPerson ;
	/**
	 * Live selected-items list of the stakeholder table, reassigned by the selection listener in
	 * initialize; selectedPerson is its first entry, or null when nothing is selected.
	 */
	private ObservableList<Person> selectedPersons;
	/**
	 * Set by the stakeholder row double-click handler and then pushed as the single entry of
	 * TransferAdmin.stackPerson.
	 */
	private Person doubleClickedPerson ;

//organistiaon
	private Organisation selectedOrg ;
	/**
	 * Same pattern as the person fields: the selection listener keeps the list and first entry,
	 * and the double-click handler sets doubleClickedOrg.
	 */
	private ObservableList<Organisation> selectedOrgs ;
	private Organisation doubleClickedOrg ;

//aufgabe
	private Aufgabe selectedAufgabe ;
	/**
	 * Kept by the task table's selection listener; doubleClickedAufgabe is what the double-click
	 * handler pushes onto TransferAdmin.stackAufgabe.
	 */
	private ObservableList<Aufgabe> selectedAufgaben;
	private Aufgabe doubleClickedAufgabe;
	
	private AufgabenUpdate selectedUpdate;
	private ObservableList<AufgabenUpdate> selectedUpdates;
	/**
	 * Set on double-click, but what is passed on is the parent task looked up by the update's task
	 * id, not the update itself.
	 */
	private AufgabenUpdate doubleClickedUpdate;

	private Addons selectedAddon ;
	private ObservableList<Addons> selectedAddons;
	/**
	 * The clicked add-on is only read to build the text of an info box; nothing is handed to
	 * another window.
	 */
	private Addons doubleClickedAddon ;
	
	private LessonsLearned selectedLL ;
	private ObservableList<LessonsLearned> selectedLLs;
	/**
	 * The clicked lesson is only read to build the text of an info box.
	 */
	private LessonsLearned doubleClickedLL ;
	
	private Risk selectedRisk;
	private ObservableList<Risk> selectedRisks;
	/**
	 * The clicked risk is only read to build the text of an info box.
	 */
	private Risk doubleClickedRisk;

	private ShAnalyse selectedSHA;
	private ObservableList<ShAnalyse> selectedSHAs;
	/**
	 * The clicked analysis entry supplies the task id whose stakeholder analysis window is opened.
	 */
	private ShAnalyse doubleClickedSHA;
	
	 
	@FXML
    private Button btnAbbrechen;
	@FXML
    private Button btnOk;
	@FXML
    private Button btnSuch;
	@FXML
    private Button btnZeit;
	/**
	 * Source of the text for suche; when it is empty, onbtnSuch returns at once and the previous
	 * results stay visible.
	 */
	@FXML
    private TextField txtSuch;
	/**
	 * When ticked, gefunden compares with exact case; when not, both sides are lower-cased first.
	 */
	@FXML
    private CheckBox chkGrossKlein;
	/**
	 * dateStart supplies date1, the reference for "before" and the lower bound of "between";
	 * dateEnde supplies date2, the reference for "after" and the upper bound.
	 */
	@FXML
    private DatePicker dateStart;

	@FXML
    private DatePicker dateEnde;
    @FXML
    private TableView<Person> tblStakeholder;
    @FXML
    private TableColumn<Person, String> colVorname;
    @FXML
    private TableColumn<Person, String> colNachname;
    @FXML
    private TableColumn<Person, String> colInitial;

    @FXML
    private TableView<Organisation> tblOrganisation;
    @FXML
    private TableColumn<Organisation, String> colNameO;
    @FXML
    private TableColumn<Organisation, String> colInitialO;
    @FXML
    private TableColumn<Organisation, String> colLeitung;

    
    @FXML
    private TableView<Aufgabe> tblAufgabe;
    @FXML
    private TableColumn<Aufgabe, String> colId;
    @FXML
    private TableColumn<Aufgabe, String> colName;
    
    @FXML
    private TableView<AufgabenUpdate> tblUpdate;
    @FXML
    private TableColumn<AufgabenUpdate, String> colText;
    @FXML
    private TableColumn<AufgabenUpdate, String> colAufgId;
    @FXML
    private TableColumn<AufgabenUpdate, String> colTyp;
    
    @FXML
    private TableView<Risk> tblRisk;
    @FXML
    private TableColumn<Risk, String> colAufgIdRisk;
    @FXML
    private TableColumn<Risk, String> colP;
    @FXML
    private TableColumn<Risk, String> colRisk;

    @FXML
    private TableView<LessonsLearned> tblLL;
    @FXML
    private TableColumn<LessonsLearned, String> colAufgIdLL;
    @FXML
    private TableColumn<LessonsLearned, String> colTypLL;
    @FXML
    private TableColumn<LessonsLearned, String> colTextLL;

    @FXML
    private TableView<Addons> tblAddons;
    @FXML
    private TableColumn<Addons, String> colAufgIdAdd;
    @FXML
    private TableColumn<Addons, String> colTypAdd;
    @FXML
    private TableColumn<Addons, String> colTextAdd;
  
    @FXML
    private TableView<ShAnalyse> tblSha;
    @FXML
    private TableColumn<ShAnalyse, String> colNameSha;
    @FXML
    private TableColumn<ShAnalyse, String> colAufgIdSha;
    @FXML
    private TableColumn<ShAnalyse, String> colRelation;

    /**
     * radioDavor, radioDazwischen and radioDanach pick the comparison in onbtnZeit; radioStart,
     * radioEnde and radioBeides pick which task date is compared.
     */
    @FXML
    private RadioButton radioDavor;

    @FXML
    private RadioButton radioDazwischen;

    @FXML
    private RadioButton radioDanach;
    @FXML
    private RadioButton radioStart;

    @FXML
    private RadioButton radioEnde;
    @FXML
    private RadioButton radioBeides;
    
    /**
     * Backing lists bound to the tables in initialize, so clearing or filling one updates its
     * table at once; they are final because the tables keep references to these exact instances.
     */
    private final ObservableList<Person> listStakeholder = FXCollections.observableArrayList();
    private final ObservableList<Organisation> listOrganisation = FXCollections.observableArrayList();
    private final ObservableList<Aufgabe> listAufgabe = FXCollections.observableArrayList();
    private final ObservableList<AufgabenUpdate> listUpdate = FXCollections.observableArrayList();
    private final ObservableList<Addons> listAddons = FXCollections.observableArrayList();
    private final ObservableList<LessonsLearned> listLL = FXCollections.observableArrayList();
    private final ObservableList<Risk> listRisk = FXCollections.observableArrayList();
    private final ObservableList<ShAnalyse> listSha = FXCollections.observableArrayList();
    
	
	
	@FXML 
	void onbtnHelp( ActionEvent event){
		if (TransferAdmin.trReadOnly){
			OnlineHelp.showOnlineHelp("http://docs.example/stakeholderuebersicht");
		}else{
			OnlineHelp.showOnlineHelp("http://docs.example/stakeholderverwaltung");
		}
	}
	
	
	  public SearchController(){
		  debug.debug("SearchController: SearchController");
		  
	  }
	
	

    @FXML
    void onbtnOk( ActionEvent event ) {
   	 
    	debug.debug("StakeholderTabelleController: onbtnOk");
    	Stage stage = (Stage) btnOk.getScene().getWindow();
        stage.close();
      
       
    }
    @FXML
    void onbtnDelete( ActionEvent event ) {
    	txtSuch.setText("");
    	listStakeholder.clear();
    	listOrganisation.clear();
    	listAufgabe.clear();
    	listUpdate.clear();
    	listAddons.clear();
    	listLL.clear();
    	listRisk.clear();
    	listSha.clear();
    	tblStakeholder.setDisable(false);
    	tblOrganisation.setDisable(false);
    	tblUpdate.setDisable(false);
    	tblAddons.setDisable(false);
    	tblLL.setDisable(false);
    	tblRisk.setDisable(false);
    	tblSha.setDisable(false);
    }
   
  
    @FXML
    void onbtnSuch( ActionEvent event ) {
    	// An empty search text would match every entry, because String.contains("") is true, so
    	// the search is skipped here.
    	if (txtSuch.getText().isEmpty()){
    		return;
    	}
    	// All eight lists have to be cleared here. suche clears only the stakeholder, organisation
    	// and task lists and appends to the other five, so without this a repeated search would
    	// pile up duplicate rows.
    	listStakeholder.clear();
    	listOrganisation.clear();
    	listAufgabe.clear();
    	listUpdate.clear();
    	listAddons.clear();
    	listLL.clear();
    	listRisk.clear();
    	listSha.clear();
    	// Undoes the disabling from a previous date search so the text search results can be
    	// clicked.
    	tblStakeholder.setDisable(false);
    	tblOrganisation.setDisable(false);
    	tblUpdate.setDisable(false);
    	tblAddons.setDisable(false);
    	tblLL.setDisable(false);
    	tblRisk.setDisable(false);
    	tblSha.setDisable(false);
    	suche(txtSuch.getText());
    	
    }
    
    @FXML
    void onbtnZeit( ActionEvent event ) {
    	listStakeholder.clear();
    	listOrganisation.clear();
    	listAufgabe.clear();
    	listUpdate.clear();
    	listAddons.clear();
    	listLL.clear();
    	listRisk.clear();
    	listSha.clear();
    	// Only tasks are searched by date, so every other table is emptied and greyed out;
    	// tblAufgabe stays enabled.
    	tblStakeholder.setDisable(true);
    	tblOrganisation.setDisable(true);
    	tblUpdate.setDisable(true);
    	tblAddons.setDisable(true);
    	tblLL.setDisable(true);
    	tblRisk.setDisable(true);
    	tblSha.setDisable(true);
    	
    	
    	LocalDate date1 = dateStart.getValue();
    	LocalDate date2 = dateEnde.getValue();
    	String msg ="";
    	// The outer checks run first and stop the inner ones. With no dates at all, or with
    	// "between" missing either date, the later checks never see a null where they need a date.
    	if((date1 ==null)&&(date2 ==null)){
    		msg ="Bitte wählen Sie Suchdaten aus";
    	}else
    	
        	if (radioDazwischen.isSelected() && (date1 == null || date2 == null)){
        		msg = "Bitte geben Sie einen Zeitraum an";
        	}else
    	
        		{
        			// These four checks are separate ifs, so when several apply, the message of
        			// the last one wins. For example, "between" with date2 equal to date1 passes
        			// 315 and shows only the "identical" message.
        			if (radioDavor.isSelected() && date1==null){
        				msg = "Bitte geben Sie das erste Datum ein";
        			}
        			if (radioDanach.isSelected() && date2==null){
        				msg = "Bitte geben Sie das zweite Datum ein";
        			}
        			// Both dates are non-null here whenever radioDazwischen is selected, because
        			// the branch at 304 already caught a missing one.
        			if (radioDazwischen.isSelected() && date2.isBefore(date1)){
        				msg = "Beginn und Ende des Zeitraums liegen verkehrt";
        			}
        			if (radioDazwischen.isSelected() && date2.equals(date1)){
        				msg = "Beginn und Ende des Zeitraums sind identisch";
        			}
        		
		}
        	
        // Any message stops the search after the notice box, so the result lists stay empty.
        if (!msg.isEmpty()){
        	hinweisBox.hinweisBox(false, "Inkonsistente Zeitangaben",BootstrapAdmin.$NL2+msg);
        	return;
        }
        	// If none of the three date-kind radio buttons is selected, start and ende both stay
        	// false and no task matches.
        	boolean start = radioStart.isSelected();
        	boolean ende = radioEnde.isSelected();
        
        // "Both" means a task matches when either of its two dates satisfies the comparison.
        if (radioBeides.isSelected()){
        	start= true;
        	ende= true;
        }
        
        listAufgabe.clear();
    	//stabiles sortiern
     	ObservableList<String> aufgabenIds = FXCollections.observableArrayList();
    	
    	// Task ids are collected and sorted so the results come out in id order rather than in the
    	// map's iteration order.
    	for (Iterator iterator = AufgabenAdmin.aufgabenMap.values().iterator(); iterator.hasNext();) {
    		Aufgabe a = (Aufgabe)iterator.next();
    		aufgabenIds.add(a.getId());
    		
    	}
    	
    	
    	// Sorting is by string order, not by number: ids "A10" and "A2" come out as "A10", "A2".
    	Collections.sort(aufgabenIds);
    	for (int i = 0; i < aufgabenIds.size(); i++) {
    		boolean found = false;
    		// Every id came from the map's own values, so this lookup finds the task for it.
    		Aufgabe a = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
    		// Strict comparison against date1 only. A task whose date is exactly date1 is not
    		// matched; one a day earlier is.
    		if(radioDavor.isSelected()){
    			if (start){
    				if(a.getStartDatum().isBefore(date1)){
    					found = true;
    					
    				}
    			}
    			if (ende){
    				if(a.getEndDatum().isBefore(date1)){
    					found = true;
    					
    				}
    			}	 
    		}
    		// Both bounds are exclusive. With date1 the 10th and date2 the 20th of a month, dates
    		// from the 11th to the 19th match, and the 10th and 20th do not.
    		if(radioDazwischen.isSelected()){
    			if (start){
    				if(a.getStartDatum().isAfter(date1) && a.getStartDatum().isBefore(date2)) {
    					found = true;	
    				}
    			}
    			if (ende){
    				if(a.getEndDatum().isAfter(date1)&& a.getEndDatum().isBefore(date2) ){
    					found = true;
    					
    				}
    			}		
    		}
    		// Strict comparison against date2 only, so a task on date2 itself is not matched.
    		if(radioDanach.isSelected()){
    			if (start){
    				if(a.getStartDatum().isAfter(date2)){
    					found = true;
    					
    				}
    			}
    			if (ende){
    				if(a.getEndDatum().isAfter(date2)){
    					found = true;
    					
    				}
    			}	
    		}
    		// found is set by any matching date branch, and each task is checked once, so no task
    		// is added twice.
    		if (found){
    			listAufgabe.add(a);
    		}
    	}
  
    	
    }
     /**
      * Substring test of b inside a. For example, a="Müller" and b="mül" gives true when genau is
      * false (both lower-cased) and false when genau is true. Both arguments have to be non-null,
      * since toLowerCase and contains are called on them.
      */
     private boolean gefunden(String a , String b ,boolean genau){
    	 if(!genau){
    		 a = a.toLowerCase();
    		 b = b.toLowerCase();
    	 }
    	 if (a.contains(b)){
    		 return true;
    	 }
    	 return false;
     }

     /**
      * Fills the result lists for a non-empty text. Tasks are walked in sorted id order, and each
      * task's updates, add-ons, risks, lessons and stakeholder analyses are scanned as well. The
      * caller must clear the five sub-entry lists first, because this method only appends to them.
      */
     private void suche(String suchText){
    	 boolean genau;
    	 if(chkGrossKlein.isSelected()){
    		 genau = true;
    	 }else{
    		 genau = false;
    	 }
    	
    	listStakeholder.clear();
    	  // The else-if chain stops at the first matching field, so a person is added at most once
    	  // even when several fields contain the text.
    	  for(int i = 0; i < StakeholderAdmin.getStakeholderList().size(); i++){
    	  	boolean found = false;
    	  	Person p = StakeholderAdmin.getStakeholderList().get(i);
    	  	if (gefunden(p.getNachname(), suchText, genau)){
    			found = true;
    					
    		}else if (gefunden(p.getVorname(), suchText, genau)){
    			found = true;
    		}else if (gefunden(p.getInitial(), suchText, genau)){
      			found = true;
      		}else if (gefunden(p.getMail(), suchText, genau)){
      			found = true;
       		}else if (gefunden(p.getTelefon(), suchText, genau)){
       			found = true;
       		}else if (gefunden(p.getRolle(), suchText, genau)){
     			found = true;
       		}
    		
    		if(found){ 
    			listStakeholder.add(p);
    		}
    	}
    	
    	  listOrganisation.clear();
    	  // Matches on organisation name, initial or the full name of the leader. Each
    	  // organisation's leader id has to be a key in the stakeholder map, or the lookup at 453
    	  // yields null.
    	  for(int i = 0; i < OrganisationAdmin.orgList.size(); i++){
    	  	boolean found = false;
    	  	Organisation o = OrganisationAdmin.orgList.get(i);
    		if (gefunden(o.getOrgName(), suchText, genau)){
        			found = true;
        					
        		}else if (gefunden(o.getOrgName(), suchText, genau)){
        			found = true;
        		}else if (gefunden(o.getOrgInitial(),suchText, genau)){
          			found = true;
          		}else if (gefunden(StakeholderAdmin.getStakeholderMap().get(o.getLeitungId()).getFullname(), suchText, genau)){
          			found = true;
           		}

    		
    		if(found){ 
    			listOrganisation.add(o);
    		}
    	}
    	  listAufgabe.clear();
    	//stabiles sortiern
      	ObservableList<String> aufgabenIds = FXCollections.observableArrayList();
     	
     	// Same stable id ordering as in onbtnZeit, so both searches list tasks in the same order.
     	for (Iterator iterator = AufgabenAdmin.aufgabenMap.values().iterator(); iterator.hasNext();) {
     		Aufgabe a = (Aufgabe)iterator.next();
     		aufgabenIds.add(a.getId());
     		
     	}
     	
     	Collections.sort(aufgabenIds);
     	for (int i = 0; i < aufgabenIds.size(); i++) {
    		
    		boolean found = false;
    	  	Aufgabe a = AufgabenAdmin.aufgabenMap.get(aufgabenIds.get(i));
    	  	// Name, description and id are tested in that order; a match in any one adds the task
    	  	// once.
    	  	if (gefunden(a.getName(), suchText, genau)){
        			found = true;
        					
        		}else if (gefunden(a.getBeschreibung(), suchText, genau)){
        			found = true;
        		}else if (gefunden(a.getId(), suchText, genau)){
          			found = true;
          		}

    		
    		if(found){ 
    			listAufgabe.add(a);
    		}
    		
    		// The sub-entries are scanned for every task, whether or not the task itself matched,
    		// so an update can appear with its parent missing from the task table.
    		for (int ii = 0; ii < a.getAufgabenUpdates().size(); ii++) {
    	  		boolean ffound =false;
    	  		AufgabenUpdate u;
    	  		u = a.getAufgabenUpdates().get(ii);
        		if (gefunden(u.getText(), suchText, genau)){
    				ffound = true;
    		}else if (gefunden(u.getAttach(), suchText, genau)){
				ffound = true;
    		}
				if(ffound){ 
				listUpdate.add(u);
			}
    		}
     		
     		// Add-ons, risks and lessons are each matched on a single text field only.
     		for (int ii = 0; ii < a.getAddons().size(); ii++) {
    	  		boolean ffound =false;
    	  		Addons ad;
    	  		ad = a.getAddons().get(ii);
        		if (gefunden(ad.getText(), suchText, genau)){
    				ffound = true;
    		}
				if(ffound){ 
				listAddons.add(ad);
			}
    		}
     		
     		for (int ii = 0; ii < a.getRisks().size(); ii++) {
    	  		boolean ffound =false;
    	  		Risk r;
    	  		r = a.getRisks().get(ii);
        		if (gefunden(r.getRisiko(), suchText, genau)){
    				ffound = true;
    		}
				if(ffound){ 
				listRisk.add(r);
	
			}
    		}
     		
    		for (int ii = 0; ii < a.getLessonsLearned().size(); ii++) {
    	  		boolean ffound =false;
    	  		LessonsLearned l;
    	  		l = a.getLessonsLearned().get(ii);
        		if (gefunden(l.getText(), suchText, genau)){
    				ffound = true;
    		}
				if(ffound){ 
				listLL.add(l);
			}
    		}
    		
    		for (int ii = 0; ii < a.getAnalysedStakholder().size(); ii++) {
    	  		boolean ffound =false;
    	  		ShAnalyse s;
    	  		s = a.getAnalysedStakholder().get(ii);
        		// Analysis entries are matched on the full name of the analysed stakeholder. Each
        		// entry's person id has to exist in the stakeholder map.
        		if (gefunden(StakeholderAdmin.getStakeholderMap().get(s.getPerId()).getFullname(), suchText, genau)){
    				ffound = true;
    		}
				if(ffound){
					// Writes the task id and the person's name into the shared ShAnalyse object
					// itself, so the aufgId and name columns bound in initialize have values to
					// show.
					s.setAufgId(a.getId());
					s.setName(StakeholderAdmin.getStakeholderMap().get(s.getPerId()).getFullname());
				listSha.add(s);
			}
    		}
     	}
    	
     }
    
	/**
	 * Binds every table to its list and column properties, and installs a double-click row factory
	 * and, for six tables, a selection listener. This runs once, after FXML injection and before
	 * the user can click anything.
	 */
	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		 
			//************************stakeholder
		colVorname.setCellValueFactory(new PropertyValueFactory<Person,String>("vorname"));
	    colNachname.setCellValueFactory(new PropertyValueFactory<Person,String>("nachname"));
	    colInitial.setCellValueFactory(new PropertyValueFactory<Person,String>("Initial")); 
	    tblStakeholder.setItems(listStakeholder);
        tblStakeholder.setRowFactory(list -> new TableRow<Person>() {
            @Override
            protected void updateItem(Person item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                } else {
                	
                }
            }
        });
        
        //doppelclick
        tblStakeholder.setRowFactory(tv -> {
            TableRow<Person> row = new TableRow<>();
           
            
            row.setOnMouseClicked(e -> {
               
                // Reacts only to the second click, and row.isEmpty() skips the filler rows below
                // the last entry.
                if (e.getClickCount() == 2 && (! row.isEmpty())) {
                    System.out.println("Double"+tblStakeholder.getSelectionModel().getSelectedItem());
                    doubleClickedPerson = tblStakeholder.getSelectionModel().getSelectedItem();
            		// Clearing first leaves exactly one person on the stack when the detail window
            		// is loaded.
            		TransferAdmin.stackPerson.clear();
            		TransferAdmin.stackPerson.add(doubleClickedPerson);
            		new LoadRessource("StakeholderInfo.fxml","Stakeholder Details",Modality.APPLICATION_MODAL);
                }
            });
            return row;
        });
        TableView.TableViewSelectionModel <Person> selectionModel = tblStakeholder.getSelectionModel();
        ObservableList <Person> selectedItems = selectionModel.getSelectedItems();
        // The listener fires on every selection change and refreshes selectedPersons and
        // selectedPerson from the live selected-items list.
        selectedItems.addListener(new ListChangeListener<Person>() {
             public void onChanged(ListChangeListener.Change<? extends Person> change) {
            	 debug.debug("StakeholderTabelleController: onChanged" );
                System.out.println("Selection changed: " + change.getList());
                // The table starts in the default single selection mode and is switched to
                // multiple selection on the first change.
                tblStakeholder.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedPersons = selectionModel.getSelectedItems();
                selectedPerson = selectedPersons.isEmpty() ? null : selectedPersons.get(0);
                if (selectedPerson != null){
                   
                }
            }
        });
        //*****************organisation
        colNameO.setCellValueFactory(new PropertyValueFactory<Organisation,String>("orgName"));
        colInitialO.setCellValueFactory(new PropertyValueFactory<Organisation,String>("orgInitial"));
        colLeitung.setCellValueFactory(new PropertyValueFactory<Organisation,String>("leitung")); 
        tblOrganisation.setItems(listOrganisation);
        tblOrganisation.setRowFactory(list -> new TableRow<Organisation>() {
            @Override
            protected void updateItem(Organisation item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                } else {
                	
                }
            }
        });
        
        //doppelclick
        tblOrganisation.setRowFactory(tv -> {
            TableRow<Organisation> row = new TableRow<>();
           
            
            row.setOnMouseClicked(e -> {
               
                if (e.getClickCount() == 2 && (! row.isEmpty())) {
                    System.out.println("Double"+tblOrganisation.getSelectionModel().getSelectedItem());
                    doubleClickedOrg = tblOrganisation.getSelectionModel().getSelectedItem();
            		TransferAdmin.stackOrganisation.clear();
            		TransferAdmin.stackOrganisation.add(doubleClickedOrg);
            		new LoadRessource("orginfo.fxml","Organisations Details",Modality.APPLICATION_MODAL);
            		
            		
                }
            });
            return row;
        });
        TableView.TableViewSelectionModel <Organisation> selectionModelO = tblOrganisation.getSelectionModel();
        ObservableList <Organisation> selectedItemsO = selectionModelO.getSelectedItems();
        selectedItemsO.addListener(new ListChangeListener<Organisation>() {
             public void onChanged(ListChangeListener.Change<? extends Organisation> change) {
                System.out.println("Selection changed: " + change.getList());
                tblOrganisation.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedOrgs = selectionModelO.getSelectedItems();
                selectedOrg = selectedOrgs.isEmpty() ? null : selectedOrgs.get(0);
                if (selectedOrg != null){
                	System.out.println(selectedOrg);
                   
                }
            }
        });
        
        //********************Aufgabe
        colId.setCellValueFactory(new PropertyValueFactory<Aufgabe,String>("id"));
        colName.setCellValueFactory(new PropertyValueFactory<Aufgabe,String>("name"));
        tblAufgabe.setItems(listAufgabe);
        tblAufgabe.setRowFactory(list -> new TableRow<Aufgabe>() {
            @Override
            protected void updateItem(Aufgabe item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                } else {
                	
                }
            }
        });
        
        //doppelclick
        tblAufgabe.setRowFactory(tv -> {
            TableRow<Aufgabe> row = new TableRow<>();
           
            
            row.setOnMouseClicked(e -> {
               
                if (e.getClickCount() == 2 && (! row.isEmpty())) {
                    System.out.println("Double"+tblAufgabe.getSelectionModel().getSelectedItem());
                    doubleClickedAufgabe = tblAufgabe.getSelectionModel().getSelectedItem();
            		TransferAdmin.stackAufgabe.clear();
            		// Set before the task window is loaded, so the window gets the read-only flag
            		// together with the single task on the stack.
            		TransferAdmin.trReadOnly = true;
            		TransferAdmin.stackAufgabe.add(doubleClickedAufgabe);
            		new LoadRessource("Aufgabe.fxml","Details zur Aufgabe",Modality.APPLICATION_MODAL);
            
                }
            });
            return row;
        });
        TableView.TableViewSelectionModel <Aufgabe> selectionModelA = tblAufgabe.getSelectionModel();
        ObservableList <Aufgabe> selectedItemsA = selectionModelA.getSelectedItems();
        selectedItemsA.addListener(new ListChangeListener<Aufgabe>() {
             public void onChanged(ListChangeListener.Change<? extends Aufgabe> change) {
                System.out.println("Selection changed: " + change.getList());
                tblAufgabe.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedAufgaben = selectionModelA.getSelectedItems();
                selectedAufgabe = selectedAufgaben.get(0);
                if (selectedAufgabe != null){
                   
                }
            }
        });
        
        //****************updates
        tblUpdate.setItems(listUpdate);
        
        // The property names start with a capital, so they resolve to getters such as
        // getAufgabenId, getTyp and getText.
        colAufgId.setCellValueFactory(new PropertyValueFactory<>("AufgabenId"));
    	colTyp.setCellValueFactory(new PropertyValueFactory<>("Typ"));
        colText.setCellValueFactory(new PropertyValueFactory<>("Text"));
        
        // wrap long update texts inside the cell
        colText.setCellFactory(column -> {
            return new TableCell<AufgabenUpdate, String>() {
                @Override
                protected void updateItem(String item, boolean empty) {
                    super.updateItem(item, empty);
                   
                    if(item == null || empty)  {
                        setText(null);
                        setStyle("");
                    } else {
                        Text text=new Text(item);
                        text.setStyle(" -fx-opacity: 1; -fx-text-wrap: true;"
                        		+ " -fx-text-alignment:left;");
                   // The wrapping width follows the column's preferred width minus 35, so a
                   // 200-pixel column wraps at 165 pixels.
                   text.setWrappingWidth(colText.getPrefWidth()-35); 

                       // The cell's height is set from the wrapped text's height, so a long update
                       // makes its whole row taller.
                       setPrefHeight(text.getLayoutBounds().getHeight()+10);//10 warum auch immer
                       setGraphic(text);
                        
                    }
                }
            };
        });
        
        tblUpdate.setRowFactory(list -> new TableRow<AufgabenUpdate>() {
            @Override
            protected void updateItem(AufgabenUpdate item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                } else {
                	
                }
            }
        });
        
      //doppelclick
        tblUpdate.setRowFactory(tv -> {
            TableRow<AufgabenUpdate> row = new TableRow<>();
           
            
            row.setOnMouseClicked(e -> {
               
                if (e.getClickCount() == 2 && (! row.isEmpty())) {
                	// Unlike the other tables, this checks for a selected item before acting.
                	if (tblUpdate.getSelectionModel().getSelectedItem() != null){
                	System.out.println("Double"+tblUpdate.getSelectionModel().getSelectedItem());
                    doubleClickedUpdate = tblUpdate.getSelectionModel().getSelectedItem();
                    System.out.println(doubleClickedUpdate);
            		TransferAdmin.stackAufgabe.clear();
            		TransferAdmin.trReadOnly = true;
            		// Opens the parent task, looked up by the update's task id, not the update
            		// itself.
            		TransferAdmin.stackAufgabe.add(AufgabenAdmin.aufgabenMap.get(doubleClickedUpdate.getAufgabenId()));
            		new LoadRessource("Aufgabe.fxml","Details zum Aufgabenupdate",Modality.APPLICATION_MODAL);
                	}
                }
            });
            return row;
        });

              
      //**********************************risk
      colAufgIdRisk.setCellValueFactory(new PropertyValueFactory<Risk,String>("aufgabenId"));
      colP.setCellValueFactory(new PropertyValueFactory<Risk,String>("wahrscheinlichkeit"));
      colRisk.setCellValueFactory(new PropertyValueFactory<Risk,String>("risiko"));
      tblRisk.setItems(listRisk);
      tblRisk.setRowFactory(list -> new TableRow<Risk>() {
          @Override
          protected void updateItem(Risk item, boolean empty) {
              super.updateItem(item, empty);
              if (item == null || empty) {
                  setText(null);
              } else {
              	
              }
          }
      });
      
      //doppelclick
      tblRisk.setRowFactory(tv -> {
          TableRow<Risk> row = new TableRow<>();
         
          
          row.setOnMouseClicked(e -> {
             
              if (e.getClickCount() == 2 && (! row.isEmpty())) {
                  System.out.println("Double"+tblRisk.getSelectionModel().getSelectedItem());
                  doubleClickedRisk = tblRisk.getSelectionModel().getSelectedItem();
                  String msg="";
                  // Builds the message in this order: task id and name, a blank line, risk,
                  // likelihood and author. The task id has to exist in aufgabenMap.
                  msg = doubleClickedRisk.getAufgabenId()+" " + AufgabenAdmin.aufgabenMap.get(doubleClickedRisk.getAufgabenId()).getName()+BootstrapAdmin.$NL2;
                  msg = msg+ "Risiko: " +doubleClickedRisk.getRisiko()+BootstrapAdmin.$NL;
                  msg = msg+ "Wahrscheinlihkeit :" +doubleClickedRisk.getWahrscheinlichkeit()+BootstrapAdmin.$NL;
                  // The author id is turned into an Integer to match the key type of the
                  // stakeholder map, so it has to be a numeric string.
                  msg = msg+ "Autor: " +StakeholderAdmin.getStakeholderMap().get(Integer.valueOf(doubleClickedRisk.getPerIdAutor())).getFullname();
                  hinweisBox.hinweisBox(true, "Risiko Details",msg);
         
          		
              }
          });
        return row;
      });
      TableView.TableViewSelectionModel <Risk> selectionModelR = tblRisk.getSelectionModel();
      ObservableList <Risk> selectedItemsR = selectionModelR.getSelectedItems();
      selectedItemsR.addListener(new ListChangeListener<Risk>() {
   	   public void onChanged(ListChangeListener.Change<? extends Risk> change) {
       	   debug.debug("StakeholderTabelleController):onChanged" );
          System.out.println("Selection changed: " + change.getList());
          tblRisk.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
          selectedRisks = selectionModelR.getSelectedItems();
          selectedRisk = selectedRisks.isEmpty() ? null : selectedRisks.get(0);
          if (selectedRisk != null){
             
          }
      }
  });
      
      //******************learned lesson
      colAufgIdLL.setCellValueFactory(new PropertyValueFactory<LessonsLearned,String>("aufgabenId"));
      colTypLL.setCellValueFactory(new PropertyValueFactory<LessonsLearned,String>("typLL"));
      colTextLL.setCellValueFactory(new PropertyValueFactory<LessonsLearned,String>("text"));
      tblLL.setItems(listLL);
      tblLL.setRowFactory(list -> new TableRow<LessonsLearned>() {
          @Override
          protected void updateItem(LessonsLearned item, boolean empty) {
              super.updateItem(item, empty);
              if (item == null || empty) {
                  setText(null);
              } else {
              	
              }
          }
      });
      
      //doppelclick
      tblLL.setRowFactory(tv -> {
          TableRow<LessonsLearned> row = new TableRow<>();
         
          
          row.setOnMouseClicked(e -> {
             
              if (e.getClickCount() == 2 && (! row.isEmpty())) {
                  System.out.println("Double"+tblLL.getSelectionModel().getSelectedItem());
                  doubleClickedLL = tblLL.getSelectionModel().getSelectedItem();
                  String msg="";
                  // The lesson's task id has to exist in aufgabenMap for the name lookup.
                  msg = doubleClickedLL.getAufgabenId()+" " + AufgabenAdmin.aufgabenMap.get(doubleClickedLL.getAufgabenId()).getName()+BootstrapAdmin.$NL2;
                  msg = msg+ "Learned Lesson: " +doubleClickedLL.getText()+BootstrapAdmin.$NL;
                  msg = msg+ "Typ :" +doubleClickedLL.getTypLL()+BootstrapAdmin.$NL;
                  msg = msg+ "Autor: " +StakeholderAdmin.getStakeholderMap().get(Integer.valueOf(doubleClickedLL.getPerIdAutor())).getFullname();
                  hinweisBox.hinweisBox(true, "Learned Lesson Details",msg);
          		
              }
          });
        return row;
      });
      TableView.TableViewSelectionModel <LessonsLearned> selectionModelLL = tblLL.getSelectionModel();
      ObservableList <LessonsLearned> selectedItemsLL = selectionModelLL.getSelectedItems();
      selectedItemsLL.addListener(new ListChangeListener<LessonsLearned>() {
   	   public void onChanged(ListChangeListener.Change<? extends LessonsLearned> change) {
       	   debug.debug("LessonsLearnedController: onChanged" );
          System.out.println("Selection changed: " + change.getList());
          tblLL.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
          selectedLLs = selectionModelLL.getSelectedItems();
          selectedLL = selectedLLs.isEmpty() ? null : selectedLLs.get(0);
          if (selectedLL != null){
             
          }
      }
  });
      
      
      //************addons
      
      colAufgIdAdd.setCellValueFactory(new PropertyValueFactory<Addons,String>("aufgId"));
      colTypAdd.setCellValueFactory(new PropertyValueFactory<Addons,String>("typ"));
      colTextAdd.setCellValueFactory(new PropertyValueFactory<Addons,String>("text"));
      tblAddons.setItems(listAddons);
      tblAddons.setRowFactory(list -> new TableRow<Addons>() {
          @Override
          protected void updateItem(Addons item, boolean empty) {
              super.updateItem(item, empty);
              if (item == null || empty) {
                  setText(null);
              } else {
              	
              }
          }
      });
      
      //doppelclick
      tblAddons.setRowFactory(tv -> {
          TableRow<Addons> row = new TableRow<>();
         
          
          row.setOnMouseClicked(e -> {
             
              if (e.getClickCount() == 2 && (! row.isEmpty())) {
                  System.out.println("Double"+tblAddons.getSelectionModel().getSelectedItem());
                  doubleClickedAddon = tblAddons.getSelectionModel().getSelectedItem();
                  String msg="";
                  // The add-on info box shows the task id and name, text and type, but no author.
                  msg = doubleClickedAddon.getAufgId()+" " + AufgabenAdmin.aufgabenMap.get(doubleClickedAddon.getAufgId()).getName()+BootstrapAdmin.$NL2;
                  msg = msg+ "Zusatzinfo " +doubleClickedAddon.getText()+BootstrapAdmin.$NL;
                  msg = msg+ "Typ :" +doubleClickedAddon.getTyp()+BootstrapAdmin.$NL;
          		hinweisBox.hinweisBox(true, "Zusatzinfos",msg);
              }
          });
        return row;
      });
      TableView.TableViewSelectionModel <Addons> selectionModelAdd = tblAddons.getSelectionModel();
      ObservableList <Addons> selectedItemsAdd = selectionModelAdd.getSelectedItems();
      selectedItemsAdd.addListener(new ListChangeListener<Addons>() {
   	   public void onChanged(ListChangeListener.Change<? extends Addons> change) {
       	   debug.debug("MainController: onChanged" );
          System.out.println("Selection changed: " + change.getList());
          tblAddons.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
          selectedAddons = selectionModelAdd.getSelectedItems();
          // Keeps the first selected add-on; for one whose type equals "Link", its link and text
          // are read into locals.
          selectedAddon = selectedAddons.isEmpty() ? null : selectedAddons.get(0);
          if (selectedAddon != null){
          	System.out.println(selectedAddon);
          	if (selectedAddon.getTyp().equals("Link")){
          		String link = selectedAddon.getLink();
          		String fileName = selectedAddon.getText();
          	}
             
          }
      }
  });

  //**************stakeholder Analyse
      colNameSha.setCellValueFactory(new PropertyValueFactory<ShAnalyse,String>("name"));
      colRelation.setCellValueFactory(new PropertyValueFactory<ShAnalyse,String>("relation"));
      colAufgIdSha.setCellValueFactory(new PropertyValueFactory<ShAnalyse,String>("aufgId"));
      tblSha.setItems(listSha);
      tblSha.setRowFactory(list -> new TableRow<ShAnalyse>() {
          @Override
          protected void updateItem(ShAnalyse item, boolean empty) {
              super.updateItem(item, empty);
              if (item == null || empty) {
                  setText(null);
              } else {
              	
              }
          }
      });
      
      //doppelclick
      tblSha.setRowFactory(tv -> {
          TableRow<ShAnalyse> row = new TableRow<>();
         
          
          row.setOnMouseClicked(e -> {
             
              if (e.getClickCount() == 2 && (! row.isEmpty())) {
                  System.out.println("Double"+tblSha.getSelectionModel().getSelectedItem());
                  doubleClickedSHA = tblSha.getSelectionModel().getSelectedItem();
          		TransferAdmin.stackAufgabe.clear();
          		TransferAdmin.trReadOnly = true;
          		// Opens the stakeholder analysis of the task that owns the clicked entry, in
          		// read-only mode, with that task as the single entry of stackAufgabe.
          		TransferAdmin.stackAufgabe.add(AufgabenAdmin.aufgabenMap.get(doubleClickedSHA.getAufgId()));
        		new LoadRessource("stakeholderanalyse.fxml","Stakeholderanalyse",Modality.APPLICATION_MODAL);
              }
          });
        return row;
      });
      TableView.TableViewSelectionModel <ShAnalyse> selectionModelSha = tblSha.getSelectionModel();
      ObservableList <ShAnalyse> selectedItemsSha = selectionModelSha.getSelectedItems();
      selectedItemsSha.addListener(new ListChangeListener<ShAnalyse>() {
   	   public void onChanged(ListChangeListener.Change<? extends ShAnalyse> change) {
          System.out.println("Selection changed: " + change.getList());
          // Same switch to multiple selection as in the other tables; selectedSHA is the first
          // selected entry, or null when nothing is selected.
          tblSha.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
          selectedSHAs = selectionModelSha.getSelectedItems();
          selectedSHA = selectedSHAs.isEmpty() ? null : selectedSHAs.get(0);
          if (selectedSHA != null){
             
          }
      }
  });
	}
	}

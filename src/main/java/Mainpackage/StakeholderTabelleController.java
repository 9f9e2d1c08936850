/*
 * Window that lists every stakeholder from StakeholderAdmin and offers new, import, delete and
 * double-click edit actions. Each change is applied to StakeholderAdmin, then the table items are
 * set again and ProjektAdmin.shChanged(true) marks the project as changed. New and edit go through
 * StakeholderController's static dialogs, and import reads a UTF-8 CSV and takes the parsed people
 * from TransferAdmin.stackPerson. A selection listener installed in initialize keeps
 * selectedPerson and selectedPersons current. In read-only mode the modifying buttons are hidden
 * and double-click editing does nothing. OK writes the database only when ProjektAdmin.xChanged()
 * reports changes.
 */
package Mainpackage;

import Admin.AufgabenAdmin;
import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;
import Admin.StakholderAdminImport;

import IO.BackupRestore;
import IO.ConvertUTF8;
import IO.Fehlerodes;
import IO.OnlineHelp;
import IO.Texte;

import FenteMex.JaNeinBox;
import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Organisation;
import Objekte.Person;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class StakeholderTabelleController implements Initializable {
	/**
	 * Kept up to date by the selection listener in initialize; onbtnDelete uses a null value to
	 * mean nothing is selected.
	 */
	private Person selectedPerson;
	/**
	 * Holds the selection model's own selected-items list, as assigned by the listener, rather
	 * than a snapshot.
	 */
	private ObservableList<Person> selectedPersons;
	/**
	 * Set by the row click handler just before onDoubleClicked reads it.
	 */
	private Person doubleClickedPerson;
	private final String editButtonStatus =	"STANDARD";
	private final Person person = new Person();
	private Organisation selectedOrg;
	@FXML
	private Button btnNeu;
	@FXML
	private Button btnDelete;
	@FXML
	private Button btnAbbrechen;
	@FXML
	private Button btnImport;
	@FXML
	private Button btnOk;
	@FXML
	private TableView<Person> tblStakeholder;
	@FXML
	private TableColumn<Person, String> colVorname;
	@FXML
	private TableColumn<Person, String> colNachname;
	@FXML
	private TableColumn<Person, String> colMail;
	@FXML
	private TableColumn<Person, String> colPid;
	@FXML
	private TableColumn<Person, String> colInitial;
	@FXML
	private TableColumn<Person, String> colRolle;
	@FXML
	private TableColumn<Person, String> colTelefon;

	public StakeholderTabelleController() {
		debug.debug("StakeholderTabelleController: StakeholderTabelleController");
	System.out.println("public StakeholderController()   (hier wird  kein Ablaufcode ausgeführt");
	System.out.println("public StakeholderTabelleController() {");
		
	}

	@FXML
	void onbtnNeu(ActionEvent event) {
		
		debug.debug("StakeholderTabelleController: onbtnNeu");
	
		System.out.println("StakeholderTabelleController:onbtnNeu");
        // Returns null when the dialog is left without OK, so nothing is added.
        Person p  = StakeholderController.neuePerson();
	
        System.out.println(p);

        // bei Abbruch des Dialogs kommt keine Person zurück
        if (p != null) {
        	StakeholderAdmin.addStakeholder(p);
			// The table items are set again after each change so the view shows StakeholderAdmin's
			// current list.
			tblStakeholder.setItems(StakeholderAdmin.getStakeholderList());
    		ProjektAdmin.shChanged(true);
        }
		
	}

    @FXML
    void onbtnHelp(ActionEvent event) {
    	// Read-only mode opens the overview help page, editable mode opens the management page.
    	if (TransferAdmin.trReadOnly) {
    		OnlineHelp.showOnlineHelp("http://help.example/stakeholderuebersicht");
    	}
    	else {
    		OnlineHelp.showOnlineHelp("http://help.example/stakeholderverwaltung");
    	}
    }

	@FXML
	void onbtnImport(ActionEvent event) {
		
		debug.debug("StakeholderTabelleController: onbtImport");
		Stage stage = (Stage) btnImport.getScene().getWindow(); 
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Projekt auswählen");
		// Starts in the directory in use, or in the user's home directory when that path is an
		// empty string.
		if (BootstrapAdmin.getDirectoryInUse().isEmpty()){
			fileChooser.setInitialDirectory(new File(BootstrapAdmin.getUserHomeDirectory()));
		}
		else { fileChooser.setInitialDirectory(new File(BootstrapAdmin.getDirectoryInUse()));}
		FileChooser.ExtensionFilter extFilter =    new FileChooser.ExtensionFilter("Excel CSV Dateien", "*.csv");
		fileChooser.getExtensionFilters().add(extFilter);
		File file = fileChooser.showOpenDialog(stage);
		String FuP = "";
		if (file != null) {  
			// The list wraps the single chosen file, so the loop only sets FuP to its absolute
			// path.
			List<File> files = Arrays.asList(file);
			if ((files != null) && (!files.isEmpty())) {
				for (File f:  files) {
					FuP=file.getAbsolutePath();
					System.out.println(FuP); 				

				}
				ObservableList<String> zeilen = 	FXCollections.observableArrayList();
				boolean ok = false;
				file=new File(FuP);
				// Each stage runs only if the previous one succeeded: the path must be a readable
				// regular file, then pass ConvertUTF8.checkUTF8, then be read and then be
				// imported.
				if (file.canRead() && file.isFile()) ok = true;
				if (ok) {
					ok = ConvertUTF8.checkUTF8(FuP);
				}
				if (ok){
					try {																																
						BufferedReader reader = Files.newBufferedReader(Paths.get(FuP), StandardCharsets.UTF_8);
						String zeile = null;
						while ((zeile = reader.readLine()) != null) { // wird als UTF-8 gelesen
							// Empty lines are dropped before the lines are handed to the importer.
							if (!zeile.isEmpty()) zeilen.add(zeile);
						}
						reader.close();
					} catch (IOException e) 
					{Fehlerodes.feedback("Eine Standarddatei konnte nicht gelesen werden: ", FuP);
					Fehlerodes.feedback(e);
					ok = false;
					} 
				}
				if (ok) {
					// On success importStakeholder leaves the parsed people on
					// TransferAdmin.stackPerson, and the block below reads them from there.
					ok = StakholderAdminImport.importStakeholder(zeilen);
					}
				if (ok){
					// hier sind die Stakholder komplett. 
					for (int i=0;i<TransferAdmin.stackPerson.size();i++){
						StakeholderAdmin.addStakeholder(TransferAdmin.stackPerson.get(i));
					}	
					ProjektAdmin.shChanged(true);
					tblStakeholder.setItems(StakeholderAdmin.getStakeholderList());
					TransferAdmin.stackPerson.clear();

				}
				
			}
		}
		
	}
	

	@FXML
	void onbtnDelete(ActionEvent event) {
		
		debug.debug("StakeholderTabelleController: onbtnDelete");
		// selectedPerson is null until the user first selects a row, and again after the selection
		// is emptied.
		if (selectedPerson == null) {
			hinweisBox.hinweisBox(
					false, 
					"Fehler", 
					BootstrapAdmin.$NL+BootstrapAdmin.$NL+ "Bitte selektieren sie zunächst einen Stakeholdereintrag."
			);
		}
		
		// bei Mehrfachauswahl keine Stakeholder löschen, die noch als Adler für Aufgaben zuständig sind
		else{
			// The block on responsibilities applies only to multiple selections. If any selected
			// person has an involvement whose getA() is not empty, the whole delete is refused.
			boolean gefahr = false;
			if (selectedPersons.size() > 1) {
				for (int i = 0; i < selectedPersons.size(); i++) {
					ObservableList<AufgabenAdmin.Involvement> lInvolved = AufgabenAdmin.getAufgabenInvolved(selectedPersons.get(i).getId());
					for (int j=0; j< lInvolved.size(); j++){
						AufgabenAdmin.Involvement involved = lInvolved.get(j);
						if (!involved.getA().isEmpty()){gefahr = true;}
					}
					
				}
			}
			if (gefahr) {
				hinweisBox.hinweisBox(false,
						"Löschen wegen vorhandener Zuständigkeiten nicht möglich", 
						Texte.$STC$loeschenNichtMoeglich2);
			}
			else {		
					// With a single selection deletion is allowed. Task IDs whose involvement has
					// a non-empty getA() are collected as "id / " and shown as a warning before
					// confirmation is asked.
					String adler = "";
					//hier muss die Liste nochmal zerlegt werden, damit am Ende auch nur die Aufgaben Idinen kommen
					ObservableList<AufgabenAdmin.Involvement> lInvolved = AufgabenAdmin.getAufgabenInvolved(selectedPersons.get(0).getId());
					for (int j=0; j< lInvolved.size(); j++){
						AufgabenAdmin.Involvement involved = lInvolved.get(j);
						if (!involved.getA().isEmpty()) {
							adler = adler +involved.getAufgabenIdTrimmed()+ " / ";
						}						
					}
					if (!adler.isEmpty()) {hinweisBox.hinweisBox(
							false,
							"Achtung: Adler mit offenen Aufgaben",
							"Der Stakeholder ist für folgende(n) Aufgabe(n) zuständig: "+ adler+ BootstrapAdmin.$NL2+
							"Bitte treffen Sie die notwendigen Vorkehrungen, gegebenenfalls können Sie im nächsten Schritt abbrechen"
							);}
					
					// Names are joined with ", ", and a line break follows whenever i % 4 == 0,
					// that is after the 1st, 5th, 9th and later names; with six persons the breaks
					// come after the first and the fifth names.
					String name = "";
					for (int i = 0; i < selectedPersons.size(); i++) {
						name = name + selectedPersons.get(i).getFullname() + ", ";
							if ((i % 4 == 0)) {
								name = name + BootstrapAdmin.$NL;
							}
					}
					boolean confirmed = JaNeinBox.janeinBox("Löschvorgang bestätigen",
										BootstrapAdmin.$NL+ "Möchten Sie  " + name + " wirklich löschen? ");
					if (confirmed) {
							boolean deleted = false;
							boolean ok = true;
							// Runs from the last index down, so lower indices stay valid if
							// deleting shrinks the live selection list. ok turns false as soon as
							// any deleteStakeholder call returns false.
							for (int i = selectedPersons.size() - 1; i >= 0; i--) {
								if (!StakeholderAdmin.deleteStakeholder(selectedPersons.get(i).getId())) ok = false;
							}
							if (ok) {
								hinweisBox.hinweisBox(true,"OK!",
												BootstrapAdmin.$NL + name + " wurde(n) gelöscht.");
							}
							else {
								hinweisBox.hinweisBox(false,"Achtung",
										BootstrapAdmin.$NL+BootstrapAdmin.$NL+"Nicht alle Einträge konnten gelöscht werden");
							}
						// Runs after every confirmed deletion, even a partial one.
						ProjektAdmin.shChanged(true);
						tblStakeholder.setItems(StakeholderAdmin.getStakeholderList());
					}
			}
		}
	}

	@FXML
	void onbtnOk(ActionEvent event) {
		debug.debug("StakeholderTabelleController: onbtnOk");
		// Changes made in this window are already applied to StakeholderAdmin; OK only persists
		// them, and only when xChanged() reports that something changed.
		if (ProjektAdmin.xChanged()) {
			BackupRestore.saveDatabase();
		}
		Stage stage = (Stage) btnOk.getScene().getWindow();
		stage.close();
	}

	@FXML
	void onbtnAbbrechen(ActionEvent event) {
		
		debug.debug("StakeholderTabelleController: onbtnAbbrechen");
		// Closes without calling saveDatabase; changes already made to StakeholderAdmin are kept.
		Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}
	
	@FXML
	void onDoubleClicked() {
		debug.debug("StakeholderTabelleController: onDoubleClicked");
		if (TransferAdmin.trReadOnly) return;
		Person person = null;
		// editPerson returns the newly built Person or null on cancel. updateStakeholder gets both
		// the old and the new object so it can replace the entry.
		person = StakeholderController.editPerson(doubleClickedPerson);
		if (person != null) {
			StakeholderAdmin.updateStakeholder(doubleClickedPerson, person);
			tblStakeholder.setItems(StakeholderAdmin.getStakeholderList());
		}
	}
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {

		debug.debug("StakeholderTabelleController: initialize");
		// Read-only mode hides the modifying buttons; onDoubleClicked checks the same flag.
		if (TransferAdmin.trReadOnly) {
			btnNeu.setVisible(false);
			btnImport.setVisible(false);
			btnOk.setVisible(false);
			btnDelete.setVisible(false);
		}
		colVorname.setCellValueFactory(new PropertyValueFactory<>("vorname"));
		colNachname.setCellValueFactory(new PropertyValueFactory<>("nachname"));
		colMail.setCellValueFactory(new PropertyValueFactory<>("mail"));
		colPid.setCellValueFactory(new PropertyValueFactory<>("id"));
		// PropertyValueFactory resolves these names by reflection against Person's property or
		// getter methods, so they must keep matching those methods.
		colRolle.setCellValueFactory(new PropertyValueFactory<>("Rolle"));
		colInitial.setCellValueFactory(new PropertyValueFactory<>("Initial"));
		colTelefon.setCellValueFactory(new PropertyValueFactory<>("Telefon"));
		tblStakeholder.setItems(StakeholderAdmin.getStakeholderList());

		tblStakeholder.setRowFactory(tv -> new TableRow<Person>() {
			@Override
			protected void updateItem(Person item, boolean empty) {
				super.updateItem(item, empty);
				if (item == null || empty) {
					setText(null);
				}			
			}
		});
		// Every row reacts to a double click on a filled row by storing the current selection in
		// doubleClickedPerson and then calling onDoubleClicked.
		tblStakeholder.setRowFactory(tv -> {
			TableRow<Person> row = new TableRow<>();
			row.setOnMouseClicked(e -> {
				if (e.getClickCount() == 2 && (!row.isEmpty())) {
					System.out.println("Double" + tblStakeholder.getSelectionModel().getSelectedItem());
					doubleClickedPerson = tblStakeholder.getSelectionModel().getSelectedItem();
					onDoubleClicked();
				}
			});
			return row;
		});
	
		final TableView.TableViewSelectionModel<Person> selectionModel = tblStakeholder.getSelectionModel();
		final ObservableList<Person> selectedItems = selectionModel.getSelectedItems();
		// Each selection change switches the table to multiple selection mode, refreshes
		// selectedPersons and sets selectedPerson to the first selected item, or to null when
		// nothing is selected.
		selectedItems.addListener(new ListChangeListener<Person>() {
			@Override
			public void onChanged(ListChangeListener.Change<? extends Person> change) {
				debug.debug("StakeholderTabelleController: onChanged");
				System.out.println("Selection changed: " + change.getList());
				tblStakeholder.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
				selectedPersons = (selectionModel.getSelectedItems());
				selectedPerson = selectedPersons.isEmpty() ? null : selectedPersons.get(0);
				if (selectedPerson != null) {
					}
			}
		});

	}
}

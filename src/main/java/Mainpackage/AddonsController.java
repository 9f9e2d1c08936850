/*
 * JavaFX controller for a dialog that edits the Addons (comments, keywords and links) of one
 * Aufgabe. initialize takes the Aufgabe from TransferAdmin.stackAufgabeAddon, copies its addons
 * into addonList, which the table shows, and starts an embedded browser. The save and internet
 * buttons append new Addons to addonList and the delete button removes the selected rows. OK hands
 * the list to AddonsAdmin.updateAufgabenAddon and saves the database, while cancel only closes the
 * window. The webEngine, history and entries fields are set in initialize and must exist before
 * any browser handler runs.
 */
package Mainpackage;

import Admin.AddonsAdmin;
import Admin.BootstrapAdmin;

import IO.BackupRestore;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Addons;
import Objekte.Aufgabe;
import Objekte.ClassPfad;
import Objekte.Login;
import Objekte.Person;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class AddonsController implements Initializable {

	   @FXML
	    private TableView<Addons> tblAddons;

	    @FXML
	    private TableColumn<Addons, String> colInitial;

	    @FXML
	    private TableColumn<Addons, String> colTyp;

	    @FXML
	    private TableColumn<Addons, String> coltext;

	    @FXML
	    private TableColumn<Addons, Integer> colId;

	    @FXML
	    private ComboBox<String> comboTyp;

	    @FXML
	    private Button btnOk;

	    @FXML
	    private Button btnUrl;

	    @FXML
	    private Button btnAbbrechen;

	    @FXML
	    private Button btnInternet;

	    @FXML
	    private Button btnSpeichern;

	    @FXML
	    private Button btnGoogle;

	    @FXML
	    private WebView webView;
	    /**
	     * Static, so every dialog instance shares it; each call to initialize replaces it with the
	     * engine of the newest WebView.
	     */
	    private static WebEngine webEngine;

	    @FXML
	    private TextField txtInternet;

	    @FXML
	    private TextField txtUrl;

	    @FXML
	    private TextField txtText;

	    @FXML
	    private Button btnDel;

	
	    /**
	     * Receives one ClassPfad per file chosen in neuerAnhang.
	     */
	    final ObservableList<ClassPfad> attachments = FXCollections.observableArrayList();

	    private Addons selectedAddon;
	    /**
	     * Assigned only by the selection listener in initialize, so it stays null until the first
	     * selection change in the table.
	     */
	    private ObservableList<Addons> selectedAddons;	    
	    private Addons doubleClickedAddon ;
	    /**
	     * Working copy shown by tblAddons; it is passed to AddonsAdmin.updateAufgabenAddon only in
	     * onbtnOk.
	     */
	    private ObservableList<Addons> addonList = FXCollections.observableArrayList();
		private Aufgabe currentAufgabe = null;
	    WebHistory history;
		ObservableList<WebHistory.Entry> entries;

	    @FXML
	    void onbtnSpeichern(ActionEvent event) {
	    	// Empty text is ignored; Link entries are refused here because they need a URL and are
	    	// created by onbtnInternet instead.
	    	if (txtText.getText().isEmpty()) {
	    		return;
	    	}
	    	if ((comboTyp.getSelectionModel().getSelectedItem()).equals("Link")) {
	    		return;
	    	}
	    	Addons addon = new Addons();
	    	addon.setLink(  "");
	    	addon.setText (txtText.getText()); 
	    	addon.setTyp(comboTyp.getSelectionModel().getSelectedItem());
	    	// currentAufgabe is set in initialize, so the new entry belongs to the Aufgabe the
	    	// dialog was opened for.
	    	addon.setAufgId(currentAufgabe.getId());
	    	addon.setInitial(Login.getPersonLoggedIn().getInitial());
	    	addon.setNr(0);

	    	addonList.add(addon);
	    	txtText.setText("");

	    }

	    @FXML
	    void onbtnDel(ActionEvent event) {
	    	// The count is taken first because each removal from addonList also drops the row from
	    	// the live selection, so index 0 is always the next selected item. With 3 rows
	    	// selected, the loop runs three times and removes each of them in turn.
	    	int size = selectedAddons.size();
	    	if (size > 0) {
	    		for (int i=0; i<size; i++) {  
	    			addonList.remove(selectedAddons.get(0));
	    			System.out.println(i);
	    		}
	    	}
	    }

	    @FXML
	    void onbtnOk(ActionEvent event) {
	    	// The list is written into the Aufgabe before saveDatabase runs, so the saved data
	    	// holds the edited addons.
	    	AddonsAdmin.updateAufgabenAddon(currentAufgabe,addonList);
	    	BackupRestore.saveDatabase();
	    	Stage stage = (Stage) btnOk.getScene().getWindow();
	    	stage.close();

	    }

	    @FXML
	    void onbtnAbbrechen(ActionEvent event) {
	    	// Any control of the dialog would lead to the same window; btnOk's scene is used here.
	    	Stage stage = (Stage) btnOk.getScene().getWindow();
	    	stage.close();
	    }

	    @FXML
	    void onbtnGoogle(ActionEvent event) {
	        webEngine.load("https://www.google.com/?gws_rd=ssl");

	    }
	    
	    @FXML
	    void onbtnBack(ActionEvent event) {
	        // WebHistory.go throws IndexOutOfBoundsException when the offset leaves the history
	        // range, for example going back from the first page.
	        history.go(-1);
	    }

	    @FXML
	    void onbtnForward(ActionEvent event) {
	        history.go(1);
	    }

	    @FXML
	    void onbtnUrl(ActionEvent event) {
	    	if (!txtUrl.getText().isEmpty()) {
	    		webEngine.load(txtUrl.getText());
	    	}
	    }

	    @FXML
	    void oncomboTyp(ActionEvent event) {
	    	// For Link and Dokument the hint is written into txtText, which makes that field
	    	// non-empty; saving is blocked by disabling btnSpeichern, not by the empty check in
	    	// onbtnSpeichern.
	    	if ((comboTyp.getSelectionModel().getSelectedItem()).equals("Link")) {
	        	btnSpeichern.setDisable(true);
	        	txtText.setText("Einen Link übernehmen Sie bitte rechts");
	    		
	    	} else if ((comboTyp.getSelectionModel().getSelectedItem()).equals("Dokument")) {
	    		btnSpeichern.setDisable(true);
	        	txtText.setText("Diese Funktion ist noch nicht implementiert");
	    		
	    	} else  {
	        	btnSpeichern.setDisable(false);
	        	txtText.setText("");
	    	}
	    }
	    
	    
	    
		/**
		 * Opens a multi-file chooser in the Attachments folder of the directory in use, or in the
		 * user's home folder when no directory is set. If Attachments is missing it is created,
		 * and a failure is only logged. Each chosen file becomes a ClassPfad holding its name, its
		 * absolute path and its parent path.
		 */
		private void neuerAnhang() {
		    debug.debug("AufgabenUpdateController: onbtnAnhang");
		    Stage stage = (Stage) btnSpeichern.getScene().getWindow();

		    FileChooser fileChooser = new FileChooser();
	        fileChooser.setTitle("Dokumnt auswählen");
	        String DirectoryInUse =  BootstrapAdmin.getDirectoryInUse();
	        if (DirectoryInUse.isEmpty()) {
	        	fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
	        } else {
	        	// The directory string is joined directly with "Attachments", so it has to end in
	        	// a separator for this to be a subfolder.
	        	fileChooser.setInitialDirectory(new File(DirectoryInUse +"Attachments"));
	        }
	        // make sure the attachments directory exists
	        File fileA = new File(DirectoryInUse +"Attachments");
	        if (fileA.exists()) {         System.out.println("Prima"); } else
	        {
	          try {
	            Path path = Paths.get(DirectoryInUse + "Attachments" + "/");
	            Files.createDirectories(path);
	          }
	          catch (IOException e) {
	            System.err.println("Failed to create directory!" + e.getMessage());
	          }

	        }

	        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Alle Dateien", "*.*");

	        fileChooser.getExtensionFilters().add(extFilter);
	        List<File> files1 = fileChooser.showOpenMultipleDialog(stage);
	        Iterator<File> it =  files1.iterator(); 
	        while (it.hasNext()) {
	        	ClassPfad p = new ClassPfad();
	        	File f = it.next();
	        	p.setName(f.getName());
	        	p.setAbsolute(f.getAbsolutePath());
	        	String s = f.getAbsolutePath();
	        	// The parent path is the absolute path cut at the file name; for
	        	// "/data/x/notes.txt" this gives "/data/x/".
	        	int i = s.indexOf(f.getName());

	        	p.setPfad(s.substring(0, i));

	        	attachments.add(p);
	        }
	        System.out.println(attachments);
	        
		}
	    

	    @FXML
	    void onbtnInternet(ActionEvent event) {
	    	Iterator<WebHistory.Entry> iterator = entries.iterator();

	    	while (iterator.hasNext()) {
	    	  WebHistory.Entry entry = iterator.next();
	    	}

	    	// The URL is taken from the current history entry, the page actually shown, rather
	    	// than from what was typed into txtUrl.
	    	int currentIndex = history.getCurrentIndex();

	    	txtUrl.setText(history.getEntries().get(currentIndex).getUrl());
	    	
	    	// A link is stored only once it has a name; otherwise a notice box is shown and
	    	// nothing is added.
	    	if ( (txtInternet.getText()).isEmpty()) {
	    		hinweisBox.hinweisBox(false, "Bitte benennen Sie den Link zuerst", "Fehlender Linkname");
	    	} else {
	    	Addons addon = new Addons();
	    	addon.setLink(txtUrl.getText());
	    	addon.setText (txtInternet.getText()); 
	    	addon.setTyp("Link");
	    	addon.setAufgId(currentAufgabe.getId());
	    	addon.setInitial(Login.getPersonLoggedIn().getInitial());
	    	addon.setNr(0);

	    	addonList.add(addon);
	    	txtInternet.setText("");
	    	}
	    }


	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// With nobody logged in or in read-only mode all editing controls are disabled; the table,
		// the browser and cancel stay usable.
		if (Login.getPersonLoggedIn() == null || TransferAdmin.trReadOnly) {
	    	btnDel.setDisable(true);
	    	btnOk.setDisable(true);
		   	btnInternet.setDisable(true);
		   	btnSpeichern.setDisable(true); 
		   	comboTyp.setDisable(true);
					   			   
		}
 
	    ObservableList<String> typen = FXCollections.observableArrayList();
	    typen.addAll ("Kommentar", "Link", "Stichwort", "Dokument");
	    comboTyp.setItems(typen);
		// Preselecting Kommentar gives the type handlers a selected item to compare against, and
		// saving works from the start.
		comboTyp.getSelectionModel().select("Kommentar");

	    // The engine is needed before history and entries can be read from it.
	    webEngine = webView.getEngine();
	    webEngine.load("https://www.google.com/?gws_rd=ssl");

        history = webEngine.getHistory();
        entries = history.getEntries();

	    txtUrl.setText("http://");
	    webEngine.setUserAgent(
	  	      "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_4) " +
	  	      "AppleWebKit/536.25 (KHTML, like Gecko) Version/6.0 Safari/536.25"
	  	  	);

	    // PropertyValueFactory looks up the named properties on Addons by reflection, so these
	    // strings must match its getters.
	    colId.setCellValueFactory(
	    		new PropertyValueFactory("nr")); 



		coltext.setCellValueFactory(
                new PropertyValueFactory("text"));



		colTyp.setCellValueFactory(
                new PropertyValueFactory("typ"));
       
		colInitial.setCellValueFactory(
                new PropertyValueFactory("initial"));

		
		// The caller must push the Aufgabe onto stackAufgabeAddon before the dialog loads; an
		// empty stack makes get(0) throw. Clearing the stack afterwards means each push serves one
		// dialog.
		currentAufgabe = TransferAdmin.stackAufgabeAddon.get(0);
		TransferAdmin.stackAufgabeAddon.clear();
		addonList.addAll(currentAufgabe.getAddons());
		tblAddons.setItems(addonList);

		tblAddons.setRowFactory(tableView -> new TableRow<Addons>() {
		    @Override
		    protected void updateItem(Addons item, boolean empty) {  
		        super.updateItem(item, empty);  
		        if (item == null || empty)  {   
		            setText(null);
		        }
		    }
		});

	    // This factory replaces the one set just above; a double-click on a non-empty row opens
	    // the edit dialog for the selected addon.
	    tblAddons.setRowFactory(tableView -> {
	        TableRow<Addons> row = new TableRow<>();
	        row.setOnMouseClicked(e -> {
	            if (e.getClickCount() == 2 && (! row.isEmpty()) ) {
	                System.out.println("Double" +	tblAddons.getSelectionModel().getSelectedItem());
	                doubleClickedAddon = tblAddons.getSelectionModel().getSelectedItem();
	                onDoubleClickedAddon();
	            }
	        });
	        return row ;
	    });
	    
	 // listen to changes of the selection
	    TableView.TableViewSelectionModel selectionModel = tblAddons.getSelectionModel();
	    // The raw selection model lets the list be typed as Person, but its elements are the
	    // table's Addons, which is what selectedAddons receives.
	    ObservableList<Person> selectedItems = selectionModel.getSelectedItems();

		selectedItems.addListener(
		    new ListChangeListener<Person>() {
		        @Override
		        public void onChanged(javafx.collections.ListChangeListener.Change<? extends Person> change) {
		        	debug.debug ("MainController: onChanged");

		            System.out.println("Selection changed: " + change.getList());
		            // Multiple selection is switched on from inside the listener, so it applies
		            // only after the first selection change.
		            tblAddons.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		            selectedAddons = selectionModel.getSelectedItems();
		            selectedAddon = selectedAddons.isEmpty() ? null : selectedAddons.get(0);
		            if (selectedAddon != null) {
		            	System.out.println(selectedAddon);
		            	// Selecting a Link loads its page and fills the URL and name fields, so
		            	// the link can be viewed or saved again under a new name.
		            	if ((selectedAddon.getTyp()).equals("Link")) {
		            		selectedAddon.getLink();
		            		selectedAddon.getText();
		                	webEngine.load(selectedAddon.getLink());
	            			txtUrl.setText(selectedAddon.getLink());
	                		txtInternet.setText(selectedAddon.getText());
		            	}
		            }
		        }
		    });
		    	    
	    // After each successful load txtUrl is set to the current history entry, so following
	    // links inside the page keeps the field in step.
	    webEngine.getLoadWorker().stateProperty().addListener(new ChangeListener() {
	    	@Override
	    	public void changed(ObservableValue observable, Object oldValue, Object newValue) {
	    		System.out.println("oldValue: " + oldValue);
	    		System.out.println("newValue: " + newValue);

	    		if (newValue == Worker.State.SUCCEEDED) {
	    	    	Iterator<WebHistory.Entry> iterator = entries.iterator();

	    	    	while (iterator.hasNext()) {
	    	    	 	  WebHistory.Entry entry = iterator.next();
	    	    	}

	    	    	int currentIndex = history.getCurrentIndex();

	    	    	txtUrl.setText(history.getEntries().get(currentIndex).getUrl());
	    		}
	    	}
	    	});

		
	}

	
	/**
	 * Passes the addon text to the updatefeedback dialog through stackFeedback and reads the
	 * result right after LoadRessource returns, which relies on the APPLICATION_MODAL window being
	 * closed by then. When trAbbruch is set the text is kept; otherwise it is replaced with the
	 * first entry of stackFeedback.
	 */
	private void onDoubleClickedAddon() {
		 System.out.println("DoubleClicked Addon");

		 if ((doubleClickedAddon != null) && (! TransferAdmin.trReadOnly)) {
			 System.out.println(doubleClickedAddon);

			TransferAdmin.stackFeedback.clear();
			TransferAdmin.stackFeedback.add(doubleClickedAddon.getText());
			new LoadRessource("updatefeedback.fxml", "Editieren Sie Ihren Eintrag", Modality.APPLICATION_MODAL);

			if (TransferAdmin.trAbbruch) {
				return;
			}	else {
				doubleClickedAddon.setText(TransferAdmin.stackFeedback.get(0));
			}
		 }
	}
}

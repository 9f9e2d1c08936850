/*
 * Dialog controller that either creates a new project or edits the open one, depending on the
 * shared flag TransferAdmin.trEdit. In edit mode, initialize copies the active project into the
 * fields and keeps the original values in the buf* fields. onbtnOk first validates with
 * checkEingabe. It then either writes back only the values that differ and saves when ProjektAdmin
 * reports a change, or builds a project leader Person and a new Projekt, registers both, sets the
 * project path, saves and locks. onbtnLogo copies a chosen image into the working directory, named
 * after the project.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;

import IO.BackupRestore;
import IO.Copy;
import IO.LockProjekt;
import IO.OnlineHelp;

import FenteMex.JaNeinBox;
import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.ClassPfad;
import Objekte.Person;
import Objekte.Projekt;
import Objekte.SearchComboBox;

import Tools.FileExtension;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class PrjNeuOrEditController implements Initializable {

	@FXML
	private TextField txtTelefon;

	@FXML
	private Button btnOk;

	@FXML
	private Button btnLogo;

	@FXML
	private TextField txtLogo;

	@FXML
	private ImageView imgPerson;

	/**
	 * Holds leader full names; it is filled and made visible only in edit mode.
	 */
	@FXML
	SearchComboBox<String> comboLeitung;

	@FXML
	private TextField txtInitial;

	@FXML
	private Button btnAbbrechen;

	@FXML
	private TextField txtVorname;

	@FXML
	private Label lblTitel;

	@FXML
	private PasswordField txtPasswort2;

	@FXML
	private PasswordField txtPasswort1;

	@FXML
	private TextField txtBeschreibung;

	@FXML
	private TextField txtNachname;

	@FXML
	private TextField txtMail;

	@FXML
	private ImageView imgProjektLogo;

	@FXML
	private TextField txtProjektName;

	@FXML
	private DatePicker txtStart;

	@FXML
	private DatePicker txtEnde;
	
	
	/**
	 * Original values loaded in edit mode; onbtnOk compares the fields against them to decide what
	 * changed. In new mode they keep these defaults and are not read.
	 */
	LocalDate bufStart = null;
	LocalDate bufEnde = null;
	int bufId = 0;
	String bufName = "";
	String bufBeschreibung = "";
	String bufLogo = "";
	/**
	 * Id of the chosen project leader, loaded from the project and replaced by oncomboLeitung;
	 * compared with bufId on OK.
	 */
	int selectedId = 0;
	
	/**
	 * In edit mode this is the object returned by ProjektAdmin.getAktPrj(), so its setters act on
	 * the active project.
	 */
	private Projekt tmpPrj;
	
	

	@FXML
	void onbtnHelp(ActionEvent event) {
		OnlineHelp.showOnlineHelp("http://help.example/projekt/");
	}

	@FXML
	void onbtnAbbrechen(ActionEvent event) {
		debug.debug("PrjNeuOrEditController: onbtnAbbrechen");	
		// Clears the shared mode flag when the dialog is cancelled.
		TransferAdmin.trEdit = false;
		Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}

	@FXML
	void oncomboLeitung(ActionEvent event) {
		debug.debug("PrjNeuOrEditController: oncomboLeitung");
		System.out.println("on Combo");
		
		// The combo value is a full name and must be a key of the full-name map for p to be found.
		String leitung = comboLeitung.getValue();
		Person p = StakeholderAdmin.getStakeholderMapFullname2Person().get(leitung);
		// Only the id is kept for saving; the text fields just show the chosen person's data.
		selectedId = p.getId();
		comboLeitung.getSelectionModel().select(p.getFullname());
		txtVorname.setText(p.getVorname());
		txtNachname.setText(p.getNachname());
		txtInitial.setText(p.getInitial());
		txtMail.setText(p.getMail());
		txtTelefon.setText(p.getTelefon());
		
	}

	@FXML
	void onbtnOk(ActionEvent event) {
		debug.debug("PrjNeuOrEditController: onbtnOk");	
		String fehlerMsg = "";
		// An empty string means valid input; otherwise it is a list such as ", Projektname, Mail
		// (PL)", appended to the message.
		fehlerMsg = checkEingabe();
		if (!fehlerMsg.isEmpty()) {
			hinweisBox.hinweisBox(false, "Eingabefehler", "Bitte korrigieren Sie die folgenden Projektdaten:  " + fehlerMsg);
			return;
		}		
		// Fall Edit
		if (TransferAdmin.trEdit) {
			// Both dates are non-null here because checkEingabe rejected null dates; a null
			// bufStart makes equals false, so it counts as a change.
			if (!txtStart.getValue().equals(bufStart)) {
				ProjektAdmin.prjChanged(true);
				tmpPrj.setStartD(txtStart.getValue());
			}
			if (!txtEnde.getValue().equals(bufEnde)) {
				ProjektAdmin.prjChanged(true);
				tmpPrj.setPlanD(txtEnde.getValue());
			}
			// Example: leader 3 loaded, person 7 picked in the combo, so 7 != 3 and the project
			// gets leader 7.
			if (selectedId != bufId) {
				ProjektAdmin.prjChanged(true);
				tmpPrj.setProjektLeiterId(selectedId);
			}
			if (!txtProjektName.getText().equals(bufName)) {
				ProjektAdmin.prjChanged(true);
				tmpPrj.setName(txtProjektName.getText());
			}
			if (!txtBeschreibung.getText().equals(bufBeschreibung)) {
				ProjektAdmin.prjChanged(true);
				tmpPrj.setBeschreibung(txtBeschreibung.getText());
			}
			// txtLogo holds only a file name relative to the working directory, so it is joined
			// with it before loading the image.
			if (!txtLogo.getText().equals(bufLogo)) {
				ProjektAdmin.prjChanged(true);
				// Logo muss absoluten Pfad haben
				String logoAbsolut = BootstrapAdmin.getDirectoryInUse() + "/" + txtLogo.getText();
				Image logo = new Image(new File(logoAbsolut).toURI().toString());				
				imgProjektLogo.setImage(logo);
				tmpPrj.setLogo(txtLogo.getText());
				
			}
			// Saving happens only when the change flag is set.
			if (ProjektAdmin.prjChanged()) {
				BackupRestore.saveDatabase();
			}
			MainController.MC.showLogo();
		} 
		else {
			// New mode: leader and project are built from the fields and registered.
			MainController.MC.disableProjekteMenues(true);
			// Fall Neu - (Neuanlage ist nur nach vorherigem Schließen des Projektes moeglich)
			MainController.initWorkingData();  // Ini Datensammlungen
			Person PL = new Person();    // create Projektleiter
			PL.setVorname (txtVorname.getText());
			PL.setNachname(txtNachname.getText());
			PL.setMail(txtMail.getText());
			PL.setInitial(txtInitial.getText());
			PL.setPasswort(txtPasswort1.getText());
			PL.setTelefon(txtTelefon.getText());
			PL.setRolle("CEO");
			// The id returned for the new stakeholder becomes the project's leader id.
			int projektLeiterId = StakeholderAdmin.addStakeholder(PL);
			
			tmpPrj = new Projekt();
			tmpPrj.setProjektLeiterId(projektLeiterId);
			tmpPrj.setStartD(txtStart.getValue());
			tmpPrj.setPlanD(txtEnde.getValue());
			tmpPrj.setName(txtProjektName.getText());
			tmpPrj.setBeschreibung(txtBeschreibung.getText());
			tmpPrj.setLogo(txtLogo.getText());
			// Logo muss absoluten Pfad haben
			String logoAbsolut = BootstrapAdmin.getDirectoryInUse() + "/" + tmpPrj.getLogo();
			Image logo = new Image(new File(logoAbsolut).toURI().toString());				
			imgProjektLogo.setImage(logo);
				
			ProjektAdmin.prjChanged(true);
			BootstrapAdmin.setProjectNameInUse(txtProjektName.getText());
			
			// The project file is "<name>.acdoc" in the working directory, e.g. "Alpha.acdoc".
			ClassPfad pp = new ClassPfad();
			pp.setName(txtProjektName.getText() +".acdoc");
			pp.setAbsolute(BootstrapAdmin.getDirectoryInUse());
			pp.setPfad(BootstrapAdmin.getDirectoryInUse());
						
			ProjektAdmin.setAktPrj(tmpPrj);
			BootstrapAdmin.setProjektPfad(pp, true);
			ProjektAdmin.prjOk(true);
			ProjektAdmin.shOk(true);
			BackupRestore.saveDatabase();
			MainController.MC.showLogo();
			// The lock uses the path set by setProjektPfad above, so it must come after that call.
			LockProjekt.lockProjekt(BootstrapAdmin.getProjectPath(false), true);
		}
		// Fenster schliessen
		Stage stage = (Stage) btnOk.getScene().getWindow();
		stage.close(); 		
	}

	@FXML
	void onbtnLogo(ActionEvent event) {
		debug.debug("PrjNeuOrEditController: onbtnLogo");
		System.out.println(StakeholderAdmin.getStakeholderMap().size()+":###8");
		System.out.println("Suche");
		
	    Stage stage = (Stage) btnLogo.getScene().getWindow();
	    FileChooser fileChooser = new FileChooser();
	    fileChooser.setTitle("Logo auswählen");
	    // Init Directory 
	    String DirectoryInUse = BootstrapAdmin.getDirectoryInUse();
	    if (DirectoryInUse.isEmpty()) {
	      fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
	    } else {
	      fileChooser.setInitialDirectory(new File(DirectoryInUse));
	    }
	    
	    // Quell- und Zielpfad des Logos
	    ClassPfad logoPfadSrc = new ClassPfad();
	    ClassPfad logoPfadDest = new ClassPfad();
	    
	    fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
	    File file = fileChooser.showOpenDialog(stage);
	    
	    // Datei Auswahl gewählt ?
	    if (file != null) {
	      logoPfadSrc.setAbsolute(file.getAbsolutePath());
	      logoPfadSrc.setName(file.getName());
	      
	      // Dateiname bestimmen
	      Optional<String> ext = FileExtension.getExtensionByStringHandling(file.getName());
	      // Example: "firma.png" gives the extension ".png".
	      String extS = "." + ext.map(Object :: toString).orElse(null);
	      // In edit mode the name field is disabled, so the name comes from BootstrapAdmin. In new
	      // mode the typed name is used, which should therefore be filled in before choosing a
	      // logo. Example: project "Alpha" with "firma.png" gives "Alpha.png".
	      String dateiname = TransferAdmin.trEdit ? BootstrapAdmin.getProjectNameInUse() : txtProjektName.getText();
	      logoPfadDest.setName(dateiname+extS);
	      
	      // absoluter Pfad = Directory In Use und neuer Name
	      logoPfadDest.setAbsolute(Paths.get(DirectoryInUse).resolve(dateiname+extS).toString());	            
	      
	      // zu Url konvertieren
	      String urlSrc = new File(logoPfadSrc.getAbsolute()).toURI().toString();
		  String urlDest = new File(logoPfadDest.getAbsolute()).toURI().toString();
		  
		  debug.debug("PrjNeuOrEditController (Logo): urlSrc" + urlSrc);
		  debug.debug("PrjNeuOrEditController (Logo): urlDest" + urlDest);
		 
		  // zu File konvertieren
		  File fSrc = new File(logoPfadSrc.getAbsolute());
		  File fDest = new File(logoPfadDest.getAbsolute());
		  
		  // Only the destination file name is stored; onbtnOk and initialize rebuild the absolute
		  // path from the working directory.
		  txtLogo.setText(logoPfadDest.getName());
		  
		  // Überschreiberproblem wenn die gewählte Datei schon workingDirectory ist
		  if (!urlSrc.equals(urlDest)) {
			  try {
			      Copy.copyFile(fSrc, fDest);
			  } catch (IOException e) {
				  System.out.println(e.getLocalizedMessage());
				  debug.debug("PrjNeuOrEditController (Logo): urlDest" + e.getLocalizedMessage());
			  }
		  }

		  // Logo anzeigen
		  Image logoimg = new Image(urlDest);
		  imgProjektLogo.setImage(logoimg);
		  
		  System.out.println("Logo URLs  Src / Dest");
		  System.out.println(urlSrc);
		  System.out.println(urlDest);
		  
	    }    
	    
	}

	/**
	 * Fills the dialog according to trEdit; in new mode with a project still open, the user must
	 * agree to close it first.
	 */
	public void initialize(URL location, ResourceBundle resources) {
		debug.debug("PrjNeuOrEditController: initialize");	
		tmpPrj = new Projekt();
		
		// Fall Edit
		if (TransferAdmin.trEdit) {
			tmpPrj = ProjektAdmin.getAktPrj();
			// selectedId and bufId both start at the current leader, so an unchanged combo leads
			// to no leader update.
			selectedId = tmpPrj.getProjektLeiterId();
			txtStart.setValue(tmpPrj.getStartD());
			bufStart = tmpPrj.getStartD();
			txtEnde.setValue(tmpPrj.getPlanD());
			bufEnde = tmpPrj.getPlanD();
			txtVorname.setText(StakeholderAdmin.getStakeholderMap().get(tmpPrj.getProjektLeiterId()).getVorname());
			txtNachname.setText(StakeholderAdmin.getStakeholderMap().get(tmpPrj.getProjektLeiterId()).getNachname());
			txtProjektName.setText(tmpPrj.getName());
			bufName = tmpPrj.getName();
			// The name cannot be changed when editing.
			txtProjektName.setDisable(true);
			txtBeschreibung.setText(tmpPrj.getBeschreibung());
			bufBeschreibung = tmpPrj.getBeschreibung();
			txtInitial.setText(StakeholderAdmin.getStakeholderMap().get(tmpPrj.getProjektLeiterId()).getInitial());
			txtMail.setText(StakeholderAdmin.getStakeholderMap().get(tmpPrj.getProjektLeiterId()).getMail());
			txtTelefon.setText(StakeholderAdmin.getStakeholderMap().get(tmpPrj.getProjektLeiterId()).getTelefon());
			bufId = tmpPrj.getProjektLeiterId();
			
			// In edit mode the leader is changed only through the combo, not by typing person
			// data.
			txtVorname.setEditable(false);
			txtNachname.setEditable(false);
			txtMail.setEditable(false);
			txtTelefon.setEditable(false);
			txtPasswort1.setEditable(false);
			txtPasswort2.setEditable(false);
			txtInitial.setEditable(false);

			comboLeitung.setVisible(true);
			// Without a stored logo, bufLogo stays empty and no preview is loaded.
			if (!tmpPrj.getLogo().isEmpty()) {
				// Logo muss absoluten Pfad haben
				String logoAbsolut = BootstrapAdmin.getDirectoryInUse() + "/" + tmpPrj.getLogo();
				Image logo = new Image(new File(logoAbsolut).toURI().toString());				
				imgProjektLogo.setImage(logo);
				txtLogo.setText(tmpPrj.getLogo());
				bufLogo = tmpPrj.getLogo();
				
			}	
		    // The combo lists all stakeholder names in sorted order.
		    ObservableList<String> fullnames = FXCollections. observableArrayList();
		    fullnames.addAll(StakeholderAdmin.getStakeholderMapName().values());
		    Collections.sort(fullnames);
		    comboLeitung.setItems(fullnames);
		} 
		else if (ProjektAdmin.prjOk()) {
			// Ist beim Aufruf fuer ein neues Projekt noch ein Projekt geöffnet,
			// muss es zuerst geschlossen werden
			if (!JaNeinBox.janeinBox("Projekt schließen", "Wollen Sie das Projekt schließen um ein neues Projekt zu erstellen oder zu öffnen?")) {
				Platform.runLater(() -> {  // das Fenster hat erst nach initialize() eine Scene
				// The stage is reached through the button's scene, which exists only once
				// initialize has finished.
				Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
				stage.close();
				});
				// The remaining setup is skipped because the window is about to close.
				return;
			}
			// Starts from an empty project for the new entry.
			tmpPrj = new Projekt();
			tmpPrj = new Projekt();
		}

	}
	
	
	/**
	 * Checks every rule and collects all failures, rather than stopping at the first.
	 */
	private String checkEingabe() {
		debug.debug("PrjNeuOrEditController: checkEingabe");		
		String fehlerMsg = "";
		if ( txtProjektName.getText().isEmpty()  ) {
			fehlerMsg += ", Projektname";
		}
		if ( txtVorname.getText().isEmpty()  ) {
			fehlerMsg += ", Vorname (PL)";
		}
		if ( txtNachname.getText().isEmpty()  ) {
			fehlerMsg += ", Nachname (PL)";
		}
		if ( txtMail.getText().isEmpty()  ) {
			fehlerMsg += ", Mail (PL)";
		}
		// An empty mail fails this check as well, so it yields both messages; "a@b" fails because
		// it has no dot.
		if ( (!txtMail.getText().contains(".")) || (!txtMail.getText().contains("@") )) {
			fehlerMsg += ", falsches Mail Format (PL)";
		}
		// The null check comes first so isBefore never receives null; equal start and end dates
		// pass.
		if ( txtStart.getValue() == null || txtEnde.getValue() == null ) {
			fehlerMsg += ", Start- oder Enddatum fehlt";
		} else if ( txtEnde.getValue().isBefore(txtStart.getValue())  ) {
			fehlerMsg += ", Enddatum liegt vor Startdatum";
		}
		// Two empty password fields count as matching.
		if ( !txtPasswort1.getText().equals(txtPasswort2.getText()) ) {
			fehlerMsg += ", Passwörter stimmen nicht überein (PL)";
		}
		return fehlerMsg;
	}

	
}

/*
 * Drives a modal dialog that creates or edits one Person, exchanging data with its callers through
 * the shared TransferAdmin.stackPerson list and the static neuModus flag. editPerson or neuePerson
 * clears the stack, pushes the person to show, sets neuModus and loads Stakeholder.fxml.
 * initialize then fills the fields from the top of the stack. OK validates the input and, on
 * success, leaves the new Person as the only stack entry, while cancel empties the stack. After
 * LoadRessource returns, the static method reads the stack to decide between returning a person
 * and returning null.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.StakeholderAdmin;

import IO.OnlineHelp;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Person;

import Tools.Encrypt;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class StakeholderController  implements Initializable  {

    @FXML
    private ComboBox<String> comboRolle;

    @FXML
    private ComboBox<String> comboStellvertreter;

    @FXML
    private Button btnOk;

    @FXML
    private ImageView imgPerson;

    @FXML
    private TextField txtMail;

    @FXML
    private TextField txtInitial;

    @FXML
    private TextField txtTelefon;

    @FXML
    private TextField txtVorname;

    @FXML
    private TextField txtNachname;

    @FXML
    private TextField txtPid;

    @FXML
    private PasswordField txtPasswort2;

    @FXML
    private Button btnAbbrechen;

    @FXML
    private PasswordField txtPasswort1;

    @FXML
    private Label lblTitel;
    
    @FXML
    private void onbtnHelp(ActionEvent event) {
		OnlineHelp.showOnlineHelp("http://help.example/stakeholderverwaltung");
    }

    /**
     * Closes the window and empties the stack, so editPerson and neuePerson find nothing on it and
     * return null.
     */
    @FXML
    void onbtnAbbrechen(ActionEvent event) {
    	debug.debug("StakeholderController):onbtnAbbrechen");
    	debug.debug("StakeholderController):onbtnAbbrechen");
    	System.out.println("StakeholderController:onbtnAbrrechen");
		System.out.println("Hinweis angesehen");
    	Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
    	  stage.close();	
    	  TransferAdmin.stackPerson.clear();
    }

 	/**
 	 * Static list shared by every dialog instance and offered as the only choice in
 	 * comboStellvertreter; onbtnOk never reads that combo's value.
 	 */
 	public static ObservableList<String> Stellvertreter = FXCollections.observableArrayList
 			(new String[]{"Noch nicht implementiert!"});
 	
 	/**
 	 * Set by neuePerson (true) or editPerson (false) before the FXML is loaded, because initialize
 	 * and onbtnOk both read it to choose between new and edit behaviour.
 	 */
 	public  static boolean neuModus = false;
 		
	public StakeholderController() {
		debug.debug("StakeholderController: StakeholderController");
		System.out.println("StakeholderController:StakeholderController");
		
	}
	
    /**
     * Builds a fresh Person from the fields instead of changing the one on the stack. The stack is
     * cleared first, so after a failed validation it stays empty while the dialog remains open.
     */
    @FXML
    void onbtnOk(ActionEvent event) {
    	debug.debug("StakeholderController):onbtnOk");
    	TransferAdmin.stackPerson.clear();
    	
    	Person trPerson = new Person();
    	
    	trPerson.setVorname(	txtVorname.getText());
    	trPerson.setNachname(	txtNachname.getText());
    	// Integer.parseInt throws NumberFormatException for text that is not an integer, and this
    	// happens before any of the checks below run.
    	trPerson.setId(Integer.parseInt(txtPid.getText()));
    	trPerson.setTelefon(	txtTelefon.getText());
    	trPerson.setMail(	txtMail.getText());
    	trPerson.setInitial(	txtInitial.getText());
    	trPerson.setPasswort(	txtPasswort1.getText());
    	trPerson.setRolle( comboRolle.getValue());
    	// ich muss das PW noch verschlüsseln, wenn es sich um eine Änderung handelt
    
    
     	
    	String FehlerMsg = "";
    	// Collects notes that warn but do not block saving; only an empty password lands here.
    	String Optional = "";
    	// hier wird geprüft, dass keine Daten fehlen
    	if (txtPasswort1.getText().isEmpty())   		{ Optional 	= Optional+	 ", Leeres Passwort"; }    	
    	// Each failed check appends its own line prefixed with $NL, so FehlerMsg stays empty only
    	// when every check passes; for example, an empty first name plus an empty mail gives two
    	// lines.
    	if (txtVorname.getText().equals("")) 			{ FehlerMsg = FehlerMsg+BootstrapAdmin.$NL+"Bitte geben Sie einen Vornamen ein"; }
    	if (txtNachname.getText().equals("")) 			{ FehlerMsg = FehlerMsg+BootstrapAdmin.$NL+"Bitte geben Sie einen Nachnamen ein"; }
    	if (txtMail.getText().equals("")) 				{ FehlerMsg = FehlerMsg+BootstrapAdmin.$NL+"Bitte geben Sie eine Mailadresse ein"; }
    	if (txtInitial.getText().equals("")) 			{ FehlerMsg = FehlerMsg+BootstrapAdmin.$NL+"Bitte geben Sie Ihr Kürzel ein"; }
    	// Two empty password fields count as equal here and are caught only by the Optional note
    	// above.
    	if (!txtPasswort1.getText().equals(txtPasswort2.getText())) { FehlerMsg = FehlerMsg+BootstrapAdmin.$NL+"Die beiden Passwörter stimmen nicht überein"; }
   	 
    	if (neuModus){
        	// beim Neueintrag zusätzlich die Zuordnung der neuen Person prüfen
        	FehlerMsg  =  FehlerMsg+StakeholderAdmin.checkNewPersonMapping(trPerson);
    		
    		
    	}
    	
    	// On success trPerson becomes the single stack entry that the calling static method
    	// returns; on failure the error box is shown and the window stays open.
    	if (FehlerMsg.isEmpty()){
    		if (!Optional.isEmpty()){ hinweisBox.hinweisBox(true,
    				"Achtung Passwort",
    				"Das Passwort muss beim ersten einloggen eingegeben werden.");}
    		TransferAdmin.stackPerson.add(trPerson);
    		Stage stage = (Stage) btnOk.getScene().getWindow();
    		stage.close();	        	
    	}
    	else{hinweisBox.hinweisBox(false,
    			"Ungültige Eingabe",
    			"Die Eingabe ist nicht vollständig oder fehlerhaft: "+ BootstrapAdmin.$NL +FehlerMsg);}
    }

    /**
     * Reads the last stack entry, so the caller must push a person before loading, otherwise
     * get(size()-1) throws on an empty stack.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    	debug.debug("StakeholderController: initialize");
    	
    	Person trPerson = TransferAdmin.stackPerson.get(TransferAdmin.stackPerson.size()-1);
    	comboRolle.setItems(StakeholderAdmin.Rollen);
    	comboStellvertreter.setItems(Stellvertreter); //TestListe
    	comboRolle.getSelectionModel().select(trPerson.getRolle());
    	txtVorname.setText(trPerson.getVorname());
    	txtNachname.setText( trPerson.getNachname());
    	txtPid.setText(Integer.toString(trPerson.getId()));
    	txtTelefon.setText(trPerson.getTelefon());
    	// The stored password is decrypted and written into both fields, so an unchanged edit
    	// passes the match check in onbtnOk.
    	String PasswortUnverschluesselt = Encrypt.doDecryptPW(trPerson.getPasswort());
    	txtPasswort1.setText(PasswortUnverschluesselt);
    	txtPasswort2.setText(PasswortUnverschluesselt);
    	txtMail.setText(trPerson.getMail());
    	txtInitial.setText(trPerson.getInitial());
    	   	
    	// bei einem neuen Eintrag Kürzel und Passwort freigeben
    	if(neuModus) {
    		// Initial eingeben 
    		txtInitial.setEditable(	(true) );	
    		lblTitel.setText("Neuen Stakeholder eingeben");
    		txtPasswort1.setDisable(false);
    		txtPasswort2.setDisable(false);
    	}
    	else {  
    		lblTitel.setText("Stakeholder editieren und updaten");
    		txtInitial.setEditable(false);
    		txtPasswort1.setDisable(true);
    		txtPasswort2.setDisable(true);
    	}
        
    }    
           
	/**
	 * Opens the dialog in edit mode for the given person. After cancel the stack is empty and null
	 * is returned; after OK the top entry is the newly built Person.
	 */
	public static Person editPerson(Person person){
		debug.debug("StakeholderController: editPerson");
		TransferAdmin.stackPerson.clear();
		
		TransferAdmin.stackPerson.add(person);
		neuModus  = false;
		new LoadRessource("Stakeholder.fxml", "Stakeholder editieren", Modality.APPLICATION_MODAL);	
	
		if (TransferAdmin.stackPerson.isEmpty()) {return null;}
		else { return TransferAdmin.stackPerson.get(TransferAdmin.stackPerson.size()-1);}
		
	}

	public  static Person neuePerson() {
		debug.debug("StakeholderController: neuePerson");
		Person person = new Person();
		// The new Person gets a free ID from StakeholderAdmin before the dialog opens, so
		// initialize shows that ID in txtPid.
		person.setId(StakeholderAdmin.getFreePerId());
		TransferAdmin.stackPerson.clear();
		TransferAdmin.stackPerson.add(person);
		neuModus  = true;
		new LoadRessource("Stakeholder.fxml", "neuen Stakeholder eingeben:", Modality.APPLICATION_MODAL);	
		// ohne OK (Abbrechen oder Fenster geschlossen) liegt nichts oder noch der Platzhalter auf dem Stack
		if (TransferAdmin.stackPerson.isEmpty() || TransferAdmin.stackPerson.contains(person)) {return null;}
		else { return TransferAdmin.stackPerson.get(TransferAdmin.stackPerson.size()-1);}
		
	}

}

/*
 * Read-only detail dialog. initialize copies the first entry of TransferAdmin.stackPerson into
 * text fields, so the caller must place the person there before loading. The cancel button only
 * closes the window.
 */
package Mainpackage;

import FenteMex.TransferAdmin;

import Objekte.Person;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

public class StakeholderInfoController implements Initializable {
	
	@FXML
    private TextField txtTelefon;

    @FXML
    private ImageView imgPerson;

    @FXML
    private TextField txtDeputy;

    @FXML
    private TextField txtRolle;

    @FXML
    private TextField txtPid;

    @FXML
    private TextField txtMail;

    @FXML
    private TextField txtInitial;

    @FXML
    private Button btnAbbrechen;

    @FXML
    private Label lblTitel;

   
    @FXML
    void onbtnAbbrechen(ActionEvent event) {
    	Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
    	  stage.close();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
    	// Uses index 0, unlike StakeholderController, which reads the last entry, and throws if
    	// the stack is empty.
    	Person p = TransferAdmin.stackPerson.get(0); 
    	lblTitel.setText(p.getFullname());
    	txtTelefon.setText(p.getTelefon());
    	txtInitial.setText(p.getInitial());
    	// The deputy field is always left blank.
    	txtDeputy.setText("");
    	txtMail.setText(p.getMail());
    	txtPid.setText(String.valueOf(p.getId()));
    	
    
    	txtRolle.setText(p.getRolle());
        
    }


}

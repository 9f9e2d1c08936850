/*
 * Read-only info dialog for the organisation at index 0 of TransferAdmin.stackOrganisation. It
 * fills the title, name, initials and leadership fields and lists the members' full names; Cancel
 * closes the window.
 */
package Mainpackage;

import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;
import FenteMex.debug;

import Objekte.Organisation;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class OrgInfoController implements Initializable {

	@FXML
    private TextField txtName;

    @FXML
    private TextField txtInitial;

    @FXML
    private TextField txtLeitung;

    @FXML
    private ListView<String> lstMitglieder;

    @FXML
    private Button btnAbbrechen;

    @FXML
    private Label lblTitel;

    @FXML
    void onbtnAbbrechen(ActionEvent event) {
    	debug.debug("OrgInfoController: onbtnAbbrechen");
    	Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
    	stage.close();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
    	debug.debug("OrgInfoController: initialize");
    	// Precondition: the caller has placed the organisation in the stack, and an empty stack
    	// throws here.
    	Organisation o = TransferAdmin.stackOrganisation.get(0);
    	lblTitel.setText(o.getOrgInitial() + " - " + o.getOrgName());
    	txtName.setText(o.getOrgName());
    	txtInitial.setText(o.getOrgInitial());
    	txtLeitung.setText(o.getLeitung());
    	for (int i = 0; i < o.getMembers().size(); i++) {
    		// Every member id must be present in the stakeholder map, because an unknown id yields
    		// null and getFullname then throws, which ends initialize.
    		lstMitglieder.getItems().add(StakeholderAdmin.getStakeholderMap().get(o.getMembers().get(i)).getFullname());
    	}
    }
}

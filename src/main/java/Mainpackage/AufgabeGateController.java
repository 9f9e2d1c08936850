/*
 * Lets the user choose, for the task on top of the transfer stack, between editing that single
 * task and editing its whole branch, then opens the matching modal view. initialize reads the last
 * element of TransferAdmin.stackAufgabe, so that stack must hold at least one task before this
 * view loads, and fills both option labels. OK opens the view for the selected option and then
 * closes this window.
 */
package Mainpackage;

import Admin.AufgabenAdmin;

import FenteMex.TransferAdmin;
import FenteMex.debug;

import Objekte.Aufgabe;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class AufgabeGateController implements Initializable {

    @FXML
    private Button btnOk;
    @FXML
    private Button btnAbbrechen;
    @FXML
    private RadioButton btnEdit;
    @FXML
    private RadioButton btnAstNeu;
    @FXML
    private ToggleGroup Gruppe;
    @FXML
    private Label lblEdit;
    @FXML
    private Label lblAstNeu;
    Aufgabe aufgabe;

    @FXML
    void onbtnGruppe(ActionEvent event) {
        debug.debug("AufgabeGateController: onbtnGruppe");
    }

    @FXML
    void onbtnOk(ActionEvent event) {
        debug.debug("AufgabeGateController: onbtnOk");
        if (btnEdit.isSelected()) {
            new LoadRessource("Aufgabe.fxml", "EinzelAufgaben Editieren", Modality.APPLICATION_MODAL);
        } else if (btnAstNeu.isSelected()) {
            // Branch editing starts at the parent task, which is handed over through the static
            // RACIroot field.
            AufgabenAdmin.RACIroot = aufgabe.getFather();
            new LoadRessource("RACITable.fxml", "Aufgabenast Editieren", Modality.APPLICATION_MODAL);
        }

        System.out.println("Ok - Schließen");
        Stage stage = (Stage) btnOk.getScene().getWindow();
        stage.close();
    }

    @FXML
    void onbtnAbbrechen(ActionEvent event) {
        debug.debug("AufgabeGateController: onbtnAbbrechen");
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }

    public AufgabeGateController() {
        debug.debug("AufgabeGateControlle): AufgabeGateController");

    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        debug.debug("AufgabeGateController: initialize");
        aufgabe = TransferAdmin.stackAufgabe.get(TransferAdmin.stackAufgabe.size() - 1);
        System.out.println(aufgabe);

        String aS = aufgabe.getName();
        // Names longer than 30 characters are cut to their first 30; the label always appends
        // "..." after the name, even after short ones.
        if (aS.length() > 30) {
            aS = aS.substring(0, 30);
        }
        lblEdit.setText("Aufgabe " + aufgabe.getId() + " (" + aS + "...) einzeln editieren");

        // For a node, the label names the first and the last child; for example, children 2.1, 2.2
        // and 2.3 give "2.1 bis + 2.3". A node with an empty child list would throw at get(0).
        if (aufgabe.isKnoten()) {
            aufgabe.getChildren().size();
            String start = aufgabe.getChildren().get(0).getId();
            String end = aufgabe.getChildren().get(aufgabe.getChildren().size() - 1).getId();
            lblAstNeu.setText("Den ganzen Ast " + start + " bis + " + end + " editieren oder erweitern");
        } else {
            // For a leaf, the label proposes the first child id; for example, task 4.2 gives
            // "4.2.1".
            lblAstNeu.setText("Neue Aufgabe " + aufgabe.getId() + ".1   erstellen");
        }
    }
}

/*
 * Modal yes/no dialog. janeinBox stores the question in TransferAdmin.trText and loads
 * janein.fxml, whose initialize shows that text, then returns trJa, which the yes and no buttons
 * set before closing the window.
 */
package FenteMex;

import Mainpackage.LoadRessource;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class JaNeinBox implements Initializable {

	@FXML
	private Button jaBtn;
	@FXML
	private Button noBtn;

	@FXML
	private TextArea txtText;

	@FXML
	void onjaBtn(ActionEvent event) {
		debug.debug("JaNeinBox: onjaBtn");
		TransferAdmin.trJa = true;
		System.out.println("Hinweis angesehen");
		Stage stage = (Stage) jaBtn.getScene().getWindow();
		stage.close();
	}

	@FXML
	void onnoBtn(ActionEvent event) {
		debug.debug("JaNeinBox: onnoBtn");
		TransferAdmin.trJa = false;
		Stage stage = (Stage) noBtn.getScene().getWindow();
		stage.close();
	}

	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		debug.debug("JaNeinBox: initialize");
		txtText.setText(TransferAdmin.trText);
	}

	public static boolean janeinBox(String titel, String text) {
		debug.debug("JaNeinBox:  " + titel + ", " + text);
		TransferAdmin.trText = text;
		// The text must be stored before loading, because initialize reads trText while the FXML
		// is loaded.
		new LoadRessource("janein.fxml", titel, Modality.APPLICATION_MODAL);
		// trJa is static and not reset here, so a window closed without either button returns the
		// earlier result, or false if none.
		return TransferAdmin.trJa;
	}

}

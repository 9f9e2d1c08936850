/*
 * Dialog controller for entering feedback, exchanged through TransferAdmin.stackFeedback.
 * initialize pre-fills the field from the list's first element, OK replaces the list with the
 * entered text, and cancel sets trAbbruch.
 */
package Mainpackage;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class UpdateFeedbackController implements Initializable {

	@FXML
	private Button btnOk;

	@FXML
	private Button btnAbbrechen;

	@FXML
	private TextField txtFeedback;

	@FXML
	void onbtnAbbrechen(ActionEvent event) {
		debug.debug("UpdateFeedbackController: onbtnAbbrechen");
		TransferAdmin.trAbbruch = true;
		Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
		stage.close();
	}

	@FXML
	void onbtnOk(ActionEvent event) {
		debug.debug("UpdateFeedbackController: onbtnOk");
		TransferAdmin.trAbbruch = false;
		// The list is cleared before the empty check, so an empty OK followed by cancel leaves
		// stackFeedback empty and the earlier text gone.
		TransferAdmin.stackFeedback.clear();
		if (txtFeedback.getText().isEmpty()) {
			// With no input a negative notice is shown and this window stays open.
			hinweisBox.hinweisBox(false, "Eingabe fehlt", "Bitte machen Sie ihre Eingabe oder brechen Sie ab");
		} else {
			TransferAdmin.stackFeedback.add(txtFeedback.getText());
			Stage stage = (Stage) btnOk.getScene().getWindow();
			stage.close();
		}
	}

	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		debug.debug("UpdateFeedbackController: initialize");
		if (!TransferAdmin.stackFeedback.isEmpty() && TransferAdmin.stackFeedback.get(0) != null) {
			txtFeedback.setText(TransferAdmin.stackFeedback.get(0));
		}

	}

}

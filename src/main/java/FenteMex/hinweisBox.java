/*
 * Modal notice dialog with one OK button. The static hinweisBox stores the text in
 * TransferAdmin.trText and loads one of two FXML layouts, and initialize shows that text.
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

public class hinweisBox implements Initializable {
	
	@FXML
	private TextArea txtText;

    @FXML
    private Button okBtn;

    @FXML
    void onokBtn(ActionEvent event) {
    	debug.debug("hinweisBox: onokBtn");
    	Stage stage = (Stage) okBtn.getScene().getWindow();
    	stage.close();
    }
	@Override
	public void initialize(URL arg0, ResourceBundle arg1) {
		debug.debug("hinweisBox: initialize");
		txtText.setText(TransferAdmin.trText);		
	}
	
	public static void hinweisBox(boolean positiv, String titel, String text) {
		debug.debug("hinweisBox: "+positiv+","+titel+","+text);
		TransferAdmin.trText = text;
		// true picks hinweis.fxml and false picks hinweisnegativ.fxml; UpdateFeedbackController
		// passes false for missing input.
		if (positiv) {
			new LoadRessource("hinweis.fxml", titel, Modality.APPLICATION_MODAL);
		} else {
			new LoadRessource("hinweisnegativ.fxml", titel, Modality.APPLICATION_MODAL);
		}
	}

}

/*
 * Controller that runs the text of txtIn through Encrypt.doEncryptPW when the button is pressed
 * and shows the result in txtOut.
 */
package Mainpackage;

import Tools.Encrypt;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

public class dummyKeyController {

	@FXML
	private TextArea txtOut;

    @FXML
    private Button btnDo;

    @FXML
    private TextField txtIn;

    @FXML
    void onbtnDo(ActionEvent event) {
    	txtOut.setText(Encrypt.doEncryptPW(txtIn.getText()));

    }

}

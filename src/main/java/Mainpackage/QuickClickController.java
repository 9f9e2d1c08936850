/*
 * Handles a small dialog where a code typed by the user is passed to `QuickClickAdmin.doQCaction`.
 * If no action matches, a notice is shown and the dialog stays open so the code can be corrected;
 * on success the dialog closes.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.QuickClickAdmin;

import IO.OnlineHelp;

import FenteMex.debug;
import FenteMex.hinweisBox;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class QuickClickController implements Initializable {

    @FXML
    private TextArea txtInfo;

    @FXML
    private TextField txtCode;

    @FXML
    private Button btnCode;

    @FXML
    private Button btnAbbrechen;

    @FXML
    void onbtnHelp(ActionEvent event) {
        OnlineHelp.showOnlineHelp("http://docs.example/quickclick/");
    }

    /**
     * Pressing Enter in the code field only logs; the code is run solely by the button.
     */
    @FXML
    void ontxtCode(ActionEvent event) {
        debug.debug("QuickClickController: ontxtCode");
        System.out.println("uickClickController: ontxtCod");
    }

    @FXML
    void onbtnCode(ActionEvent event) {
        debug.debug("QuickClickController: onbtnCode");
        if (!QuickClickAdmin.doQCaction(txtCode.getText())) {
            hinweisBox.hinweisBox(false, "Ungültiger Code", BootstrapAdmin.$NL3 + "Diesem Code konnte keine Aktion zugeordnet werden.");
        } else {
            Stage stage = (Stage) btnCode.getScene().getWindow();
            stage.close();
        }
    }

    @FXML
    void onbtnAbbrechen(ActionEvent event) {
        debug.debug("QuickClickController: onbtnAbbrechen");
        // `btnCode` lives in the same window, so closing its stage closes this dialog.
        Stage stage = (Stage) btnCode.getScene().getWindow();
        stage.close();
    }

    /**
     * Declared with a `void` return type, so Java treats this as an ordinary method, not a
     * constructor; it runs only if called.
     */
    public void QuickClickController() {
        debug.debug("ProjektOpenController: QuickClickController");

    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        debug.debug("QuickClickController: initialize");
        // The info area starts hidden and no shown code makes it visible.
        txtInfo.setVisible(false);
    }

}

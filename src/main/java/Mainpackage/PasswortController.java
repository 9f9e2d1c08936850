/*
 * Drives the JavaFX password dialog for the stakeholder whose id is handed over in
 * TransferAdmin.trPerId. initialize looks up that person, asks Encrypt whether a password already
 * exists and sets okStatus to choose between entering a new password twice (0) and checking an
 * existing one (1). onbtnOk then acts on okStatus. TransferAdmin.trOk is cleared on opening and
 * set to true only when a password was stored or confirmed, so callers can read the outcome after
 * the window closes.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;
import Admin.QuickClickAdmin;
import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Person;

import Tools.Encrypt;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.stage.Stage;

/**
 * Bediengung der Passwortseite
 *
 */

public class PasswortController implements Initializable {
    /**
     * Dialog state read by onbtnOk: 0 means store a new password after confirmation, 1 means
     * verify the existing one; set in initialize and switched from 1 to 0 when the user chooses to
     * change the password.
     */
    private int okStatus = 0;
    private int id;
    /**
     * Looked up from the stakeholder map in initialize and dereferenced by every handler, so the
     * handed-over id must be present in that map.
     */
    private Person person;
    boolean has = false;

    @FXML // fx:id="lblStakeholder"
    private Label lblStakeholder; // Value injected by FXMLLoader

    @FXML // fx:id="pwPasswort2"
    private PasswordField pwPasswort2; // Value injected by FXMLLoader

    @FXML // fx:id="btnOk"
    private Button btnOk; // Value injected by FXMLLoader

    @FXML // fx:id="lbl1"
    private Label lbl1; // Value injected by FXMLLoader

    @FXML // fx:id="btnVergessen"
    private Button btnVergessen; // Value injected by FXMLLoader

    @FXML // fx:id="pwPasswort1"
    private PasswordField pwPasswort1; // Value injected by FXMLLoader

    @FXML // fx:id="lbl2"
    private Label lbl2; // Value injected by FXMLLoader

    @FXML // fx:id="lbl3"
    private Label lbl3; // Value injected by FXMLLoader

    @FXML // fx:id="chkEdit"
    private CheckBox chkEdit; // Value injected by FXMLLoader

    @FXML
    void onbtnVergessen(ActionEvent event) {
        debug.debug("PasswortController: onbtnVergessen");
        // A reset code is queued for the person; with SMTP active the user is told to expect a
        // mail, otherwise the encrypted code is shown for passing to the administrator.
        String qc = QuickClickAdmin.pushQC_Passwort(person.getId());
        if (BootstrapAdmin.smtpActive()) {
            hinweisBox.hinweisBox(true, "Passwort Reset", BootstrapAdmin.$NL3 + "Sie erhalten in Kürze eine Mail mit einem Rücksetzcode. Bitte geben Sie diesen unter QUICK-CLICK ein");
        } else {
            String code = Encrypt.doEncryptQC(qc);
            hinweisBox.hinweisBox(true, "Passwort Reset", "Bitte übermitteln Sie den folgenden Code exakt an Ihren Administrator: " + BootstrapAdmin.$NL + code + BootstrapAdmin.$NL2 +
                    "Sie erhalten nach Nachweis Ihrer Berechtigung einen Quick-Click Code zur Eingabe unter dem entsprechenden Menüpunkt");
        }
        // The window closes without touching trOk, so it keeps the false set in initialize.
        Stage stage = (Stage) btnOk.getScene().getWindow();
        stage.close();
    }

    @FXML
    void onbtnEdit(ActionEvent event) {
        debug.debug("PasswortController: onbtnEdit");
    }

    @FXML
    void onbtnOk(ActionEvent event) {
        debug.debug("PasswortController: onbtnOk");

        switch (okStatus) {
            case 0: // es gibt noch kein Passwort und wir haben gerade eins eingegeben
                // Both fields must be non-empty and equal, e.g. "abc" and "abd" are rejected and
                // the dialog stays open for another try.
                if (pwPasswort1.getText().isEmpty() || pwPasswort2.getText().isEmpty() || !pwPasswort1.getText().equals(pwPasswort2.getText())) {
                    hinweisBox.hinweisBox(false, "Passwortfehler!", BootstrapAdmin.$NL3 + "Die Passworte sind nicht gleich oder leer.");
                } else {
                    // The new password is set on the person object first, then persisted via
                    // updateStakeholder before the change is flagged.
                    person.setPasswort(pwPasswort1.getText());
                    StakeholderAdmin.updateStakeholder(person, person);
                    ProjektAdmin.shChanged(true);
                    TransferAdmin.trOk = true;
                    Stage stage = (Stage) btnOk.getScene().getWindow();
                    stage.close();
                }
                break;
            case 1: // wir prüfen das eingegebene Passwort auf Existenz und fordern beim Editieren zum neuen auf
                if (pwPasswort1.getText().isEmpty()) {
                    hinweisBox.hinweisBox(false, "Passwortfehler!", BootstrapAdmin.$NL3 + "Bitte geben Sie Ihr Passwort ein.");
                } else if (!Encrypt.checkPassword(id, pwPasswort1.getText())) {
                    hinweisBox.hinweisBox(false, "Passwortfehler!", BootstrapAdmin.$NL3 + "Bitte korrigieren Sie Ihre Eingabe, das Passwort ist falsch.");
                } else { // Person hat Passwort eingegeben
                    // With the edit box ticked, the state drops to 0 and both fields are cleared,
                    // so the next OK press runs case 0 and needs the new password twice; lbl2
                    // keeps the empty text from initialize.
                    if (chkEdit.isSelected()) { // Passwort wechseln
                        okStatus = 0;
                        lbl1.setText("Geben Sie jetzt bitte ein neues Passwort ein.");
                        pwPasswort2.setVisible(true);
                        pwPasswort1.setText("");
                        pwPasswort2.setText("");
                    } else { // alles erledigt
                        ProjektAdmin.shChanged(true);
                        Stage stage = (Stage) btnOk.getScene().getWindow();
                        stage.close();
                        TransferAdmin.trOk = true;
                    }
                }
                break;
        }

    }

    /**
     * Debug-Ausgabe
     */
    public void PasswortController() {
        debug.debug("PasswortController: PasswortController");
    }

    /**
     * Initialisierung
     *
     * @param location  -- nicht benötigt
     * @param resources -- nicht verwendet
     */
    public void initialize(URL location, ResourceBundle resources) {
        debug.debug("PasswortController: initialize");
        // Cleared first so that any way of closing other than a successful OK, including the
        // forgot button, reports no success.
        TransferAdmin.trOk = false;       // bis hierher noch unentschieden.
        id = TransferAdmin.trPerId; // wir setzen das Passwort für die übergebene ID
        person = StakeholderAdmin.getStakeholderMap().get(id);
        has = Encrypt.hasPassword(id); // wir wollen wissen, ob das Passwort schon existiert

        lblStakeholder.setText(person.getFullname());

        // Without a stored password there is nothing to reset, so the forgot button is disabled
        // and the confirmation field is shown.
        if (!has) {
            lbl1.setText("Sie haben noch kein Passwort gewählt, bitte geben Sie es ein");
            lbl2.setText("Bestätigen Sie das Passwort");
            lbl3.setText("");
            pwPasswort2.setVisible(true);
            btnVergessen.setDisable(true);
            okStatus = 0;
        } else {
            lbl1.setText("Bitte geben Sie Ihr Passwort ein");
            lbl2.setText("");
            lbl3.setText("");
            okStatus = 1;
            pwPasswort2.setVisible(false);
            btnVergessen.setDisable(false);
        }


    }

}

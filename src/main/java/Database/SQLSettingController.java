/*
 * Edits the database connection values kept in static fields of DBConnection and runs the SQL
 * export of the current project. initialize splits the stored JDBC URL into the host and port
 * fields. The export handler writes the edited values back into DBConnection before it calls the
 * two generate methods, so the export connects with whatever the form holds. An empty message from
 * a generate call means success; any other text is shown as the error.
 */
package Database;

import Admin.ProjektAdmin;

import FenteMex.debug;
import FenteMex.hinweisBox;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;

// im Paket Database, damit die Verbindungsdaten von DBConnection gelesen und gesetzt werden können
public class SQLSettingController implements Initializable {

    @FXML private TextField txtHost;
    @FXML private TextField txtPort;
    @FXML private TextField txtUser;
    @FXML private PasswordField txtPasswort;
    @FXML private Button btnExport;

    /**
     * Every substring offset in this class assumes connectURL starts with this prefix and contains
     * "/?" after the port.
     */
    private static final String $prefix = "jdbc:mysql://";

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        debug.debug("SQLSettingController: initialize");
        // jdbc:mysql://host:port/?optionen
        String server = DBConnection.connectURL.substring($prefix.length(), DBConnection.connectURL.indexOf("/?"));
        txtHost.setText(server.substring(0, server.lastIndexOf(':')));
        txtPort.setText(server.substring(server.lastIndexOf(':') + 1));
        txtUser.setText(DBConnection.user);
        txtPasswort.setText(DBConnection.pw);
        // Without a valid current project there is nothing to export, so the button stays
        // disabled.
        btnExport.setDisable(!ProjektAdmin.prjOk());
    }

    @FXML
    private void onbtnExport(ActionEvent event) {
        debug.debug("SQLSettingController: onbtnExport");
        // Keeps everything from "/?" onward in the old URL, so the connection options survive;
        // only host and port are replaced. These two are trimmed, but user and password are stored
        // as typed.
        DBConnection.connectURL = $prefix + txtHost.getText().trim() + ":" + txtPort.getText().trim()
                + DBConnection.connectURL.substring(DBConnection.connectURL.indexOf("/?"));
        DBConnection.user = txtUser.getText();
        DBConnection.pw = txtPasswort.getText();

        String msg = DBConnection.generateACDOCDatabase(ProjektAdmin.getAktPrj());
        // The project database is generated only when the first call returned an empty string, so
        // the first error stops the export and becomes the message.
        if (msg.isEmpty()) msg = DBConnection.generateProjectDatabase(ProjektAdmin.getAktPrj().getDatabaseName());

        if (msg.isEmpty()) {
            hinweisBox.hinweisBox(true, "SQL Export", "Das Projekt wurde in die Datenbank exportiert.");
        } else {
            hinweisBox.hinweisBox(false, "SQL Export", msg);
        }
    }
}

/*
 * Read-only detail view of one update of a task. initialize takes the first task on
 * TransferAdmin.stackAufgabe and the update whose number equals TransferAdmin.trAufgabenUpdateNr,
 * so both must be set before the view loads. It fills the text fields, turning stakeholder ids
 * into full names through the stakeholder map, and lists the update's attachments. Double-clicking
 * an attachment row opens that file from the working directory's Attachments folder with its
 * associated program; OK just closes the window.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.StakeholderAdmin;

import FenteMex.TransferAdmin;
import FenteMex.debug;

import Objekte.AttachmentClass;
import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Stage;

public class AufgabenUpdateInfoController implements Initializable {

    ObservableList<AttachmentClass> selecetedAttachments;
    /**
     * One wrapper row per attachment name of the update, built in initialize.
     */
    ObservableList<AttachmentClass> attachments = FXCollections.observableArrayList();
    AttachmentClass doubleClickedAnhang;

    @FXML
    private TextField txtAufgabe;
    @FXML
    private TextField txtConsultierte;
    @FXML
    private Button btnOk;
    @FXML
    private TextField txtStatus;
    @FXML
    private TextField txtA;
    @FXML
    private TextField txtTyp;
    @FXML
    private TextField txtAbsender;
    @FXML
    private TableColumn<AttachmentClass, String> colAnhang;

    @FXML
    private TextField txtDatum;
    @FXML
    private TableView<AttachmentClass> tblAnhang;

    @FXML
    private TextField txtTitel;
    @FXML
    private TextField txtNr;

    @FXML
    void onbtnOk(ActionEvent event) {

        Stage stage = (Stage) btnOk.getScene().getWindow();
        stage.close();
    }

    /**
     * Opens doubleClickedAnhang; a name that normalizes to a path outside the Attachments folder
     * is ignored without any message.
     */
    private void onDoubleClickedAnhang() {
        try {
            Path base = Paths.get(BootstrapAdmin.getDirectoryInUse()).resolve("Attachments").toAbsolutePath().normalize();
            Path file = base.resolve(doubleClickedAnhang.getAttachment()).normalize();
            if (!file.startsWith(base)) {
                return;
            }
            // open the file with its associated Windows application
            Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", file.toUri().toString()});

        } catch (IOException e) {
            // The error is only printed, and the dialog stays open.
            System.out.println(e.getLocalizedMessage());
        }
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        debug.debug("AufgabenUpdateInfoController: initialize");

        // Reads index 0, the first element of the stack, not the most recently added one.
        Aufgabe aufgabe = TransferAdmin.stackAufgabe.get(0);

        // findFirst().get() throws NoSuchElementException when no update carries the requested
        // number.
        AufgabenUpdate update = aufgabe.getAufgabenUpdates().stream().filter(x -> x.getNr() == TransferAdmin.trAufgabenUpdateNr).findFirst().get();

        txtTitel.setText(aufgabe.getId() + ": " + aufgabe.getName());
        txtAufgabe.setText(update.getText());
        // getFullname is called on the map result directly, so an id missing from the stakeholder
        // map makes this line throw.
        txtA.setText(StakeholderAdmin.getStakeholderMap().get(aufgabe.getRaci().getA()).getFullname());

        txtNr.setText(String.valueOf(update.getNr()));
        txtTyp.setText(update.getTyp());
        // String.valueOf uses the date's toString, or gives "null" for a missing date.
        txtDatum.setText(String.valueOf(update.getDatum()));
        txtAbsender.setText(StakeholderAdmin.getStakeholderMap().get(update.getIdAutor()).getFullname());
        txtStatus.setText(update.getStatus());
        txtConsultierte.setText(update.getConsulted());

        colAnhang.setCellValueFactory(new PropertyValueFactory<AttachmentClass, String>("attachment"));
        // Each name is wrapped in an AttachmentClass so that the column can read its "attachment"
        // property.
        for (int i = 0; i < update.getListOfAttachements().size(); i++) {
            attachments.add(new AttachmentClass(update.getListOfAttachements().get(i)));
        }

        tblAnhang.setItems(attachments);

        tblAnhang.setRowFactory((TableView<AttachmentClass> tableView) -> new TableRow<AttachmentClass>() {
            @Override
            protected void updateItem(AttachmentClass item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });

        tblAnhang.setRowFactory(tv -> {
            TableRow<AttachmentClass> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                // isEmpty excludes the blank filler rows below the last attachment; a double-click
                // opens the file at once, without OK.
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblAnhang.getSelectionModel().getSelectedItem());
                    doubleClickedAnhang = tblAnhang.getSelectionModel().getSelectedItem();
                    onDoubleClickedAnhang();
                }
            });
            return row;
        });
    }
}

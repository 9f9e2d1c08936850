/*
 * Shows the attachment list prepared in a shared transfer stack and opens the selected files with
 * the system's associated program. initialize saves the two project change flags and binds the
 * table, and a selection listener keeps selecetedAttachments current. OK opens each selected file
 * under the Attachments folder of the working directory, then writes the flags back, setting both
 * when a file was opened. Cancel asks for confirmation if something was opened and restores the
 * saved flags.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;

import IO.Fehlerodes;

import FenteMex.JaNeinBox;
import FenteMex.TransferAdmin;
import FenteMex.debug;

import Objekte.AttachmentClass;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Stage;

public class AttachmentsController implements Initializable {

    /**
     * Live selected-items list of the table; it stays null until the first selection change, in
     * which case OK opens nothing.
     */
    ObservableList<AttachmentClass> selecetedAttachments;
    @FXML
    private Button btnOk;
    @FXML
    private TableView<AttachmentClass> tblAttachment;
    @FXML
    private TableColumn<AttachmentClass, String> colAttachment;
    @FXML
    private Button btnAbbrechen;

    /**
     * localChanged turns true once a file has been opened in this dialog; saveChanged and
     * saveChangedP hold the project flags as they were when the dialog opened.
     */
    private boolean localChanged;
    private boolean saveChanged;
    private boolean saveChangedP;

    @FXML
    void onbtnOk(ActionEvent event) {
        debug.debug("AttachmentsController: onbtnOk");

        if (selecetedAttachments != null) {
            try {
                // Names are resolved against this absolute, normalized base; a name such as
                // "../x.txt" normalizes to a path outside it and is skipped by the startsWith
                // check.
                Path base = Paths.get(BootstrapAdmin.getDirectoryInUse()).resolve("Attachments").toAbsolutePath().normalize();

                for (int i = 0; i < selecetedAttachments.size(); i++) {
                    Path file = base.resolve(selecetedAttachments.get(i).getAttachment()).normalize();
                    if (!file.startsWith(base)) {
                        continue;
                    }
                    // open the file with its associated Windows application
                    Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", file.toUri().toString()});
                    // Set per opened file, so a selection whose entries all lie outside the base
                    // leaves the flag false.
                    localChanged = true;
                }
            } catch (IOException e) {
                // An exec failure ends the loop, so later files are not opened; the flags are
                // still written and the window still closes.
                Fehlerodes.feedback(e);
            }
        }

        // The OR keeps a flag that was already set before the dialog opened.
        ProjektAdmin.updChanged(localChanged || saveChanged);
        ProjektAdmin.aufgabenChanged(localChanged || saveChangedP);
        Stage stage = (Stage) btnOk.getScene().getWindow();
        stage.close();
    }

    @FXML
    void onbtnAbbrechen(ActionEvent event) {
        debug.debug("AttachmentsController: onbtnAbbrechen");

        // The question is asked only after a file was opened; answering no returns and keeps the
        // dialog open.
        if (localChanged) {
            if (!JaNeinBox.janeinBox("Änderungen werden nicht gespeichert!", "Wollen Sie die Änderungen verwerfen?")) {
                return;
            }
        }
        ProjektAdmin.updChanged(saveChanged);
        ProjektAdmin.aufgabenChanged(saveChangedP);
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        debug.debug("AttachmentsController: initialize");
        localChanged = false;
        // Read before anything can change them, so cancel can put them back unchanged.
        saveChanged = ProjektAdmin.updChanged();
        saveChangedP = ProjektAdmin.aufgabenChanged();

        colAttachment.setCellValueFactory(new PropertyValueFactory<AttachmentClass, String>("attachment"));

        // The table shows the shared stack list directly, so whatever fills
        // TransferAdmin.stackAttachment before this view loads decides the rows.
        tblAttachment.setItems(TransferAdmin.stackAttachment);

        tblAttachment.setRowFactory((TableView<AttachmentClass> tableView) -> new TableRow<AttachmentClass>() {

            @Override
            protected void updateItem(AttachmentClass item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }

        });

        final TableView.TableViewSelectionModel<AttachmentClass> selectionModel = tblAttachment.getSelectionModel();
        final ObservableList<AttachmentClass> selectedItems = selectionModel.getSelectedItems();
        selectedItems.addListener(new ListChangeListener<AttachmentClass>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends AttachmentClass> change) {
                debug.debug("AttachmentsController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                tblAttachment.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

                selecetedAttachments = selectionModel.getSelectedItems();
                if (selecetedAttachments != null) {
                }

            }
        });

    }

}

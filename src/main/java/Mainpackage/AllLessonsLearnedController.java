/*
 * Collects the lessons-learned entries of every task in the shared task map into one list and
 * shows them in a table dialog. initialize runs when the view loads. If there are no tasks, it
 * shows a notice and closes the window later on the FX thread. Otherwise it joins each task's
 * entries into llList, binds the columns, and installs a double-click row handler and a selection
 * listener. Double-click and selection only record the chosen entries in fields. OK and cancel
 * both just close the window.
 */
package Mainpackage;

import Admin.AufgabenAdmin;
import Admin.BootstrapAdmin;

import IO.OnlineHelp;

import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.LessonsLearned;

import java.net.URL;
import java.util.Iterator;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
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

public class AllLessonsLearnedController implements Initializable {

    @FXML
    private TableView<LessonsLearned> tblLL;
    @FXML
    private TableColumn<LessonsLearned, Integer> colNr;
    @FXML
    private TableColumn<LessonsLearned, String> colAufg;
    @FXML
    private TableColumn<LessonsLearned, String> colAutor;
    @FXML
    private TableColumn<LessonsLearned, String> colTyp;
    @FXML
    private TableColumn<LessonsLearned, String> colText;

    @FXML
    private Button btnOk;
    @FXML
    private Button btnExport;
    @FXML
    private Button btnAbbrechen;

    /**
     * selectedLL and selectedLLs are refreshed by the selection listener; selectedLL is the first
     * element of the selected-items list, or null when nothing is selected.
     */
    private LessonsLearned selectedLL;
    private ObservableList<LessonsLearned> selectedLLs;
    /**
     * Set by the row double-click handler to the item that the selection model holds at the moment
     * of the second click.
     */
    private LessonsLearned doubleClickedLL;

    /**
     * Backing list of the table, filled once in initialize with the entries of all tasks in map
     * iteration order.
     */
    private final ObservableList<LessonsLearned> llList = FXCollections.observableArrayList();

    /**
     * Static, so it is shared by every instance of this controller; it serves only as the loop
     * cursor in initialize.
     */
    private static Iterator<Aufgabe> aufgabeIterator;
    private Aufgabe aufgabe;

    @FXML
    void onbtnHelp(ActionEvent event) {
        OnlineHelp.showOnlineHelp("http://docs.example/lessons-learned/");
    }

    @FXML
    void onbtnAbbrechen(ActionEvent event) {
        debug.debug("AllLessonsLearnedController :onbtnAbbrechen");

        // The window is found through a control of this scene, because the action handler gets no
        // stage reference.
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }

    @FXML
    void btnOk(ActionEvent event) {
        // Behaves exactly like cancel: the window closes and no state is written anywhere.
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();

    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        debug.debug("AllLessonsLearnedController: initialize");

        // A null map and an empty map lead to the same notice and the same early return, so the
        // table is never populated in either case.
        if (AufgabenAdmin.aufgabenMap == null) {
            hinweisBox.hinweisBox(false, "Keine Aufgaben oder Projekte", BootstrapAdmin.$NL2 + "Es wurden noch keine Projekte oder Aufgaben angelegt, daher können Sie keine Lessons Learned finden oder anlegen");
            // The close is deferred with runLater because, while initialize runs inside FXML
            // loading, the controls are normally not yet in a scene, so getScene() would return
            // null here.
            Platform.runLater(() -> ((Stage) btnAbbrechen.getScene().getWindow()).close());
            return;
        } else if (AufgabenAdmin.aufgabenMap.size() == 0) {
            hinweisBox.hinweisBox(false, "Keine Aufgaben oder Projekte", BootstrapAdmin.$NL2 + "Es wurden noch keine Projekte oder Aufgaben angelegt, daher können Sie keine Lessons Learned finden oder anlegen");
            Platform.runLater(() -> ((Stage) btnAbbrechen.getScene().getWindow()).close());
            return;
        }

        AufgabenAdmin.aufgabenMap.values();
        // Example: three tasks holding 2, 0 and 3 entries give a list of 5 rows; the task with 0
        // entries is skipped by the size check.
        aufgabeIterator = AufgabenAdmin.aufgabenMap.values().iterator();
        while (aufgabeIterator.hasNext()) {
            aufgabe = aufgabeIterator.next();
            if (aufgabe.getLessonsLearned().size() > 0) {
                llList.addAll(aufgabe.getLessonsLearned());
            }
        }

        // PropertyValueFactory looks up each property by name on LessonsLearned (for example
        // nrProperty() or getNr()), so these strings must match the accessors of that class.
        colNr.setCellValueFactory(new PropertyValueFactory<>("nr"));
        colAufg.setCellValueFactory(new PropertyValueFactory<>("aufgabenId"));
        colAutor.setCellValueFactory(new PropertyValueFactory<>("initialAutor"));
        colTyp.setCellValueFactory(new PropertyValueFactory<>("typLL"));
        colText.setCellValueFactory(new PropertyValueFactory<LessonsLearned, String>("text"));
        tblLL.setItems(llList);

        tblLL.setRowFactory((TableView<LessonsLearned> tableView) -> new TableRow<LessonsLearned>() {
            @Override
            protected void updateItem(LessonsLearned item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }

            }
        });

        // The handler is on the row, but the item is read from the selection model, which the
        // first click of the double-click has already moved to this row.
        tblLL.setRowFactory(tv -> {
            TableRow<LessonsLearned> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblLL.getSelectionModel().getSelectedItem());
                    doubleClickedLL = tblLL.getSelectionModel().getSelectedItem();
                }
            });
            return row;
        });

        final TableView.TableViewSelectionModel<LessonsLearned> selectionModel = tblLL.getSelectionModel();
        final ObservableList<LessonsLearned> selectedItems = selectionModel.getSelectedItems();
        selectedItems.addListener(new ListChangeListener<LessonsLearned>() {

            @Override
            public void onChanged(ListChangeListener.Change<? extends LessonsLearned> change) {
                debug.debug("StakeholderTabelleController):onChanged");
                System.out.println("Selection changed: " + change.getList());
                // Multiple selection is switched on only after the first selection change, so the
                // very first click always selects a single row.
                tblLL.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

                selectedLLs = selectionModel.getSelectedItems();
                selectedLL = selectedLLs.isEmpty() ? null : selectedLLs.get(0);

                if (selectedLL != null) {

                }
            }
        });
    }

}

/*
 * Runs the dialog for a team's daily scrum. Initialization loads the post-its of the first
 * organisation on TransferAdmin.stackOrganisation into five shared lists in OrganisationAdmin
 * (backlog, yesterday, today, done, escalated), which the five tables display directly. The user
 * moves post-its between tables by drag and drop, creates new ones by dragging the text field,
 * deletes them by dropping on the bin image, and escalates issues by double-click. Each drop onto
 * a table asks who is accountable through a modal dialog and marks the session changed. A
 * 15-minute timeline drives the progress bar and warnings. Saving needs the end button pressed
 * first; it writes each list's status back and rebuilds the organisation's post-it list, while
 * cancelling only restores the project change flags.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.OrganisationAdmin;
import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;

import IO.BackupRestore;
import IO.OnlineHelp;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Organisation;
import Objekte.Person;
import Objekte.ScrumPostit;

import Tools.Datum;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * FXML Controller class
 *
 */
public class DailyScrumController implements Initializable {

    @FXML
    private Label lblDatum;
    @FXML
    private Label lblStart;
    @FXML
    private Label lblEnde;
    @FXML
    private Button btnStart;
    @FXML
    private Button btnEnde;
    @FXML
    private Label lblTeam;
    @FXML
    private Button btnSpeichern;
    @FXML
    private Button btnAbbrechen;
    @FXML
    private TextField txtPostit;
    @FXML
    private ImageView imgPapierkorb;
    @FXML
    private TableView<ScrumPostit> tblBacklog;
    @FXML
    private TableColumn<ScrumPostit, Integer> colBacklog;
    @FXML
    private TableView<ScrumPostit> tblGestern;
    @FXML
    private TableColumn<ScrumPostit, String> colGA;
    @FXML
    private TableColumn<ScrumPostit, String> colGthema;
    @FXML
    private TableView<ScrumPostit> tblHeute;
    @FXML
    private TableColumn<ScrumPostit, String> colHA;
    @FXML
    private TableColumn<ScrumPostit, String> colHthema;
    @FXML
    private TableView<ScrumPostit> tblIssue;
    @FXML
    private TableColumn<ScrumPostit, String> colIssue;
    @FXML
    private TableColumn<ScrumPostit, String> colIssueA;
    @FXML
    private TableColumn<ScrumPostit, String> colEskalation;
    @FXML
    private TableView<ScrumPostit> tblErledigt;
    @FXML
    private TableColumn<ScrumPostit, String> colErledigt;
    @FXML
    private TableColumn<ScrumPostit, String> colErledigtA;
    @FXML
    private ProgressBar progress;
    /**
     * Post-it handled by the most recent accepted drop onto a table; the drop handler looks it up
     * in postitsMap, assigns the accountable and adds it to the target table.
     */
    ScrumPostit postit = null;

    /**
     * Created by onbtnStart and stopped by onbtnEnde, onbtnSpeichern and onbtnAbbrechen; stays
     * null when start was never pressed, hence the null checks before each stop.
     */
    Timeline timeline;
    /**
     * Makes onbtnStart a one-shot action: after the first press, further presses return at once,
     * so only one timeline is ever created.
     */
    boolean startDisable = false;
    /**
     * Set by onbtnEnde; onbtnSpeichern refuses to save until it is true, so the timer must be
     * ended before saving.
     */
    boolean endeDisable = false;
    boolean notStarted = true;
    /**
     * The organisation being edited, taken from position 0 of TransferAdmin.stackOrganisation in
     * initialize; new post-its copy its initial and id.
     */
    Organisation o = null;
    /**
     * Each holds the row last double-clicked in its table; only the issue table's value is acted
     * on, by ondoubleClickedIssue.
     */
    private ScrumPostit doubleClickedGestern;
    private ScrumPostit doubleClickedHeute;
    private ScrumPostit doubleClickedIssue;
    private ScrumPostit doubleClickedErledigt;
    private ScrumPostit doubleClickedBacklog;
    /**
     * First item of the matching table's current selection, or null when nothing is selected;
     * refreshed by the selection listeners set up in initialize.
     */
    private ScrumPostit selectedGestern;
    private ScrumPostit selectedHeute;
    private ScrumPostit selectedIssue;
    private ScrumPostit selectedErledigt;
    private ScrumPostit selectedBacklog;
    /**
     * Live selected-items lists of the five tables, assigned by the selection listeners on their
     * first change.
     */
    public ObservableList<ScrumPostit> selectedGesterns;
    public ObservableList<ScrumPostit> selectedHeutes;
    public ObservableList<ScrumPostit> selectedIssues;
    public ObservableList<ScrumPostit> selectedErledigts;
    public ObservableList<ScrumPostit> selectedBacklogs;
    /**
     * True once a drop onto a table, a drop on the bin or an escalation happened in this dialog;
     * it decides whether onbtnSpeichern writes the database and raises the change flags.
     */
    private boolean localChanged;
    /**
     * Snapshot of ProjektAdmin's scrum-changed flag taken in initialize, so cancel can restore it
     * and save can combine it with localChanged.
     */
    private boolean saveChanged;
    /**
     * Snapshot of ProjektAdmin's organisation-changed flag from initialize; drop handlers set that
     * flag to true during the session, and cancel writes this value back.
     */
    private boolean saveChangedP;

    @FXML
    void onbtnHelp(ActionEvent event) {
        OnlineHelp.showOnlineHelp("http://docs.example/scrum/");

    }

    /**
     * Starts the time-box: shows the start time on the button and runs a timeline that fills the
     * progress bar from 0 to 1 over 15 minutes, twice, warning at the end of each run.
     */
    @FXML
    void onbtnStart(ActionEvent event) {
        debug.debug("BesprechungGateController: onbtnStart");
        // A second press must not create another timeline, since only the field's latest timeline
        // would be stoppable.
        if (startDisable) {
            return;
        }
        startDisable = true;
        notStarted = false;
        lblStart.setVisible(true);
        btnStart.setText(Datum.jetzt());
        // The keyframe handler runs once per cycle and needs mutable state to tell the first from
        // the second; a lambda can only capture effectively final locals, so an AtomicBoolean is
        // used.
        AtomicBoolean erstesMal = new AtomicBoolean(true);
        // The keyframe at zero resets the bar to 0 at the start of each cycle, and the one at 15
        // minutes interpolates it to 1 and runs the handler when reached.
        timeline = new Timeline(
                new KeyFrame(javafx.util.Duration.ZERO,
                        new KeyValue(progress.progressProperty(), 0)),
                new KeyFrame(javafx.util.Duration.minutes(15),
                        e -> {
                            // First time the 15-minute frame is reached, i.e. after 15 minutes of
                            // meeting.
                            if (erstesMal.get()) {
                                // The notice is posted with Platform.runLater so it opens after
                                // the keyframe handler returns rather than inside the animation
                                // pulse.
                                Platform.runLater(() -> hinweisBox.hinweisBox(false, "15 Minuten Scrum Time sind abgelaufen",
                                        "Das Daily Scrum ist besonders fruchtbar, wenn es kurz gehalten wird. "
                                                + "Dann erzeugt es bewusst weiteren Gesprächs- und Informationsbedarf, "
                                                + "der in anschließenden Einzelgesprächen gedeckt werden kann - ein positiver "
                                                + "Nebeneffekt der Time-Box. "
                                                + "Sie können ein Thema gegebenenfalls eskalieren und dafür ein "
                                                + "gesondertes Meeting mit den notwendigen Stakeholdern ansetzen"));
                                erstesMal.set(false);
                                // Yellow marks the end button as overdue after the first cycle;
                                // red replaces it after the second.
                                btnEnde.setStyle("-fx-background-color: yellow;");
                            } else {
                                // Second cycle finished, so 30 minutes have passed; the timeline
                                // then stops because of the cycle count of 2.
                                Platform.runLater(() -> hinweisBox.hinweisBox(false, "Das ist kein SCRUM mehr",
                                        "Es wird Zeit fürs wahre Spiel. "
                                                + BootstrapAdmin.$NL
                                                + "Ein 30 Minuten Meeting kann nicht mehr als >Daily Scrum< bezeichnet "
                                                + "werden. "
                                                + "Bitte vereinbart euch anderwärtig und lasst das Team weiterarbeiten. "
                                                + "Eskaliert die notwendigen Diskussionen entsprechend."));
                                btnEnde.setStyle("-fx-background-color: red;");

                            }
                        },
                        new KeyValue(progress.progressProperty(), 1)
                )
        );
        // Two cycles of 15 minutes give a 30-minute run: one handler call at 15 minutes and one at
        // 30 minutes, and the bar restarts from 0 in between.
        timeline.setCycleCount(2);
        timeline.play();
    }

    /**
     * Ends the time-box once: stops the timeline if one was started and shows the end time; it
     * also works without a prior start, which is enough to unlock saving.
     */
    @FXML
    void onbtnEnde(ActionEvent event) {
        debug.debug("BesprechungGateController: onbtnEnde");
        if (endeDisable) {
            return;
        }
        endeDisable = true;
        // Stopping freezes the progress bar and prevents the 15- or 30-minute warnings from
        // opening after the meeting ended.
        if (timeline != null) {
            timeline.stop();
        }
        btnEnde.setText(Datum.jetzt());
        lblEnde.setVisible(true);

    }

    /**
     * Closes the dialog without rebuilding the organisation's post-it list, so moves made between
     * the tables are not written back to it; the ProjektAdmin flags are reset to the snapshots
     * from initialize, undoing the orgChanged(true) calls made by drop handlers.
     */
    @FXML
    void onbtnAbbrechen(ActionEvent event) {
        debug.debug("BesprechungGateController: onbtnAbbrechen");
        if (timeline != null) {
            timeline.stop();
        }
        // Wenn nichts geändert wurde, dann brauchen auch keine Änderungsdaten gesetzt zu werden.
        ProjektAdmin.scrumChanged(saveChanged);
        ProjektAdmin.orgChanged(saveChangedP);

        // The stage is taken from the button's scene, so this works for whichever window the FXML
        // was loaded into.
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }

    /**
     * Writes the session back: every post-it gets the status string of the list it sits in, the
     * organisation's post-it list is replaced by the five lists in a fixed order, and the change
     * flags and database are updated.
     */
    @FXML
    void onbtnSpeichern(ActionEvent event) {
        debug.debug("BesprechungGateController: onbtnSpeichern");
        // Saving is only possible after onbtnEnde; the notice is shown and nothing else changes.
        if (!endeDisable) {
            hinweisBox.hinweisBox(false, "Timer stoppen", "Bitte zuerst Timmer stoppen.");
            return;
        }
        if (timeline != null) {
            timeline.stop();
        }

        // These status strings must match the cases of the switch in initialize, otherwise the
        // post-its would not be sorted into any table on the next opening.
        for (int i = 0; i < OrganisationAdmin.postitsBacklog.size(); i++) {
            OrganisationAdmin.postitsBacklog.get(i).setStatus("backlog");
        }
        for (int i = 0; i < OrganisationAdmin.postitsGestern.size(); i++) {
            OrganisationAdmin.postitsGestern.get(i).setStatus("gestern");
        }
        for (int i = 0; i < OrganisationAdmin.postitsHeute.size(); i++) {
            OrganisationAdmin.postitsHeute.get(i).setStatus("heute");
        }
        for (int i = 0; i < OrganisationAdmin.postitsErledigt.size(); i++) {
            OrganisationAdmin.postitsErledigt.get(i).setStatus("erledigt");
        }
        for (int i = 0; i < OrganisationAdmin.postitsIssue.size(); i++) {
            OrganisationAdmin.postitsIssue.get(i).setStatus("eskaliert");
        }
        // The list is cleared before refilling, so post-its that are in none of the five lists,
        // such as ones removed via the bin or ones whose status matched no case at initialize, are
        // dropped from the organisation. The order backlog, yesterday, today, done, escalated also
        // fixes the numbers 1 to n given at the next initialize.
        TransferAdmin.stackOrganisation.get(0).getPostits().clear();
        TransferAdmin.stackOrganisation.get(0).getPostits().addAll(OrganisationAdmin.postitsBacklog);
        TransferAdmin.stackOrganisation.get(0).getPostits().addAll(OrganisationAdmin.postitsGestern);
        TransferAdmin.stackOrganisation.get(0).getPostits().addAll(OrganisationAdmin.postitsHeute);
        TransferAdmin.stackOrganisation.get(0).getPostits().addAll(OrganisationAdmin.postitsErledigt);
        TransferAdmin.stackOrganisation.get(0).getPostits().addAll(OrganisationAdmin.postitsIssue);

        // Flags the organisation as having scrum data after a successful save.
        TransferAdmin.stackOrganisation.get(0).setScrumAvailable(true);

        // Flags are only raised, never lowered: a change made before the dialog opened stays set
        // even if this session changed nothing.
        ProjektAdmin.scrumChanged(localChanged || saveChanged);
        ProjektAdmin.orgChanged(localChanged || saveChangedP);

        // The database is written only when this dialog changed something; opening and saving
        // without drops leaves it untouched.
        if (localChanged) {
            BackupRestore.saveDatabase();
        }
        Stage stage = (Stage) btnSpeichern.getScene().getWindow();
        stage.close();
    }

    /**
     * Installs the same drag-and-drop handlers on one of the five tables, making it both a drag
     * source of its selected post-it and a drop target; called once per table at the end of
     * initialize.
     */
    private void doDragAndDrop(TableView<ScrumPostit> tbl) {
        debug.debug("BesprechungGateController: onbtnSpeichern");
        // Starts a move drag that carries only the post-it number as a string; receivers resolve
        // it through OrganisationAdmin.postitsMap. A selected row is required, since getNr is
        // called on the selected item.
        tbl.setOnDragDetected(new EventHandler<MouseEvent>() {
            public void handle(MouseEvent event) {
                System.out.println("onDragDetected");
                Dragboard db = tbl.startDragAndDrop(TransferMode.MOVE);
                ClipboardContent content = new ClipboardContent();
                // The mode is forced back to single selection when a drag starts, so exactly one
                // post-it is dragged and later removed by the drag-done handler.
                tbl.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
                TableView.TableViewSelectionModel<ScrumPostit> selectionModel =
                        tbl.getSelectionModel();
                ScrumPostit selected = selectionModel.getSelectedItem();
                content.putString(String.valueOf(selected.getNr()));
                db.setContent(content);
                event.consume();
            }
        });
        // Move is accepted only when the drag comes from somewhere else and carries a string, so a
        // row cannot be dropped back onto its own table.
        tbl.setOnDragOver(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragOver");

                if (event.getGestureSource() != tbl
                        && event.getDragboard().hasString()) {
                    event.acceptTransferModes(TransferMode.MOVE);
                }
                event.consume();
            }
        });
        // Green highlighting appears only under the same conditions as acceptance in the drag-over
        // handler.
        tbl.setOnDragEntered(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragEntered");
                if (event.getGestureSource() != tbl
                        && event.getDragboard().hasString()) {
                    tbl.setStyle("-fx-color:Green;");
                }
                event.consume();
            }
        });

        // Clears the highlight when the pointer leaves without dropping.
        tbl.setOnDragExited(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                tbl.setStyle(null);
                event.consume();
            }
        });
        // Adds the dragged post-it to this table after a modal dialog chose who is accountable; a
        // cancelled dialog leaves the table unchanged and discards a post-it that is still new.
        tbl.setOnDragDropped(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragDropped");
                debug.debug("BesprechungGateController: setOnDragDropped");
                Dragboard db = event.getDragboard();
                boolean success = false;
                if (db.hasString()) {
                    // The string is a post-it number put there by a table's or the text field's
                    // drag-detected handler; anything else would make parseInt throw.
                    int postitNr =
                            Integer.parseInt(db.getString());

                    // Reset before the dialog so a cancel flag left by an earlier dialog cannot be
                    // mistaken for a cancel of this one.
                    TransferAdmin.trAbbruch = false;
                    new LoadRessource("dailyscrumaccountables.fxml", "Wer ist zuständig?", Modality.APPLICATION_MODAL);
                    // The result is read right after the dialog is created, so this relies on the
                    // dialog having set trAbbruch and pushed the chosen person before returning.
                    if (!TransferAdmin.trAbbruch) {
                        postit = OrganisationAdmin.postitsMap.get(postitNr);
                        // The chosen person is the last entry of TransferAdmin.stackPerson; its
                        // full name and id become the post-it's accountable.
                        postit.setAccountableName(TransferAdmin.stackPerson.get(TransferAdmin.stackPerson.size() - 1).getFullname());
                        postit.setAccountable(TransferAdmin.stackPerson.get(TransferAdmin.stackPerson.size() - 1).getId());
                        // Only the target table gains the item here; the source table removes its
                        // copy in its own drag-done handler, completing the move.
                        tbl.getItems().add(DailyScrumController.this.postit);
                        btnSpeichern.setDisable(false);
                        ProjektAdmin.orgChanged(true);
                        localChanged = true;
                        success = true;
                    } else {
                        // On cancel, a post-it just created from the text field is removed from
                        // postitsMap again so its number is freed for the next new post-it.
                        if (OrganisationAdmin.postitsMap.get(postitNr).isNeu()) {
                            OrganisationAdmin.postitsMap.remove(postitNr);
                        }
                    }
                }
                tbl.setStyle("-fx-color:red;");
                // The completion flag goes back to the drag source, which learns from it whether
                // the drop went through.
                event.setDropCompleted(success);
                event.consume();
            }
        });
        // Runs on the source table when the drag ends, whether it ended on another table, the bin
        // or nowhere.
        tbl.setOnDragDone(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragDone");
                debug.debug("BesprechungGateController: onDragDone");
                System.out.println("event.isDropCompleted()" + event.isDropCompleted());
                System.out.println("event.isConsumed()" + event.isConsumed());
                System.out.println("event.isAccepted()" + event.isAccepted());
                System.out.println("event.getTransferMode()" + event.getTransferMode());
                tbl.setStyle(null);
                // Only when the event reports acceptance is the dragged row taken out of this
                // table; since the table shows an OrganisationAdmin list, the row also leaves that
                // list and thus the next save.
                if (event.isAccepted()) {
                    // Moved post-it leaves the source table
                    tbl.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
                    TableView.TableViewSelectionModel<ScrumPostit> selectionModel =
                            tbl.getSelectionModel();
                    ScrumPostit selected = selectionModel.getSelectedItem();
                    // The selected item is still the dragged one, because the selection was
                    // limited to a single row at drag start.
                    tbl.getItems().remove(selected);
                }
                event.consume();
            }
        });

    }

    /**
     * Sorts the first organisation's post-its into the shared lists, binds each table to its list,
     * and wires selection, double-click, drag-and-drop, text field and bin handlers.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        debug.debug("DailyScrumController: initialize");
        // The change flags are snapshotted before any handler can modify them, so onbtnAbbrechen
        // can restore exactly the state found here.
        this.localChanged = false;
        this.saveChanged = ProjektAdmin.scrumChanged();
        this.saveChangedP = ProjektAdmin.orgChanged();
        // postitsMap and the five lists are static and shared, so leftovers from a previous dialog
        // must be cleared before refilling.
        OrganisationAdmin.postitsMap.clear();

        lblTeam.setText(TransferAdmin.stackOrganisation.get(0).getOrgName());
        lblDatum.setText(Datum.heute());
        lblStart.setVisible(false);
        lblEnde.setVisible(false);
        // Save stays disabled until a drop onto a table, a drop on the bin or an escalation
        // enables it.
        btnSpeichern.setDisable(true);

        OrganisationAdmin.postitsBacklog.clear();
        OrganisationAdmin.postitsGestern.clear();
        OrganisationAdmin.postitsHeute.clear();
        OrganisationAdmin.postitsErledigt.clear();
        OrganisationAdmin.postitsIssue.clear();

        // Each post-it is renumbered 1 to n in list order and stored in postitsMap under that
        // number; for example, three post-its get the keys 1, 2 and 3, and the next new one from
        // the text field gets 4.
        this.o = TransferAdmin.stackOrganisation.get(0);
        for (int i = 0; i < o.getPostits().size(); i++) {
            o.getPostits().get(i).setNr(i + 1);
            o.getPostits().get(i).setOrg(o.getOrgInitial());
            o.getPostits().get(i).setOrgId(o.getId());
            // Precondition: every post-it's accountable id must be a key of the stakeholder map,
            // otherwise getInitial is called on null.
            o.getPostits().get(i).setAccountableName(StakeholderAdmin.getStakeholderMap().get(o.getPostits().get(i).getAccountable()).getInitial());
            o.getPostits().get(i).setNr(i + 1);
            OrganisationAdmin.postitsMap.put(i + 1, o.getPostits().get(i));
            // Post-its with a status outside these five strings go into no table; a null status
            // makes the string switch throw.
            switch (o.getPostits().get(i).getStatus()) {
                case "backlog":
                    OrganisationAdmin.postitsBacklog.add(o.getPostits().get(i));
                    break;
                case "gestern":
                    OrganisationAdmin.postitsGestern.add(o.getPostits().get(i));
                    break;
                case "heute":
                    OrganisationAdmin.postitsHeute.add(o.getPostits().get(i));
                    break;
                case "erledigt":
                    OrganisationAdmin.postitsErledigt.add(o.getPostits().get(i));
                    break;
                case "eskaliert":
                    OrganisationAdmin.postitsIssue.add(o.getPostits().get(i));
                    break;
            }
        }
        // Gestern-Table
        colGA.setCellValueFactory(new PropertyValueFactory<>("accountableName"));
        colGthema.setCellValueFactory(new PropertyValueFactory<>("thema"));
        // The table shows the shared list itself, so adding or removing rows in the table changes
        // OrganisationAdmin.postitsGestern directly.
        tblGestern.setItems(OrganisationAdmin.postitsGestern);

        tblGestern.setRowFactory(it -> new TableRow<ScrumPostit>() {

            @Override
            protected void updateItem(ScrumPostit item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });

        // This row factory is the one the table keeps; a double-click on a non-empty row records
        // the selected post-it.
        tblGestern.setRowFactory(tv -> {
            TableRow<ScrumPostit> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblGestern.getSelectionModel().getSelectedItem());
                    doubleClickedGestern = tblGestern.getSelectionModel().getSelectedItem();
                }
            });
            return row;
        });
        // The raw selection model type makes getSelectedItems an unchecked assignment; the
        // listener below keeps the selection fields in sync.
        TableView.TableViewSelectionModel selectionModelGestern = tblGestern.getSelectionModel();
        ObservableList<ScrumPostit> selectedItemsGestern = selectionModelGestern.getSelectedItems();
        selectedItemsGestern.addListener(new ListChangeListener<ScrumPostit>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends ScrumPostit> change) {
                debug.debug("BesprechungGateController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                // The first selection change switches the table to multiple selection; a drag
                // start sets it back to single.
                tblGestern.getSelectionModel().setSelectionMode(
                        SelectionMode.MULTIPLE);
                selectedGesterns = selectionModelGestern.getSelectedItems();
                // The first selected item stands for the selection, and null when the list is
                // empty.
                selectedGestern = selectedGesterns.isEmpty() ? null : selectedGesterns.get(0);
                if (selectedGestern != null) {
                }
            }
        });
        // Heute-Table
        colHA.setCellValueFactory(new PropertyValueFactory<>("accountableName"));
        colHthema.setCellValueFactory(new PropertyValueFactory<>("thema"));
        // Same wiring as the yesterday table, bound to OrganisationAdmin.postitsHeute.
        tblHeute.setItems(OrganisationAdmin.postitsHeute);
        tblHeute.setRowFactory(it -> new TableRow<ScrumPostit>() {

            @Override
            protected void updateItem(ScrumPostit item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });
        // Double-clicks here only record the post-it; no further action follows in this table.
        tblHeute.setRowFactory(tv -> {
            TableRow<ScrumPostit> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblHeute.getSelectionModel().getSelectedItem());
                    doubleClickedHeute = tblHeute.getSelectionModel().getSelectedItem();
                }
            });
            return row;
        });
        // Keeps selectedHeutes and selectedHeute in step with the today table's selection.
        TableView.TableViewSelectionModel selectionModelHeute = tblHeute.getSelectionModel();
        ObservableList<ScrumPostit> selectedItemsHeute = selectionModelHeute.getSelectedItems();
        selectedItemsHeute.addListener(new ListChangeListener<ScrumPostit>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends ScrumPostit> change) {
                debug.debug("BesprechungGateController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                tblHeute.getSelectionModel().setSelectionMode(
                        SelectionMode.MULTIPLE);
                selectedHeutes = selectionModelHeute.getSelectedItems();
                selectedHeute = selectedHeutes.isEmpty() ? null : selectedHeutes.get(0);
                if (selectedHeute != null) {
                }
            }
        });
        // Issue-Table
        colIssueA.setCellValueFactory(new PropertyValueFactory<>("accountableName"));
        colIssue.setCellValueFactory(new PropertyValueFactory<>("thema"));
        // The escalation column shows the text built by ondoubleClickedIssue from the chosen
        // follow-up actions.
        colEskalation.setCellValueFactory(new PropertyValueFactory<>("eskalation"));
        // Bound to OrganisationAdmin.postitsIssue, the list saved with status "eskaliert".
        tblIssue.setItems(OrganisationAdmin.postitsIssue);
        tblIssue.setRowFactory(it -> new TableRow<ScrumPostit>() {

            @Override
            protected void updateItem(ScrumPostit item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });
        // Unlike the other tables, a double-click here opens the escalation workflow right away.
        tblIssue.setRowFactory(tv -> {
            TableRow<ScrumPostit> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblIssue.getSelectionModel().getSelectedItem());
                    doubleClickedIssue = tblIssue.getSelectionModel().getSelectedItem();
                    // Runs after doubleClickedIssue was set, which ondoubleClickedIssue reads.
                    ondoubleClickedIssue();
                }
            });
            return row;
        });
        // Renders escalation text as a wrapping Text node and grows the cell to fit, so long texts
        // are not cut off at one line.
        colEskalation.setCellFactory(column -> {
            return new TableCell<ScrumPostit, String>() {
                @Override
                protected void updateItem(String item, boolean empty) {
                    super.updateItem(item, empty);
                    if ((item == null) || (empty)) {
                        setText(null);
                        setStyle("");
                    } else {
                        Text text = new Text(item);
                        text.setStyle(" -fx-opacity: 1; -fx-text-wrap: true; -fx-text-alignment:left;");
                        // The wrap width follows the column's preferred width minus 35 pixels; for
                        // example, a preferred width of 200 wraps the text at 165 pixels.
                        text.setWrappingWidth(colEskalation.getPrefWidth() - 35);
                        // The cell height is the wrapped text's height plus 10 pixels of padding;
                        // a text laid out to 48 pixels gives a 58-pixel cell.
                        setPrefHeight(text.getLayoutBounds().getHeight() + 10);
                        setGraphic(text);
                    }
                }
            };
        });
        // Keeps selectedIssues and selectedIssue in step with the issue table's selection.
        TableView.TableViewSelectionModel selectionModelIssue = tblIssue.getSelectionModel();
        ObservableList<ScrumPostit> selectedItemsIssue = selectionModelIssue.getSelectedItems();
        selectedItemsIssue.addListener(new ListChangeListener<ScrumPostit>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends ScrumPostit> change) {
                debug.debug("BesprechungGateController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                tblIssue.getSelectionModel().setSelectionMode(
                        SelectionMode.MULTIPLE);
                selectedIssues = selectionModelIssue.getSelectedItems();
                selectedIssue = selectedIssues.isEmpty() ? null : selectedIssues.get(0);
                if (selectedErledigt != null) {
                }
            }
        });
        // Erledigt-Table
        colErledigtA.setCellValueFactory(new PropertyValueFactory<>("accountableName"));
        colErledigt.setCellValueFactory(new PropertyValueFactory<>("thema"));
        // Bound to OrganisationAdmin.postitsErledigt, saved with status "erledigt".
        tblErledigt.setItems(OrganisationAdmin.postitsErledigt);
        tblErledigt.setRowFactory(it -> new TableRow<ScrumPostit>() {

            @Override
            protected void updateItem(ScrumPostit item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });
        // Double-clicks record the done post-it without further action.
        tblErledigt.setRowFactory(tv -> {
            TableRow<ScrumPostit> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblErledigt.getSelectionModel().getSelectedItem());
                    doubleClickedErledigt = tblErledigt.getSelectionModel().getSelectedItem();
                }
            });
            return row;
        });
        // Keeps selectedErledigts and selectedErledigt in step with the done table's selection.
        TableView.TableViewSelectionModel selectionModelErledigt = tblErledigt.getSelectionModel();
        ObservableList<ScrumPostit> selectedItemsErledigt = selectionModelErledigt.getSelectedItems();
        selectedItemsErledigt.addListener(new ListChangeListener<ScrumPostit>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends ScrumPostit> change) {
                debug.debug("BesprechungGateController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                tblErledigt.getSelectionModel().setSelectionMode(
                        SelectionMode.MULTIPLE);
                selectedErledigts = selectionModelErledigt.getSelectedItems();
                selectedErledigt = selectedErledigts.isEmpty() ? null : selectedErledigts.get(0);
                if (selectedErledigt != null) {
                }
            }
        });
        // Backlog-Table
        colBacklog.setCellValueFactory(new PropertyValueFactory<>("thema"));
        // The backlog table has a single column, the topic, and no accountable column.
        tblBacklog.setItems(OrganisationAdmin.postitsBacklog);
        tblBacklog.setRowFactory(it -> new TableRow<ScrumPostit>() {

            @Override
            protected void updateItem(ScrumPostit item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });
        // Double-clicks record the backlog post-it without further action.
        tblBacklog.setRowFactory(tv -> {
            TableRow<ScrumPostit> row = new TableRow<>();
            row.setOnMouseClicked(e -> {
                if (e.getClickCount() == 2 && (!row.isEmpty())) {
                    System.out.println("Double" + tblBacklog.getSelectionModel().getSelectedItem());
                    doubleClickedBacklog = tblBacklog.getSelectionModel().getSelectedItem();
                }
            });
            return row;
        });
        // Keeps selectedBacklogs and selectedBacklog in step with the backlog table's selection.
        TableView.TableViewSelectionModel selectionModelBacklog = tblBacklog.getSelectionModel();
        ObservableList<ScrumPostit> selectedItemsBacklog = selectionModelBacklog.getSelectedItems();
        selectedItemsBacklog.addListener(new ListChangeListener<ScrumPostit>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends ScrumPostit> change) {
                debug.debug("StakeholderTabelleController):onChanged");
                System.out.println("Selection changed: " + change.getList());
                tblBacklog.getSelectionModel().setSelectionMode(
                        SelectionMode.MULTIPLE);
                selectedBacklogs = selectionModelBacklog.getSelectedItems();
                selectedBacklog = selectedBacklogs.isEmpty() ? null : selectedBacklogs.get(0);
                if (selectedBacklog != null) {
                }
            }
        });

        // These five calls come after every table got its items, so drops can add straight to the
        // shared lists.
        doDragAndDrop(tblGestern);
        doDragAndDrop(tblHeute);
        doDragAndDrop(tblIssue);
        doDragAndDrop(tblErledigt);
        doDragAndDrop(tblBacklog);

        // Dragging the text field creates a new post-it from its text and registers it in
        // postitsMap; the drag carries only its number.
        txtPostit.setOnDragDetected(new EventHandler<MouseEvent>() {
            public void handle(MouseEvent event) {
                System.out.println("Pichup; onDragDetected");
                Dragboard db = txtPostit.startDragAndDrop(TransferMode.MOVE);
                // The new number is the map size plus one; after loading four post-its the map
                // holds keys 1 to 4, so the new one gets 5, and if its drop is cancelled it is
                // removed and the next new one gets 5 again.
                ClipboardContent content = new ClipboardContent();

                // Neue Postit anlegen
                int nr = OrganisationAdmin.postitsMap.size() + 1;
                ScrumPostit newPostit = new ScrumPostit();
                newPostit.setThema(txtPostit.getText());
                newPostit.setEskalation("");
                newPostit.setNr(nr);
                newPostit.setOrgInitial(o.getOrgInitial());
                newPostit.setOrgId(o.getId());
                // The post-it exists only in the map until a table accepts the drop; it is saved
                // only once it sits in one of the five lists.
                OrganisationAdmin.postitsMap.put(nr, newPostit);

                // Same payload format as the table drags, so the table drop handlers treat new and
                // existing post-its alike.
                content.putString(String.valueOf(nr));
                db.setContent(content);
                event.consume();
            }
        });

        // Drags from other sources may be dropped on the text field only with the copy mode.
        txtPostit.setOnDragOver(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragOver");
                if (event.getGestureSource() != txtPostit
                        && event.getDragboard().hasString()) {
                    event.acceptTransferModes(TransferMode.COPY);
                }
                event.consume();
            }
        });

        txtPostit.setOnDragEntered(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragEntered");
                if (event.getGestureSource() != txtPostit
                        && event.getDragboard().hasString()) {
                    txtPostit.setStyle("-fx-color:Green;");
                }
            }
        });

        txtPostit.setOnDragExited(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                txtPostit.setStyle(null);
            }
        });

        // A drop on the text field puts the dragboard string into the field.
        txtPostit.setOnDragDropped(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragDropped");
                Dragboard db = event.getDragboard();
                if (db.hasString()) {
                    txtPostit.setText(db.getString());
                }
                event.consume();
            }
        });

        // Runs on the text field when a drag of a new post-it ends.
        txtPostit.setOnDragDone(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragDone");
                txtPostit.setStyle(null);

                System.out.println("event.isDropCompleted()" + event.isDropCompleted());
                System.out.println("event.isConsumed()" + event.isConsumed());
                System.out.println("event.isAccepted()" + event.isAccepted());
                System.out.println("event.getTransferMode()" + event.getTransferMode());

                // After an accepted drop the text is cleared so the field is ready for the next
                // post-it.
                if (event.isAccepted()) {
                    txtPostit.setText("");
                }
                event.consume();
            }
        });
        // Dropping a post-it on the bin only marks the session changed and confirms the drop; the
        // actual removal is done by the source table's drag-done handler.
        imgPapierkorb.setOnDragDropped(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragDropped");
                ProjektAdmin.orgChanged(true);
                // Deletion counts as a change, so saving writes the database and the change flags.
                localChanged = true;
                event.getDragboard();
                // Confirming completion lets the source see a finished move.
                event.setDropCompleted(true);
                btnSpeichern.setDisable(false);
                event.consume();
            }
        });
        imgPapierkorb.setOnDragDone(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragDone");
                txtPostit.setStyle(null);
                if (event.isAccepted()) {
                }
                System.out.println("event.isDropCompleted()" + event.isDropCompleted());
                System.out.println("event.isConsumed()" + event.isConsumed());
                System.out.println("event.isAccepted()" + event.isAccepted());
                System.out.println("event.getTransferMode()" + event.getTransferMode());
                event.consume();
            }
        });
        // The bin accepts move drags from the tables but not from the text field, so an unsaved
        // new post-it cannot be dropped in it.
        imgPapierkorb.setOnDragOver(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                System.out.println("onDragOver");

                if (event.getGestureSource() != txtPostit
                        && event.getDragboard().hasString()) {
                    event.acceptTransferModes(TransferMode.MOVE);
                }
                event.consume();
            }
        });
    }

    /**
     * For an issue without escalation text, opens the task dialog and stores its chosen actions as
     * the escalation; for an issue that already has text, just shows that text.
     */
    private void ondoubleClickedIssue() {
        // An empty escalation string is the only trigger for the dialog; once text is set,
        // double-clicks only show it.
        if (doubleClickedIssue.getEskalation().isEmpty()) {
            TransferAdmin.stackAufgabe.clear();
            hinweisBox.hinweisBox(true, "Neues Projekt oder neue Aufgabe",
                    "Erstellen Sie eine neue Aufgabe oder ein neues Projekt, bzw. " +
                            "erstellen Sie ein Update, um das Thema zu klären."
            );
            // The escalation list is read right after the dialog is created, so this relies on the
            // dialog having filled TransferAdmin.stackEskalation before returning.
            new LoadRessource("aufgaben.fxml", "Sonderaktion festlegen", javafx.stage.Modality.APPLICATION_MODAL);
            String eskalation = "";
            // Each entry is followed by "; ", so entries A and B give "A; B; ". With no entries
            // the text stays empty and the next double-click opens the dialog again.
            for (int i = 0; i < TransferAdmin.stackEskalation.size(); i++) {
                eskalation = eskalation + TransferAdmin.stackEskalation.get(i) + "; ";
            }
            // Save is enabled and the change mark set even when the dialog produced no entries.
            doubleClickedIssue.setEskalation(eskalation);
            btnSpeichern.setDisable(false);
            this.localChanged = true;
        } else {
            // The existing escalation text is shown read-only; it is not changed here.
            hinweisBox.hinweisBox(true, "Info zur Eskalation", doubleClickedIssue.getEskalation());
        }
    }

}

/*
 * Drives a window that sorts project stakeholders into four quadrants for one task (Aufgabe)
 * chosen in a task tree, by drag and drop between five tables. On setup, initialize builds one
 * ShAnalyse entry per stakeholder in qList; setupLists then fills the unassigned list q0List and
 * moves each entry the task has already analysed into q1List–q4List by its stored quadrant.
 * Dropping rows moves entries between these lists and sets their quadrant, and double-clicking a
 * quadrant row cycles its relation. Speichern copies the quadrant lists back into the task, OK
 * writes the database, and Export writes a text report. The five lists are static, so they are
 * shared by every instance of this controller, and initialize clears them.
 */
package Mainpackage;

import Admin.AufgabenAdmin;
import Admin.BootstrapAdmin;
import Admin.OrganisationAdmin;
import Admin.ProjektAdmin;
import Admin.StakeholderAdmin;

import Hierarchie.TreeViewHierarchy;

import IO.BackupRestore;
import IO.Fehlerodes;
import IO.OnlineHelp;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.AufgabenUpdate;
import Objekte.PRACI;
import Objekte.Person;
import Objekte.ShAnalyse;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class StakeholderAnalyseController implements Initializable {

    @FXML private Button btnOk;

    @FXML private Button btnAbbrechen;

    @FXML private Button btnExport;

    @FXML private Button btnSpeichern;

    @FXML private Button btnDelete;



    @FXML private TableView<ShAnalyse> tblQ0;

    @FXML private TableColumn<ShAnalyse, String> colName0;

    @FXML private TableColumn<ShAnalyse, String> colOrg0;

    @FXML private TableView<ShAnalyse> tblQ1;

    @FXML private TableColumn<ShAnalyse, String> colName1;

    @FXML private TableColumn<ShAnalyse, String> colOrg1;

    @FXML private TableColumn<ShAnalyse, String> colRel1;



    @FXML private TableView<ShAnalyse> tblQ2;

    @FXML private TableColumn<ShAnalyse, String> colName2;

    @FXML private TableColumn<ShAnalyse, String> colOrg2;

    @FXML private TableColumn<ShAnalyse, String> colRel2;


    @FXML private TableView<ShAnalyse> tblQ3;

    @FXML private TableColumn<ShAnalyse, String> colName3;

    @FXML private TableColumn<ShAnalyse, String> colOrg3;

    @FXML private TableColumn<ShAnalyse, String> colRel3;


    @FXML private TableView<ShAnalyse> tblQ4;

    @FXML private TableColumn<ShAnalyse, String> colName4;

    @FXML private TableColumn<ShAnalyse, String> colOrg4;

    @FXML private TableColumn<ShAnalyse, String> colRel4;

    @FXML private TreeView <Aufgabe> treeAufgabe;

    @FXML private Label lblAufgabe;


    /**
     * Master list holding one entry per stakeholder, built in initialize. The same objects are
     * placed in q0List and then moved into the quadrant lists, so any quadrant or relation set on
     * an entry also shows up here.
     */
    private static ObservableList<ShAnalyse> qList = FXCollections.observableArrayList();

    /**
     * Backing lists of the five tables: q0List holds stakeholders not yet placed, and q1List to
     * q4List hold the entries of quadrants 1 to 4. The drop handler tells which quadrant a table
     * stands for by comparing its items with these lists by reference.
     */
    private static ObservableList<ShAnalyse> q0List = FXCollections.observableArrayList();
    private static ObservableList<ShAnalyse> q1List = FXCollections.observableArrayList();
    private static ObservableList<ShAnalyse> q2List = FXCollections.observableArrayList();
    private static ObservableList<ShAnalyse> q3List = FXCollections.observableArrayList();
    private static ObservableList<ShAnalyse> q4List = FXCollections.observableArrayList();


    /**
     * Entries last double-clicked. The one from the unassigned table is only stored, while the
     * quadrant one is the entry whose relation ondoubleClicked cycles.
     */
    private ShAnalyse doubleClickedQ0;
    private ShAnalyse doubleClicked;

    /**
     * First item of each table's current selection, updated by that table's selection listener, or
     * null when the selection is empty.
     */
    private ShAnalyse selectedQ0;
    private ShAnalyse selectedQ1;
    private ShAnalyse selectedQ2;
    private ShAnalyse selectedQ3;
    private ShAnalyse selectedQ4;

    /**
     * Live selected-items lists of the tables, taken from the selection models whenever a
     * selection changes.
     */
    public ObservableList<ShAnalyse> selectedQ0s;
    public ObservableList<ShAnalyse> selectedQ1s;
    public ObservableList<ShAnalyse> selectedQ2s;
    public ObservableList<ShAnalyse> selectedQ3s;
    public ObservableList<ShAnalyse> selectedQ4s;



    /**
     * Tree model filled from AufgabenAdmin.aufgabenBaum in setupAufgabenTreeView; its root becomes
     * the root of treeAufgabe.
     */
    final TreeViewHierarchy<Aufgabe> treeView = new TreeViewHierarchy<>(new TreeItem());


    private AufgabenUpdate selectedAufgabenUpdate;


    private ObservableList<AufgabenUpdate> selectedAufgabenUpdates;
    private AufgabenUpdate doubleClickedAufgabenUpdate;
    /**
     * Task whose analysis is being edited, set from the tree selection or from
     * TransferAdmin.stackAufgabe. The delete, save and drag handlers return early or are disabled
     * while it is null.
     */
    Aufgabe selectedAufgabe;
    ObservableList<PRACI> PRACIS;

    /**
     * The selected task's own list of stored analysis entries, as read by setupLists.
     */
    ObservableList<ShAnalyse> analysedStakholders;
    /**
     * Set when the task's stored analysis has been changed by Speichern or Löschen; OK writes the
     * database only when it is true.
     */
    private boolean localChanged;
    private boolean saveChanged;
    /**
     * Selection of the table a drag started from, captured in the drag-detected handler.
     */
    private ObservableList<ShAnalyse> selectedItems;

    @FXML
    void onbtnHelp(ActionEvent event) {
        OnlineHelp.showOnlineHelp("http://helpdesk.example/stakeholderanalyse");
    }

    /**
     * Serves two roles, chosen by the button caption that enableAufgaben sets: "Verwerfen" drops
     * unsaved moves, and any other caption deletes the task's stored analysis. Both are ignored in
     * read-only mode or when no task is chosen.
     */
    @FXML
    void onbtnDelete(ActionEvent event) {
        if (TransferAdmin.trReadOnly) {
            return;
        }
        if (selectedAufgabe == null) {
            return;
        }
        btnOk.setDisable(false);

        // While editing, the caption is "Verwerfen": reloading from the task's stored entries
        // drops unsaved moves, and reopening the tree lets another task be chosen.
        if (btnDelete.getText().equals("Verwerfen")) {
            setupLists();
            enableAufgaben(true);
        }
        else {
            // Clears what is stored on the task itself, not just the tables. Only OK persists it,
            // which is why localChanged is set.
            selectedAufgabe.getAnalysedStakholder().clear();
            q0List.clear();
            q1List.clear();
            q2List.clear();
            q3List.clear();
            q4List.clear();
            // Every master entry returns to the unassigned table. The entries keep whatever
            // quadrant and relation values earlier loads or drops wrote into them.
            q0List.addAll(qList);
            localChanged = true;   // OK speichert die gelöschte Analyse

        }



        }


    @FXML
    void onbtnAbbrechen(ActionEvent event) {
        debug.debug("StakeholderAnalyseController: onbtnAbbrechen");
        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }

    /**
     * Closes the window and writes the database first only when the analysis changed and the
     * project is not read-only. ProjektAdmin.aufgabenChanged(false) runs on both paths.
     */
    @FXML
    void onbtnOk(ActionEvent event) {
        debug.debug("StakeholderAnalyseController: onbtnOk");

        if (!TransferAdmin.trReadOnly) {
            if (localChanged) {
                BackupRestore.saveDatabase();
                ProjektAdmin.aufgabenChanged(false);
            }
        }
        ProjektAdmin.aufgabenChanged(false);
        Stage stage = (Stage) btnOk.getScene().getWindow();
        stage.close();

    }

    /**
     * Commits the current arrangement to the selected task, replacing its stored entries with
     * those of quadrants 1–4. Unassigned stakeholders are not stored. It also leaves edit mode by
     * reopening the tree. The button is disabled until a task is chosen, so selectedAufgabe is
     * expected to be set here.
     */
    @FXML
    void onbtnSpeichern(ActionEvent event) {
        debug.debug("StakeholderAnalyseController: onbtnSpeichern");
        if (TransferAdmin.trReadOnly) {
            return;
        }

        enableAufgaben(true);
        btnOk.setDisable(false);

        selectedAufgabe.getAnalysedStakholder().clear();
        selectedAufgabe.getAnalysedStakholder().addAll(q1List);
        selectedAufgabe.getAnalysedStakholder().addAll(q2List);
        selectedAufgabe.getAnalysedStakholder().addAll(q3List);
        selectedAufgabe.getAnalysedStakholder().addAll(q4List);
        // Stores fresh copies rather than the table entries, because those entries are the shared
        // master objects that later drags and double-clicks keep changing. Without the copy,
        // unsaved edits would leak into the task's stored analysis.
        selectedAufgabe.getAnalysedStakholder().replaceAll(s -> {
            ShAnalyse x = new ShAnalyse();
            x.setPerId(s.getPerId());
            x.setName(s.getName());
            x.setOrgInitial(s.getOrgInitial());
            x.setQuadrant(s.getQuadrant());
            x.setRelation(s.getRelation());
            return x;
        });
        localChanged = true;

    }

    /**
     * Leaves edit mode without saving and empties all five tables, including the unassigned one;
     * the tables fill again when setupLists next runs.
     */
    @FXML
    void onbtnVerwerfen(ActionEvent event) {
        debug.debug("StakeholderAnalyseController: onbtnVerwerfen");
        localChanged = false;
        enableAufgaben(true);
        q0List.clear();
        q1List.clear();
        q2List.clear();
        q3List.clear();
        q4List.clear();



    }

    /**
     * Lets the user pick a target file, writes the quadrant lists of the current tables as UTF-8
     * text, and on success opens the file with the Windows shell. Cancelling the dialog returns
     * before anything is written.
     */
    @FXML
    void onbtnExport(ActionEvent event) {
        debug.debug("StakeholderAnalyseController: onbtnExport");
        String exportPfad = "";
        System.out.println("Export SH");

        Stage stage = (Stage) btnExport.getScene().getWindow();
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Stakeholder Analyse exportieren");
        // Suggested name built from the task id with dots replaced, e.g. id "2.1" gives
        // "A_2_1Stakeholder Analyse.txt".
        String fn = selectedAufgabe.getId().replace(".", "_");
        fn = "A_" + fn + "Stakeholder Analyse"  + ".txt";
        fileChooser.setInitialFileName(fn);
        BootstrapAdmin.getProjectPath(false);
        fileChooser.setInitialDirectory(new File(BootstrapAdmin.getDirectoryInUse()));
        FileChooser.ExtensionFilter extFilter =
                new FileChooser.ExtensionFilter("Textdateien", "*.TXT");
        fileChooser.getExtensionFilters().add(extFilter);
        File file = fileChooser.showSaveDialog(stage);
        // showSaveDialog returns null when the dialog is cancelled. Otherwise exportPfad becomes
        // the absolute path of the chosen file.
        if (file != null) {
            List<File> files = Arrays.asList(file);
            if (files == null || files.isEmpty()) {
                return;
            }

            for (File f : files) {
                exportPfad = file.getAbsolutePath();
            }

        }
        else {
            return;
        }
        // Set to false when writing fails, so the file is only opened after a complete write.
        boolean ok = true;
        try {
            BufferedWriter bw = Files.newBufferedWriter(Paths.get(exportPfad), StandardCharsets.UTF_8);
            // The header line holds the task id followed by the string form of the task's stored
            // entry list, which can differ from the tables when there are unsaved moves.
            bw.write(": Stakeholderanalyse f\u00fcr : " + selectedAufgabe.getId() + " - " +   selectedAufgabe.getAnalysedStakholder() + BootstrapAdmin.$NL3);

            // Each quadrant section is a title, a hint line, then one indented line per entry in
            // the form "   name,  org initials  (relation)".
            bw.write("Q1: Player - starker Einfluss & starkes Interesse" + BootstrapAdmin.$NL);
            bw.write("sorgf\u00e4ltig managen und kooperieren" + BootstrapAdmin.$NL2);
            for (int i = 0; i < q1List.size(); i++) {
                bw.write("   " + q1List.get(i).getName()  + ",  " + q1List.get(i).getOrgInitial() + "  ("+ q1List.get(i).getRelation() + ")" + BootstrapAdmin.$NL);
            }
            bw.write(BootstrapAdmin.$NL3);

            bw.write("Q2: Content Setter - starker Einfluss & schwaches Interesse" + BootstrapAdmin.$NL);
            bw.write("konsultieren und informieren (C & I !)" + BootstrapAdmin.$NL2);
            for (int i = 0; i < q2List.size(); i++) {
                bw.write("   " + q2List.get(i).getName()  + ",  " + q2List.get(i).getOrgInitial() + "  ("+ q2List.get(i).getRelation() + ")" + BootstrapAdmin.$NL);
            }
            bw.write(BootstrapAdmin.$NL3);

            // Sections are written in the order Q1, Q2, Q4, Q3: the two strong-interest groups
            // follow the strong-influence ones.
            bw.write("Q4: Subjects - schwacher Einfluss & starkes Interesse" + BootstrapAdmin.$NL);
            bw.write("Zufriedenheit erhalten" + BootstrapAdmin.$NL2);
            for (int i = 0; i < q4List.size(); i++) {
                bw.write("   " + q4List.get(i).getName()  + ",  " + q4List.get(i).getOrgInitial() + "  ("+ q4List.get(i).getRelation() + ")" + BootstrapAdmin.$NL);
            }
            bw.write(BootstrapAdmin.$NL3);

            bw.write("Q3: Crowd - schwacher Einfluss & schwaches Interesse" + BootstrapAdmin.$NL);
            bw.write("beobachten - steigt Interesse oder Einfluss" + BootstrapAdmin.$NL2);
            for (int i = 0; i < q3List.size(); i++) {
                bw.write("   " + q3List.get(i).getName()  + ",  " + q3List.get(i).getOrgInitial() + "  ("+ q3List.get(i).getRelation() + ")" + BootstrapAdmin.$NL);
            }
            bw.write(BootstrapAdmin.$NL3);


            // Closing flushes the buffered text. An IOException from any write skips this close
            // and goes to the error feedback below.
            bw.close();
        } catch (IOException e) {
            Fehlerodes.feedback("Die folgende Datei kann nicht geschrieben werden: " , "Stakeholder Analyse RACI Export gescheitert");
            Fehlerodes.feedback(e);
            ok = false;
        }
        if (ok) {
            try {
                // Hands the written file to the Windows URL handler so it opens in the default
                // program for .txt files. A failure here is reported but does not undo the export.
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler file:" + exportPfad);

            } catch (IOException ex) {
                Fehlerodes.feedback(ex);
            }
        }



    }





    /**
     * Linear search by person id that returns the first matching entry, or null when the id is not
     * in the list. findeInQ1 to findeInQ4 work the same way on their own lists.
     */
    private ShAnalyse findeInQ0(int id) {
        for (int i = 0; i < q0List.size(); i++) {
            if (q0List.get(i).getPerId() == id) {
                return q0List.get(i);
            }
        }
        return null;
    }
    private ShAnalyse findeInQ1(int id) {
        for (int i = 0; i < q1List.size(); i++) {
            if (q1List.get(i).getPerId() == id) {
                return q1List.get(i);
            }
        }
        return null;
    }
    private ShAnalyse findeInQ2(int id) {
        for (int i = 0; i < q2List.size(); i++) {
            if (q2List.get(i).getPerId() == id) {
                return q2List.get(i);
            }
        }
        return null;
    }
    private ShAnalyse findeInQ3(int id) {
        for (int i = 0; i < q3List.size(); i++) {
            if (q3List.get(i).getPerId() == id) {
                return q3List.get(i);
            }
        }
        return null;
    }

    private ShAnalyse findeInQ4(int id) {
        for (int i = 0; i < q4List.size(); i++) {
            if (q4List.get(i).getPerId() == id) {
                return q4List.get(i);
            }
        }
        return null;
    }




    /**
     * Rebuilds all five tables for selectedAufgabe. Every master entry starts as unassigned, and
     * then each stored entry of the task moves its master counterpart into the quadrant list given
     * by its stored quadrant. With no task selected, all stakeholders stay unassigned and the
     * label stays empty.
     */
    public void setupLists() {
        debug.debug("StakeholderAnalyseController: setupLists");

        lblAufgabe.setText("");

        q0List.clear();
        q1List.clear();
        q2List.clear();
        q3List.clear();
        q4List.clear();


        StakeholderAdmin.getStakeholderList();
        // Adds the shared master entries, not copies, so the values written below change qList as
        // well.
        q0List.addAll(qList);
        if (selectedAufgabe != null) {
            lblAufgabe.setText(selectedAufgabe.getId() + "): " + selectedAufgabe.getName());
            analysedStakholders = selectedAufgabe.getAnalysedStakholder();
            if (analysedStakholders.size() > 0) {
                for (int i = 0; i < analysedStakholders.size(); i++) {
                    // Stored entries are matched to master entries by person id. A stored id with
                    // no current stakeholder finds nothing and is skipped.
                    ShAnalyse x = findeInQ0(analysedStakholders.get(i).getPerId());


                    if (x != null) {
                        x.setPerId(analysedStakholders.get(i).getPerId());
                        // Name and organisation initials come from current person data rather than
                        // the stored copy, so renamed stakeholders show their current names.
                        x.setName(StakeholderAdmin.getStakeholderMap().get(analysedStakholders.get(i).getPerId()).getFullname());
                        x.setOrgInitial(OrganisationAdmin.inWelchenOrganisationenIst(analysedStakholders.get(i).getPerId()));
                        x.setQuadrant(analysedStakholders.get(i).getQuadrant());
                        x.setRelation(analysedStakholders.get(i).getRelation());

                        // Only quadrants 1–4 have a table. An entry with any other quadrant value
                        // matches no case and is still removed from q0List below, so it appears in
                        // no table.
                        switch (x.getQuadrant()) {
                            case 1:
                                q1List.add(x);
                                break;
                            case 2:
                                q2List.add(x);
                                break;
                            case 3:
                                q3List.add(x);
                                break;
                            case 4:
                                q4List.add(x);
                                break;
                        }
                        q0List.remove(x);
                    }
                }
            }
        }
    }



    /**
     * Shows the task hierarchy and connects its selection to loading that task's analysis.
     */
    private void setupAufgabenTreeView ( ) {
        debug.debug("StakeholderAnalyseController: setupAufgabenTreeView");
        treeView.setItems(AufgabenAdmin.aufgabenBaum);
        treeAufgabe.setRoot(treeView.getRoot());
        treeAufgabe.setShowRoot(true);
        treeAufgabe.getRoot().setExpanded(true);
        treeAufgabe.getSelectionModel().getSelectedItem();

        // Choosing a tree node makes its task the one being edited: the tables are rebuilt, the
        // action buttons are enabled, and the unassigned table becomes visible. Selecting the
        // root, or another node whose value is null, changes nothing.
        treeAufgabe.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                System.out.println(newValue.getValue());
                selectedAufgabe = treeAufgabe.getSelectionModel().getSelectedItem().getValue();
                if (selectedAufgabe != null) {
                    setupLists();
                    btnDelete.setDisable(false);
                    btnSpeichern.setDisable(false);
                    btnExport.setDisable(false);
                    tblQ0.setVisible(true);


                }
            }
        });
    }


    /**
     * Runs once when the FXML is loaded and wires everything together in order: reset state, pick
     * a preset task if one was handed over, stop early if there are too few stakeholders, build
     * the master list, fill the tables, then bind columns, row handlers, selection listeners and
     * drag and drop.
     */
    public void initialize(URL url, ResourceBundle resourceBundle) {
        debug.debug("StakeholderAnalyseController: initialize");


        // Fewer stakeholders than this makes the window show a hint and close without building any
        // tables.
        final int minSH = 5;

        // Everything that needs a chosen task starts disabled, and the unassigned table stays
        // hidden until a task is picked.
        btnDelete.setDisable(true);
        btnSpeichern.setDisable(true);
        btnExport.setDisable(true);
        btnOk.setDisable(true);
        tblQ0.setVisible(false);

        ProjektAdmin.aufgabenChanged();





        // The lists are static and outlive earlier windows, so they are emptied before being
        // rebuilt.
        q0List.clear();
        q1List.clear();
        q2List.clear();
        q3List.clear();
        q4List.clear();
        qList.clear();

        // In read-only mode delete and save stay disabled. Later handlers also check the same flag
        // and return early.
        if (TransferAdmin.trReadOnly) {
            btnDelete.setDisable(true);
            btnSpeichern.setDisable(true);
        }


        // A task handed over through TransferAdmin.stackAufgabe is opened straight away in edit
        // mode with the tree hidden. Only the first element is used, and the stack is cleared so
        // the next opening starts fresh.
        if (TransferAdmin.stackAufgabe.size() > 0) {

            enableAufgaben(false);
            selectedAufgabe = TransferAdmin.stackAufgabe.get(0);
            tblQ0.setVisible(true);

            TransferAdmin.stackAufgabe.clear();
        }



        if (StakeholderAdmin.getStakeholderList().size() < minSH) {
            hinweisBox.hinweisBox(false, "Stakeholderanalyse nicht sinnvoll",
                    BootstrapAdmin.$NL2 + "Da weniger als " + minSH + " Stakeholder existieren, ist eine Stakeholderanalyse noch nicht sinnvoll. Bitte geben Sie zun\u00e4chst weitere Stakeholder ein. Denken Sie auch an passive Stakeholder au\u00dferhalb Ihrer Organisation");
            // The close is deferred with Platform.runLater because during initialize the controls
            // are not yet attached to a shown window. Returning here also leaves the tables and
            // handlers unset.
            Platform.runLater(() -> ((Stage) btnAbbrechen.getScene().getWindow()).close());
            return;
        }

        ObservableList<Person> stakeholders = StakeholderAdmin.getStakeholderList();

        // Every stakeholder gets a master entry with quadrant 0 (unassigned) and relation
        // "neutral"; setupLists later overwrites these for entries the task has already analysed.
        for (int i = 0; i < stakeholders.size(); i++) {
            Person person = stakeholders.get(i);
            int id = person.getId();
            ShAnalyse x = new ShAnalyse();
            x.setPerId(id);
            x.setName(person.getFullname());
            x.setOrgInitial("");
            x.setQuadrant(0);
            x.setRelation("neutral");
            x.setOrgInitial(OrganisationAdmin.inWelchenOrganisationenIst(id));
            qList.add(x);
        }


        // Runs after qList is built, since setupLists fills q0List from it.
        setupLists();


        setupAufgabenTreeView();


        colName0.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("name"));

        colOrg0.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("orgInitial"));

        // Binding the static list directly makes each later add or remove on q0List show in the
        // table without a refresh.
        tblQ0.setItems(q0List);
        tblQ0.setRowFactory(tv -> new TableRow<ShAnalyse>() {
            @Override
            protected void updateItem(ShAnalyse item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }

            }


        });

        // This second setRowFactory call replaces the factory set just above, so rows come from
        // this one, whose double-click only records the entry.
        tblQ0.setRowFactory(
                tv -> {
                    TableRow<ShAnalyse> row = new TableRow<>();
                    row.setOnMouseClicked(e -> {
                        if (e.getClickCount() == 2 && (!row.isEmpty())) {
                            System.out.println("Double" + tblQ0.getSelectionModel().getSelectedItem());
                            doubleClickedQ0 = tblQ0.getSelectionModel().getSelectedItem();



                        }
                    });
                    return row;
                });

        TableView.TableViewSelectionModel selectionModelQ0 = tblQ0.getSelectionModel();
        ObservableList<ShAnalyse> selectedItemsQ0 = selectionModelQ0.getSelectedItems();
        selectedItemsQ0.addListener(new ListChangeListener<ShAnalyse>() {

            public void onChanged(Change<? extends ShAnalyse> change) {
                System.out.println("Selection changed: " + change.getList());
                // Multiple selection is switched on inside the first selection change, so the
                // first selection is made in the default mode and later ones can span several
                // rows.
                tblQ0.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedQ0s = selectionModelQ0.getSelectedItems();
                selectedQ0 = selectedQ0s.isEmpty() ? null : selectedQ0s.get(0);

                if (selectedQ0 != null) {

                }

            }

        });

        colName1.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("name"));
        colRel1.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("relation"));
        colOrg1.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("orgInitial"));

        // Quadrant tables also show the relation column, which double-clicking changes.
        tblQ1.setItems(q1List);
        tblQ1.setRowFactory(tv -> new TableRow<ShAnalyse>() {
            @Override
            protected void updateItem(ShAnalyse item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });

        tblQ1.setRowFactory(
                tv -> {
                    TableRow<ShAnalyse> row = new TableRow<>();
                    row.setOnMouseClicked(e -> {
                        if (e.getClickCount() == 2 && (!row.isEmpty())) {
                            System.out.println("Double" + tblQ1.getSelectionModel().getSelectedItem());
                            doubleClicked = tblQ1.getSelectionModel().getSelectedItem();
                            // Only quadrant tables cycle the relation on double-click; the number
                            // passed names the quadrant the row came from.
                            ondoubleClicked(1);


                        }
                    });
                    return row;
                });
        TableView.TableViewSelectionModel selectionModelQ1 = tblQ1.getSelectionModel();
        ObservableList<ShAnalyse> selectedItemsQ1 = selectionModelQ1.getSelectedItems();
        selectedItemsQ1.addListener(new ListChangeListener<ShAnalyse>() {

            public void onChanged(Change<? extends ShAnalyse> change) {
                debug.debug("StakeholderAnalyseController: initialize");
                System.out.println("Selection changed: ");
                tblQ1.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedQ1s = selectionModelQ1.getSelectedItems();
                selectedQ1 = selectedQ1s.isEmpty() ? null : selectedQ1s.get(0);

                if (selectedQ1 != null) {

                }



            }

        });

        colName2.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("name"));
        colRel2.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("relation"));
        colOrg2.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("orgInitial"));

        tblQ2.setItems(q2List);
        tblQ2.setRowFactory(tv -> new TableRow<ShAnalyse>() {
            @Override
            protected void updateItem(ShAnalyse item, boolean empty) {
                super.updateItem(item, empty);

                if (item == null || empty) {
                    setText(null);
                }
            }

        });

        tblQ2.setRowFactory(
                tv -> {
                    TableRow<ShAnalyse> row = new TableRow<>();
                    row.setOnMouseClicked(e -> {
                        if (e.getClickCount() == 2 && (!row.isEmpty())) {
                            System.out.println("Double" + tblQ2.getSelectionModel().getSelectedItem());
                            doubleClicked = tblQ2.getSelectionModel().getSelectedItem();
                            ondoubleClicked(2);


                        }
                    });
                    return row;
                });
        TableView.TableViewSelectionModel selectionModelQ2 = tblQ2.getSelectionModel();
        ObservableList<ShAnalyse> selectedItemsQ2 = selectionModelQ2.getSelectedItems();
        selectedItemsQ2.addListener(new ListChangeListener<ShAnalyse>() {

            public void onChanged(Change<? extends ShAnalyse> change) {
                System.out.println("Selection changed: " + change.getList());
                tblQ2.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedQ2s = selectionModelQ2.getSelectedItems();
                selectedQ2 = selectedQ2s.isEmpty() ? null : selectedQ2s.get(0);

                if (selectedQ2 != null) {

                }

            }

        });


        colName3.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("name"));
        colRel3.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("relation"));
        colOrg3.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("orgInitial"));

        tblQ3.setItems(q3List);
        tblQ3.setRowFactory(tv -> new TableRow<ShAnalyse>() {
            @Override
            protected void updateItem(ShAnalyse item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }
            }
        });

        tblQ3.setRowFactory(
                tv -> {
                    TableRow<ShAnalyse> row = new TableRow<>();
                    row.setOnMouseClicked(e -> {
                        if (e.getClickCount() == 2 && (!row.isEmpty())) {
                            System.out.println("Double" + tblQ3.getSelectionModel().getSelectedItem());
                            doubleClicked = tblQ3.getSelectionModel().getSelectedItem();
                            ondoubleClicked(3);


                        }
                    });
                    return row;
                });
        TableView.TableViewSelectionModel selectionModelQ3 = tblQ3.getSelectionModel();
        ObservableList<ShAnalyse> selectedItemsQ3 = selectionModelQ3.getSelectedItems();
        selectedItemsQ3.addListener(new ListChangeListener<ShAnalyse>() {

            public void onChanged(Change<? extends ShAnalyse> change) {
                debug.debug("StakeholderAnalyseController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                tblQ3.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedQ3s = selectionModelQ3.getSelectedItems();
                selectedQ3 = selectedQ3s.isEmpty() ? null : selectedQ3s.get(0);

                if (selectedQ3 != null) {

                }

            }

        });


        colName4.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("name"));
        colRel4.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("relation"));
        colOrg4.setCellValueFactory(
                new PropertyValueFactory<ShAnalyse, String>("orgInitial"));

        tblQ4.setItems(q4List);
        tblQ4.setRowFactory(tv -> new TableRow<ShAnalyse>() {
            @Override
            protected void updateItem(ShAnalyse item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
                }

            }


        });

        tblQ4.setRowFactory(
                tv -> {
                    TableRow<ShAnalyse> row = new TableRow<>();
                    row.setOnMouseClicked(e -> {
                        if (e.getClickCount() == 2 && (!row.isEmpty())) {
                            System.out.println("Double" + tblQ4.getSelectionModel().getSelectedItem());
                            doubleClicked = tblQ4.getSelectionModel().getSelectedItem();
                            ondoubleClicked(4);


                        }
                    });
                    return row;
                });
        TableView.TableViewSelectionModel selectionModelQ4 = tblQ4.getSelectionModel();
        ObservableList<ShAnalyse> selectedItemsQ4 = selectionModelQ4.getSelectedItems();
        selectedItemsQ4.addListener(new ListChangeListener<ShAnalyse>() {

            public void onChanged(Change<? extends ShAnalyse> change) {
                debug.debug("StakeholderAnalyseController: onChanged");
                System.out.println("Selection changed: " + change.getList());
                tblQ4.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
                selectedQ4s = selectionModelQ4.getSelectedItems();
                selectedQ4 = selectedQ4s.isEmpty() ? null : selectedQ4s.get(0);

                if (selectedQ4 != null) {

                }

            }

        });

        // The same handler set goes on all five tables, so any table can be both a drag source and
        // a drop target.
        doDragAndDrop(tblQ0);
        doDragAndDrop(tblQ1);
        doDragAndDrop(tblQ2);
        doDragAndDrop(tblQ3);
        doDragAndDrop(tblQ4);


    }


    /**
     * Cycles the relation of the double-clicked entry: negativ → neutral → positiv → negativ. Any
     * other stored value becomes "negativ". The change lands on the shared entry and reaches the
     * task only after Speichern.
     */
    private void ondoubleClicked(int i) {
        debug.debug("StakeholderAnalyseController: ondoubleClicked");
        switch (doubleClicked.getRelation()) {
            case "negativ":
                doubleClicked.setRelation("neutral");
                break;
            case "neutral":
                doubleClicked.setRelation("positiv");
                break;
            case "positiv":
                doubleClicked.setRelation("negativ");
                break;
            default:
                doubleClicked.setRelation("negativ");
                break;
        }
    }




    /**
     * Switches between choosing a task (open = true: tree visible, save hidden, delete captioned
     * "Löschen") and editing one (open = false: tree hidden, save and "Verwerfen" enabled).
     * onbtnDelete reads the caption set here to decide between discarding and deleting.
     */
    private void enableAufgaben(boolean open) {
        debug.debug("StakeholderAnalyseController: openAufgaben");
        treeAufgabe.setVisible(open);

        btnSpeichern.setVisible(!open);
        btnSpeichern.setDisable(open);
        btnDelete.setDisable(open);
        if (open) {
            btnDelete.setText("L\u00f6schen");
        }
        else {
            btnDelete.setText("Verwerfen");
        }

    }


    /**
     * Registers the drag-and-drop handlers that move entries between the five tables. The source
     * table puts the selected entries on the dragboard as text, and the target table parses them
     * back and moves the matching entries into its own list.
     */
    private void doDragAndDrop(TableView<ShAnalyse> tbl ) {

        tbl.setOnDragDetected(new EventHandler <MouseEvent>() {
            public void handle(MouseEvent event) {
                if (TransferAdmin.trReadOnly) {
                    return;
                }
                if (selectedAufgabe == null) {
                    return;
                }
                System.out.println("onDragDetected");
                // MOVE is the only transfer mode offered, matching the mode the drop target
                // accepts.
                Dragboard db = tbl.startDragAndDrop(TransferMode.MOVE);
                ClipboardContent content = new ClipboardContent();
                tbl.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

                TableView.TableViewSelectionModel<ShAnalyse> selectionModel = tbl.getSelectionModel();
                selectedItems = selectionModel.getSelectedItems();


               String dragString = "";

                if (selectedItems.size() > 0) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        // Each item's string form is put in front of the text built so far, so the
                        // order is reversed and the text ends with a comma, e.g. selection [3, 7]
                        // gives "7,3,".
                        dragString = selectedItems.get(i).toString() + "," + dragString;
                    }


                    content.putString(dragString);
                    db.setContent(content);


                }

                event.consume();
            }
        });



        tbl.setOnDragOver(new EventHandler <DragEvent>() {
            public void handle(DragEvent event) {
                if (TransferAdmin.trReadOnly) {
                    return;
                }
                System.out.println("onDragOver");
                // Drops are accepted only from another table and only when text is on the
                // dragboard, so dropping a row onto its own table does nothing.
                if (event.getGestureSource() != tbl && event.getDragboard().hasString()) {

                    event.acceptTransferModes(TransferMode.MOVE);

                }

                event.consume();
            }
        });

        tbl.setOnDragEntered(new EventHandler <DragEvent>() {
            public void handle(DragEvent event) {
                if (TransferAdmin.trReadOnly) {
                    return;
                }
                System.out.println("onDragEntered");
                debug.debug("StakeholderAnalyseController: setOnDragEntered");
                if (event.getGestureSource() != tbl &&
                        event.getDragboard().hasString()) {
                    // Highlights the table under the pointer while a drag from another table is
                    // over it; the drag-exited handler resets the style.
                    tbl.setStyle("-fx-color:Green;");
                }

                event.consume();
            }
        });

        tbl.setOnDragExited(new EventHandler <DragEvent>() {
            public void handle(DragEvent event) {
                if (TransferAdmin.trReadOnly) {
                    return;
                }
                tbl.setStyle(null);


                event.consume();
            }
        });

        // Moves every dragged entry out of whichever list holds it and appends it to this table's
        // list with the matching quadrant, then switches the window into edit mode until the user
        // saves or discards.
        tbl.setOnDragDropped(new EventHandler <DragEvent>() {
            public void handle(DragEvent event) {
                debug.debug("StakeholderAnalyseController: setOnDragDropped");
                if (TransferAdmin.trReadOnly) {
                    return;
                }

                System.out.println("onDragDropped");
                Dragboard db = event.getDragboard();
                boolean success = false;
                if (db.hasString()) {
                    ArrayList<Integer> ids = new ArrayList<>();

                    // the dragged entries arrive as comma-separated person ids
                    String dragString = db.getString();
                    int separator = dragString.indexOf(",");

                    // Reads one number before each comma. For "7,3," the loop adds 7, continues
                    // with "3,", adds 3, is left with "" where indexOf gives -1, and stops.
                    do {
                        ids.add(Integer.parseInt(dragString.substring(0, separator)));
                        dragString = dragString.substring(separator + 1);
                        separator = dragString.indexOf(",");
                    }
                    while (separator > 0);
                    for (int i = 0 ; i < ids.size(); i++) {
                        int id = ids.get(i);
                        // Lists are searched in the order Q0, Q1, Q2, Q3, Q4, and the entry is
                        // removed from the first one that holds its id.
                        ShAnalyse x = findeInQ0(id);

                        if (x != null) {

                            q0List.remove(x);
                        }
                        else {
                            x = findeInQ1(id);
                            if (x != null) {
                                q1List.remove(x);
                            } else {
                                x = findeInQ2(id);
                                if (x != null) {
                                    q2List.remove(x);
                                } else {
                                    x = findeInQ3(id);
                                    if (x != null) {
                                        q3List.remove(x);
                                    } else {
                                        x = findeInQ4(id);
                                        if (x != null) {
                                            q4List.remove(x);
                                        }
                                    }
                                }
                            }
                        }

                        // Quadrant 0 is the default and stays when the target is the unassigned
                        // table, since none of the reference comparisons below match q0List.
                        x.setQuadrant(0);
                        if (tbl.getItems() == q1List) {
                            x.setQuadrant(1);

                        } else {
                            if (tbl.getItems() == q2List) {
                                x.setQuadrant(2);

                            } else {
                                if (tbl.getItems() == q3List) {
                                    x.setQuadrant(3);

                                } else {
                                    if (tbl.getItems() == q4List) {
                                        x.setQuadrant(4);

                                    }
                                }
                            }
                        }

                        // The moved entry goes to the end of the target list, and the bound table
                        // shows it at once.
                        tbl.getItems().add(x);
                        success = true;

                    }
                    // After any drop with text the tree is hidden and the delete button becomes
                    // "Verwerfen", so the task cannot be switched while unsaved moves exist.
                    enableAufgaben(false);


                }
                tbl.setStyle("-fx-color:red;");
                event.setDropCompleted(success);

                event.consume();
            }
        });

        // Runs on the source table when its drag ends and clears any style left on it.
        tbl.setOnDragDone(new EventHandler <DragEvent>() {
            public void handle(DragEvent event)
            {
                System.out.println("onDragDone");
                if (TransferAdmin.trReadOnly) {
                    return;
                }
                System.out.println("event.isDropCompleted()" + event.isDropCompleted());
                System.out.println("event.isConsumed()" + event.isConsumed());
                System.out.println("event.isAccepted()" + event.isAccepted());
                System.out.println("event.getTransferMode()" + event.getTransferMode());

               tbl.setStyle(null);
                if (event.isAccepted()) {
                }

                event.consume();
            }
        });

    }


}

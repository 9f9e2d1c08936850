/*
 * Dialog for listing, adding, deleting and retyping the lessons learned of the task at position 0
 * of TransferAdmin.stackAufgabe. Additions and deletions are made on the local copy llList and
 * only reach the task in onbtnOk, which also saves the database when lessons changed. Type changes
 * act on the task's own objects, so the types recorded at opening are restored on cancel, together
 * with the two ProjektAdmin change flags saved in initialize. In read-only mode the editing
 * controls are hidden and OK only closes.
 */
package Mainpackage;

import Admin.BootstrapAdmin;
import Admin.ProjektAdmin;

import IO.BackupRestore;
import IO.OnlineHelp;

import FenteMex.JaNeinBox;
import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Objekte.Aufgabe;
import Objekte.LessonsLearned;
import Objekte.Login;

import java.net.URL;
import java.util.HashMap;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Stage;

public class LessonsLearnedController  implements Initializable {

    @FXML    private TableView<LessonsLearned> tblLL;

    @FXML    private TableColumn<LessonsLearned, Integer> colNr;
    @FXML    private TableColumn<LessonsLearned, String> colAutor;
    @FXML    private TableColumn<LessonsLearned, String> colTyp;
    @FXML    private TableColumn<LessonsLearned, String> colText;

        
    @FXML    private Label lblAufgabe;

    @FXML   private Label lblInfo1;

    @FXML private TextField txtLesson;

    @SuppressWarnings("rawtypes")
    @FXML private Button btnOk;
    
    @SuppressWarnings("rawtypes")
    @FXML private Button btnAdd;
    
    @SuppressWarnings("rawtypes")
    @FXML private Button btnDel;
    
    @SuppressWarnings("rawtypes")
    @FXML private Button btnAbbrechen;

    @FXML private RadioButton radioIdee;
    @FXML private RadioButton radioNeg;
    @FXML private RadioButton radioPos;
    

    /**
     * First item of the current table selection, or null; the delete and double-click handlers act
     * on it.
     */
    private LessonsLearned selectedLL;  
    private ObservableList<LessonsLearned> selectedLLs;
    private LessonsLearned doubleClickedLL; 

    /**
     * Working copy shown in the table; the task's own list is changed only on OK.
     */
    private final ObservableList<LessonsLearned> llList = FXCollections.observableArrayList();
    private final HashMap<LessonsLearned, String> typen = new HashMap<>();   // Typ beim Öffnen, für Abbrechen
    /**
     * Highest lesson number seen so far; grows with every add and never drops on delete, so
     * numbers are not reused within one dialog session.
     */
    private int lastLLnr =0; 
    private Aufgabe aufgabe = null;
    
    /**
     * Set by edits in this dialog; decides whether cancel asks before discarding.
     */
    private boolean localChanged ;
    /**
     * Values of the ProjektAdmin lesson and task change flags at opening, put back on cancel.
     */
    private boolean saveChanged ;
    private boolean saveChangedP ;

    @FXML 
    void onbtnHelp(ActionEvent event) {         
        OnlineHelp.showOnlineHelp("http://help.example/lessonlearned/"); 
    }

    
 
    @SuppressWarnings({ "unused", "deprecation" })
	@FXML
    void onbtnAdd(ActionEvent event) {

        debug.debug("LessonsLearnedController: onbtnAdd"); 

        // A lesson needs a logged-in author, whose initials and id are stored on it.
        if( Login.getPersonLoggedIn()==null) {
            hinweisBox.hinweisBox( false, "Bitte einloggen", BootstrapAdmin.$NL3+"Sie müssen eingeloggt sein, um Learned Lessons einzugeben"  ); 
            return; 
        }
        
        LessonsLearned ll; 

        // Empty text is ignored without a message.
        if( txtLesson.getText().isEmpty()==false){
            
            ll = new LessonsLearned(); 
           
            //Check categrory
            if(radioIdee.isSelected()){
                ll.setTypLL("Idee");
            } else if( radioNeg.isSelected() ) {
                ll.setTypLL("negativ"); 
            }   else if( radioPos.isSelected() ) { 
                ll.setTypLL("positiv");
            } else {
                hinweisBox.hinweisBox( false, "Kategorie auswählen", BootstrapAdmin.$NL3+"Bitte Wählen Sie zunächst die Kategorie der Lernerfahrung aus" );
                return; 
            }
           
            
            ll.setAufgabenId(aufgabe.getId());

            int x = aufgabe.getLessonsLearned().size(); 
            // Numbering continues from the highest number: existing numbers 1 and 3 make the next
            // lesson 4, then 5.
            ll.setNr(1+lastLLnr);
         
            ll.setInitialAutor((Login.getPersonLoggedIn().getInitial())); 
            ll.setPerIdAutor(Login.getPersonLoggedIn().getId()); 
            ll.setText(txtLesson.getText());

            // The new flag marks lessons that onbtnOk must still append to the task.
            ll.setFlagNew(true); 
        
            llList.add(ll);
            lastLLnr++; 

            localChanged = true; 
            ProjektAdmin.aufgabenChanged(true);   
            ProjektAdmin.llChanged(true); 
            ProjektAdmin.llOk(true); 
        }
    }

    @SuppressWarnings("deprecation")
	@FXML
    void onbtnAbbrechen(ActionEvent event) {
        debug.debug("LessonsLearnedController: onbtnAbbrechen"); 
        if(TransferAdmin.trReadOnly == false) {
            // Nothing is discarded when the user declines; with no local edits the window closes
            // without asking.
            if( ( localChanged) && ( JaNeinBox.janeinBox( "Änderungen werden nicht gespeichert!" ,"Wollen Sie die Änderungen verwerfen?")==false ) ) {
                return;
            }
            // Restores the change flags to their values at opening, since add, delete and retype
            // set them.
            ProjektAdmin.llChanged(saveChanged);
            ProjektAdmin.aufgabenChanged(saveChangedP);  
            // Each map entry resets its lesson to the type it had at opening, undoing double-click
            // changes; added lessons never reached the task and deleted ones were never removed
            // from it.
            typen.forEach(LessonsLearned::setTypLL);
        } 

        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }


    
    @SuppressWarnings("deprecation")
	@FXML
    void onbtnOk(ActionEvent event) {
        debug.debug("LessonsLearnedController: onbtnOk"); 

        // Read-only mode closes without touching the task.
        if( TransferAdmin.trReadOnly ){
            Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
            stage.close();
            return;   
        }


        // gelöschte Lessons erst jetzt aus der Aufgabe nehmen
        if (aufgabe.getLessonsLearned().retainAll(llList)) ProjektAdmin.llChanged(true);

        //Testen ob es wirklich neue LL sind 
        for(LessonsLearned ll : llList) {
            // Appending only flagged lessons and clearing the flag keeps a lesson from being added
            // twice.
            if(ll.getFlagNew()) {
                ll.setFlagNew(false); 
                aufgabe.getLessonsLearned().add(ll); 
                aufgabe.setLLAvailable(true); 
                ProjektAdmin.llChanged(true); 
            }
        }

        //Falls es Änderungen gab, DAten speichern
        if( ProjektAdmin.llChanged() ) {
            BackupRestore.saveDatabase();
        }

        Stage stage = (Stage) btnAbbrechen.getScene().getWindow();
        stage.close();
    }


    @SuppressWarnings("unchecked")
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        debug.debug("LessonsLearnedController: initialize");
        
       
        localChanged = false; 
        // Snapshot of the change flags for restoring on cancel.
        saveChanged = ProjektAdmin.llChanged(); 
        saveChangedP = ProjektAdmin.aufgabenChanged(); 
 
        if(TransferAdmin.trReadOnly==true){  
            btnAdd.setVisible(false);   
            btnAbbrechen.setVisible(false);
            radioIdee.setVisible(false);
            radioNeg.setVisible(false);
            radioPos.setVisible(false);

            btnOk.setText("zurück"); 
            lblInfo1.setVisible(false); 
            txtLesson.setVisible(false);
          
        }    

        // The task to edit must already be on the transfer stack; initialize reads only its first
        // entry.
        aufgabe = TransferAdmin.stackAufgabe.get(0);
        llList.clear();
        llList.addAll(aufgabe.getLessonsLearned()); 
        // Records each lesson's type at opening so cancel can undo type changes.
        for (LessonsLearned ll : llList) typen.put(ll, ll.getTypLL());
        

        lblAufgabe.setText(aufgabe.getId() +" "+aufgabe.getName()); 


        //Vergebene NRs checken, max bestimmen
        for( int i=0;i<aufgabe.getLessonsLearned().size(); i++ ) {
            // Takes the maximum over all existing numbers, not the count, because gaps from
            // deleted lessons may exist.
            lastLLnr = Math.max(aufgabe.getLessonsLearned().get(i).getNr(),lastLLnr);
        }


        // Each column reads the named property from the lesson, e.g. "nr" through getNr.
        colNr.setCellValueFactory(new PropertyValueFactory<LessonsLearned, Integer>("nr"));
        colAutor.setCellValueFactory(new PropertyValueFactory<LessonsLearned, String>("initialAutor"));
        colTyp.setCellValueFactory(new PropertyValueFactory<LessonsLearned, String>("typLL"));

        colText.setCellValueFactory(new PropertyValueFactory<LessonsLearned, String>("text"));


        // Add observable list data to the table
        tblLL.setItems(llList);


        tblLL.setRowFactory(lv -> new TableRow<LessonsLearned>() {
            @Override
            protected void updateItem(LessonsLearned item, boolean empty) {
                super.updateItem(item, empty);
                if (item == null || empty) {
                    setText(null);
               } 
            }
         });


        // This factory replaces the one set just above; rows react to double clicks on non-empty
        // rows.
        tblLL.setRowFactory(tv -> {
                TableRow<LessonsLearned> row = new TableRow<>();

                row.setOnMouseClicked(e -> {

                    if (e.getClickCount() == 2 && (! row.isEmpty()) ) {
                        System.out.println("Double"+tblLL.getSelectionModel().getSelectedItem());
                        doubleClickedLL=tblLL.getSelectionModel().getSelectedItem();
                        // The first click of the double click has already selected the row, so
                        // onDoubleClicked works on selectedLL.
                        onDoubleClicked();  
                    }

                });
                return row ;
            });


        TableView.TableViewSelectionModel<LessonsLearned> selectionModel = tblLL.getSelectionModel();
        ObservableList<LessonsLearned> selectedItems = selectionModel.getSelectedItems();
        

        selectedItems.addListener(new ListChangeListener<LessonsLearned>() {
            @Override
            public void onChanged(Change<? extends LessonsLearned> change) {
                debug.debug("LessonsLearnedController: onChanged"); 
                System.out.println("Selection changed: " + change.getList());

                // Multiple selection is switched on at the first selection change; only the first
                // selected item is acted on.
                tblLL.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

                selectedLLs = selectionModel.getSelectedItems();
                // An empty selection yields null, which makes delete do nothing.
                selectedLL = selectedLLs.isEmpty() ? null : selectedLLs.get(0);


                if(selectedLL==null) {
                } else {
                }

            }
        });
    }

    @FXML
    void onbtnDel( ) {
        debug.debug("RiskController: onbtnDel"); 
        if (selectedLL == null) return;

        // A new lesson is only in the working list, so removing it needs no change flag; an
        // existing one is removed from the task only on OK.
        if( selectedLL.getFlagNew()==true){   
            llList.remove(selectedLL);
        } else {
            llList.remove(selectedLL);   // aus der Aufgabe erst bei OK
            localChanged = true;
            ProjektAdmin.llChanged(true); 
        }
    }

    private void onDoubleClicked() {
        debug.debug("LessonsLearnedController: onDoubleClicked"); 

        if( TransferAdmin.trReadOnly == true) {
            return; 
        }


        // Cycles the type positiv to negativ to Idee to positiv; any other value becomes negativ.
        switch(selectedLL.getTypLL()) {
            case "positiv": 
                selectedLL.setTypLL("negativ");
                break; 
            case "negativ": //Idee müsste in next kommen
                selectedLL.setTypLL("Idee");
                break; 
            case "Idee": 
                selectedLL.setTypLL("positiv");
                break; 
            default: 
                selectedLL.setTypLL("negativ");
                break; 
        }

        localChanged = true ; 
        ProjektAdmin.llChanged(true);
    }


}

/*
 * Settings dialog controller that copies the values held by BootstrapAdmin into the form when the
 * FXML is loaded, keeps the SMTP, test-data and debug check boxes consistent while the user edits,
 * and writes the form back on save. Flags are exchanged with BootstrapAdmin as the strings "TRUE"
 * and "FALSE", except network mode, which is read as a boolean. Besides the save handler, only the
 * directory chooser writes to BootstrapAdmin, and it stores the chosen folder at once. The
 * settings file is written and the window closed only when the save handler reports no missing
 * field.
 */
package Mainpackage;

import Admin.BootstrapAdmin;

import FenteMex.TransferAdmin;
import FenteMex.debug;
import FenteMex.hinweisBox;

import Tools.Encrypt;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.stage.DirectoryChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class EinstellungenController  implements Initializable {

    
    @SuppressWarnings("rawtypes")
    @FXML private Button btnAbbruch;
    @SuppressWarnings("rawtypes")
    @FXML private Button btnSpeichern;
    @SuppressWarnings("rawtypes")
    @FXML private Button btnDirSuchen;
    @SuppressWarnings("rawtypes")
    @FXML private Button btnSQL;
    
    @FXML private CheckBox chkTestdaten;
    @FXML private CheckBox chkDebug;
    @FXML private CheckBox chkSMTP;
    @FXML private CheckBox chkNetwork;


    @FXML private TextField txtDir;
    @FXML private TextField txtCsv; 
    @FXML private TextField txtHost;
    @FXML private TextField txtUser;
    @FXML private TextField txtPort;
    @FXML private TextField txtAbsender;
    @FXML private TextField txtBetreff; 
    @FXML private PasswordField txtPasswort;
    
    /**
     * Start folder for the directory chooser, set once in initialize to the folder in use if it
     * exists, otherwise the working directory.
     */
    private String initialDirectory = ""; 



    @SuppressWarnings("unused")
	@FXML
    private void onbtnHelp(ActionEvent event) {
        IO.OnlineHelp.showOnlineHelp("http://help.example/einstellungen");  
    }
    @FXML
    private void onchkNetwork(ActionEvent event) {
        
        // Only logs; the network box is read at save time, so no state changes here.
        System.out.println("Netzwerkmodus hat sich geändet");
        
        }
    @SuppressWarnings("unused")
    @FXML
    private void onbtnSQL(ActionEvent event) {
        // LoadRessource shows the SQL window modally and its constructor returns only after that
        // window is closed.
        new LoadRessource( "sqlsetting.fxml", "Datenbankserver SQLKonfiguration", Modality.APPLICATION_MODAL); 
        
    }

        @FXML 
        void onchkSMTP(ActionEvent event) {
            debug.debug("EinstellungenController: onchkSMTP "+chkSMTP.isSelected()); 

            // Test data needs SMTP, so turning SMTP off also clears the test-data box.
            if( chkSMTP.isSelected()==false) {
                chkTestdaten.setSelected(false);
            } 
        }
        
        @FXML 
        void onchkTestdaten(ActionEvent event) {
            debug.debug("EinstellungenController: onchkTestdaten "+chkSMTP.isSelected()); 

            // The reverse rule: checking test data turns SMTP on.
            if( chkTestdaten.isSelected()==true) {
                chkSMTP.setSelected(true);
            }
        }


        @FXML 
        void onchkDebug(ActionEvent event) {
            debug.debug("EinstellungenController: onchkSMTP "+chkSMTP.isSelected()); 

            // Turning debug off clears test data, matching the save rule that forces test data to
            // FALSE whenever debug is off.
            if( chkDebug.isSelected()==false) {
                chkTestdaten.setSelected(false);
            } 
        }

        @Override
        public void initialize(URL location, ResourceBundle resources) {
            debug.debug("EinstellungenController: initialize"); 
            
            
            //Fall es noch nciht beim start gesetzt wurde
            TransferAdmin.trInitialisierung = true ;
            
            // The cancel button starts disabled, set while the shared trInitialisierung flag is
            // raised.
            btnAbbruch.setDisable(true);
           
            TransferAdmin.trInitialisierung = false ;

            // The SQL configuration button is only usable when a settings directory is known.
            if ( BootstrapAdmin.getAcdocSETTINGdir().isEmpty() == true) {
                btnSQL.setDisable(true); 
            }    
            
            // Test ob Verzeichnis existiert
            File f = new File(BootstrapAdmin.getDirectoryInUse()); 
            // A stored folder that no longer exists is replaced by the process working directory,
            // so the chooser always gets an existing start folder.
            if( f.exists()) {
                initialDirectory  = BootstrapAdmin.getDirectoryInUse(); 
            } else {
                initialDirectory = System.getProperty("user.dir"); 
            }
            

            //Allgemein
            txtDir.setText( initialDirectory );
            txtCsv.setText( BootstrapAdmin.getSEP());
            
            //Align mit Global
            txtHost.setText(BootstrapAdmin.getSettingHost());
            txtUser.setText(BootstrapAdmin.getSettingMailUser());
            txtPort.setText(BootstrapAdmin.getSettingPort());
            txtAbsender.setText(BootstrapAdmin.getSettingAbsender()); 
            txtBetreff.setText(BootstrapAdmin.getSettingBetreff()); 
            // The password box always starts empty, so the stored password is never shown; leaving
            // it empty on save keeps the stored one.
            txtPasswort.setText(""); 


            // x sums one bit per enabled flag: SMTP adds 1, test data 2, debug 4. For example SMTP
            // and test data on with debug off gives 3.
            int x = 0 ;
            if( BootstrapAdmin.getSettingNetworkmode() ) {
                chkNetwork.setSelected(true);
            } else {
                chkNetwork.setSelected(false); 
            }    

            

            if( BootstrapAdmin.getSettingSMTP().equals("TRUE") ) {
                //Einträge nutzen
                chkSMTP.setSelected(true); 
                x=x+1; 
            } else {
                //Keine Einträge nutzen
                chkSMTP.setSelected(false); 
            }    

            

            if( BootstrapAdmin.getSettingTestdaten().equals("TRUE") ) {
                //Einträge nutzen
                chkTestdaten.setSelected(true); 
                x=x+2; 
            } else {
                //Keine Einträge nutzen
                chkTestdaten.setSelected(false); 
            }    
            
            

            if( BootstrapAdmin.getSettingDebug().equals("TRUE") ) {
                //Einträge nutzen
                chkDebug.setSelected(true); 
                x=x+4; 
            } else {
                //Keine Einträge nutzen
                chkDebug.setSelected(false); 
            }    
            

            //Lese Kennzahlen und Toggle gemäss settings
            switch (x) {
                // Values 0, 1, 4, 5 and 7 leave the boxes as read; only 2, 3 and 6 change them.
                case 1:  //smtp = true
                    break;

                // Test data without SMTP is not kept: the test box is cleared.
                case 2: //test only = true
                    chkTestdaten.setSelected(false); 
                    break;

                // SMTP with test data also checks debug.
                case 3: //smtp und test
                    chkDebug.setSelected(true); 
                    break;

                // Test data with debug but no SMTP clears debug, leaving test data checked.
                case 6: //test und debug
                    chkDebug.setSelected(false);
                    break;

                case 5:  //smtp und debug
                    break;

                case 4: //only debug
                   break;
            }   

            

        }

        @SuppressWarnings("deprecation")
		@FXML
        void onBtnDirSuchen(ActionEvent event) {

            debug.debug("EinstellungenController: onBtnDirSuchen"); 
            System.out.println("Suche"); 

            // The settings window is passed as owner so the chooser opens over it.
            Stage stage = (Stage) btnDirSuchen.getScene().getWindow();
            String dis = ""; 

            DirectoryChooser directoryChooser = new DirectoryChooser();

            File dir; 
            dir = new File (BootstrapAdmin.getDirectoryInUse() ); 

            directoryChooser.setTitle("Projektverzeichnis auswählen");

            // initialDirectory is not updated after a choice, so every later opening starts from
            // the same folder.
            directoryChooser.setInitialDirectory(new File(initialDirectory));

            
            
            // showDialog blocks until the user picks a folder or cancels; cancel returns null.
            dir = directoryChooser.showDialog(stage);

                if( dir != null ) { 
                    
                    dis = dir.getAbsolutePath();
                    // The chosen path goes into BootstrapAdmin immediately, before any save, and
                    // is only written to disk by a later successful save.
                    BootstrapAdmin.setDirectoryInUse(dis); 
                    txtDir.setText(dis);

                } else {
                    // The marker only appears in the console output below.
                    dis = "???"; 
                }

              System.out.println("Ende DIR "+dis); 

        }

        @SuppressWarnings("deprecation")
		@FXML
        void onbtnSpeichern(ActionEvent event) {

            debug.debug("EinstellungenController: onbtnSpeichern"); 
            // Collects the names of missing required fields, e.g. "<Host> <Port> ", and an empty
            // result is what allows the file to be written.
            String notwendig="";

             //Allgemein Dir inkl. Bootstrap
            if(  txtDir.getText().isEmpty()) {
                notwendig = notwendig + "<Projektverzeichnis> ";
            } else {   
                // Each valid value is handed to BootstrapAdmin as soon as it is checked, so values
                // reach BootstrapAdmin even when the save is then refused; only writeBootstrap is
                // skipped.
                BootstrapAdmin.setDirectoryInUse(txtDir.getText());
            }
            
            if(  chkSMTP.isSelected() ) { 
                BootstrapAdmin.setSettingSMTP("TRUE");

                if( txtHost.getText().isEmpty()) {
                    notwendig = notwendig + "<Host> ";
                } else {
                    BootstrapAdmin.setSettingHost(txtHost.getText());
                }   

               //User field wird nur falls der user von absender differiert benötigt
                BootstrapAdmin.setSettingMailUser(txtUser.getText());


                if( txtAbsender.getText().isEmpty()) {
                    notwendig = notwendig + "<Absender> ";
                } else {
                    BootstrapAdmin.setSettingAbsender(txtAbsender.getText());
                } 

                if( txtPasswort.getText().isEmpty()) {
                    
                } else {
                    // The password is stored only in encrypted form; an empty box leaves the
                    // previous value untouched.
                    BootstrapAdmin.setSettingMailPasswort(Encrypt.doEncryptPW(txtPasswort.getText()));
                } 

                if( txtPort.getText().isEmpty()) {
                    notwendig = notwendig + "<Port> ";
                } else {
                    BootstrapAdmin.setSettingPort(txtPort.getText());
                } 

                if( txtBetreff.getText().isEmpty()) {
                    notwendig = notwendig + "<Betreff> ";
                } else {
                    BootstrapAdmin.setSettingBetreff(txtBetreff.getText());
                } 
                if( BootstrapAdmin.getSettingBetreff().equals(txtBetreff.getText() )==false) {
                    BootstrapAdmin.setSettingBetreff(txtBetreff.getText());
                    notwendig = notwendig + "<Betreff> ";
                } 

            } else {
                // With SMTP off the host, user, sender, port and subject settings are left as they
                // were.
                BootstrapAdmin.setSettingSMTP("FALSE");
            }   


            // Every save through this dialog sets the mode to "manu".
            BootstrapAdmin.setSettingModus("manu"); 

            if(  chkNetwork.isSelected() ) {
                BootstrapAdmin.setSettingNetworkmode("TRUE");
            } else {
                BootstrapAdmin.setSettingNetworkmode("FALSE");    
            } 

            if(  chkTestdaten.isSelected() ) {
                BootstrapAdmin.setSettingTestdaten("TRUE");
            } else {
                BootstrapAdmin.setSettingTestdaten("FALSE");    
            } 

            if(  chkDebug.isSelected() ) {
                BootstrapAdmin.setSettingDebug("TRUE");
            } else {
                BootstrapAdmin.setSettingDebug("FALSE"); 
                // Debug off forces test data to FALSE, overriding the value stored just above.
                BootstrapAdmin.setSettingTestdaten("FALSE"); 
            } 


            if( notwendig.isEmpty()) { 
                
                // Persists the settings, then closes the dialog.
                BootstrapAdmin.writeBootstrap(); 
                Stage stage = (Stage) btnSpeichern.getScene().getWindow();
                stage.close();
            } else {
               // With any field missing the dialog stays open and lists the missing names.
               hinweisBox.hinweisBox( false, BootstrapAdmin.$NL+BootstrapAdmin.$NL+BootstrapAdmin.$NL+"Fehlende Daten", "Es fehlen folgende eingaben:" +BootstrapAdmin.$NL+notwendig ); 
            }


        }

        @SuppressWarnings("deprecation")
		@FXML
        void onbtnAbbruch(ActionEvent event) {

            debug.debug("EinstellungenController: onbtnAbbruch");
            System.out.println("abbruch"); 
            // Closes without writing the settings file.
            Stage stage = (Stage) btnAbbruch.getScene().getWindow();
            stage.close();
        }
    

	
}

/*
 * Opens a window built from an FXML resource: the constructor loads the layout, shows it in a new
 * stage with the given title and modality, and returns only after that window is closed. A load
 * failure is logged and printed to the console, and the constructor returns without throwing.
 */
package Mainpackage;

import FenteMex.debug;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class LoadRessource {

	public  LoadRessource(   String fxmlDatei, String titel , Modality modality) {
        debug.debug("LoadRessource: -->"+fxmlDatei+"; "+titel + "; "+modality);

        
		// The whole path is lowercased after the prefix is added, so "SqlSetting.fxml" is looked
		// up as "/fxml/sqlsetting.fxml".
		fxmlDatei = "/fxml/"+fxmlDatei;
		fxmlDatei = fxmlDatei.toLowerCase(); 
    		
        boolean versuch1failed = false;
        boolean versuch2failed = false;
        try {

            Parent pane = FXMLLoader.load(getClass().getResource(fxmlDatei ));
            Stage stage = new Stage();
            stage.setTitle(titel);
            stage.setScene(new Scene(pane));
            // Modality must be set before the stage is first shown, as JavaFX requires.
            stage.initModality(modality);
            stage.showAndWait();   
        } catch(Exception ex) {
        	debug.debug("LoadRessource: -->"+fxmlDatei+": failed"+" "+ex);
            System.out.println("Die geforderte Ressource kann nicht geladen werden!");
            System.out.println(ex);

            versuch1failed = true ;
        } 


	}

}

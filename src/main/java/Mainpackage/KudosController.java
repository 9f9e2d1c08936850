/*
 * Thank-you window: initialize shows the text passed in TransferAdmin.trString, hiding the text
 * area when that string is empty, and fills a pie chart from the stakeholder list. The OK button
 * only closes the window.
 */
package Mainpackage;

import Admin.StakeholderAdmin;

import IO.OnlineHelp;

import FenteMex.TransferAdmin;
import FenteMex.debug;


import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;

public class KudosController implements Initializable {

	@FXML 	private PieChart pieKudos;
	@FXML 	private Button btnOk ;
	@FXML 	private TextArea txtDanke;


   @FXML
    void onbtnOk(ActionEvent event) {
	    debug.debug("KudosController: onbtnOk");

	    Stage stage = (Stage) btnOk.getScene().getWindow();
	    stage.close();
    }
   
   
	@FXML 
	void onbtnHelp(ActionEvent event) {		
		OnlineHelp.showOnlineHelp("http://help.example/kudos/"); 
	}
   
   
   @Override
   public void initialize(URL location, ResourceBundle resources) {
    debug.debug("KudosController: initialize");

    if( TransferAdmin.trString.isEmpty()==true) {
    	txtDanke.setVisible(false); 
    } else {
    	txtDanke.setVisible(true);
    	txtDanke.setText(TransferAdmin.trString); 
    }



        //show kudos==//TODO: zu bedenken, mach evtl nicht übersichtlich
        
        pieKudos.getData().clear();
        ObservableList<PieChart.Data> kudos = FXCollections.observableArrayList();
         
        // Only stakeholders with kudos above zero get a slice, sized by their count; counts 3, 0
        // and 1 give two slices holding 75% and 25% of the pie.
        for( int i=0;i<StakeholderAdmin.getStakeholderList().size();i++){
            if(StakeholderAdmin.getStakeholderList().get(i).getKudos()>0) {
                kudos.add(new PieChart.Data(StakeholderAdmin.getStakeholderList().get(i).getFullname(), StakeholderAdmin.getStakeholderList().get(i).getKudos()));
            }
        }
         
        pieKudos.setTitle("Danke via Kudos");
        // Replaces the chart data with the freshly built list, so slices from earlier data never
        // remain.
        pieKudos.setData(kudos);
         
   }
}

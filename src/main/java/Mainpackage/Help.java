/*
 * FXML controller whose controls and handlers are wired by the loader; each handler except
 * onbtnAbbruch has an empty body, so closing the window is the only action it takes.
 */
package Mainpackage;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

public class Help {
    @FXML
    private Button b1;

    @FXML
    private Button b2;

    @FXML
    private Button b3;

    @FXML
    private Button btnAbbruch;

    @FXML
    private ComboBox<?> cb1;

    @FXML
    private TableView<?> t1;

    @FXML
    private TableColumn<?, ?> t1r2;

    @FXML
    private TableColumn<?, ?> t1r1;

    @FXML
    private TableColumn<?, ?> t1r3;


    @FXML
    void oncb1(ActionEvent event) {

    }

    @FXML
    void ont1(ActionEvent event) {

    }

    @FXML
    void onb1(ActionEvent event) {

    }

    @FXML
    void onb2(ActionEvent event) {

    }

    @FXML
    void onb3(ActionEvent event) {

    }

    @SuppressWarnings({ "unused", "deprecation" })
	@FXML 
    public void onbtnAbbruch(ActionEvent event) {
        System.out.println("abbruch"); 
        Stage stage = (Stage) btnAbbruch.getScene().getWindow();
        stage.close();
    }

}

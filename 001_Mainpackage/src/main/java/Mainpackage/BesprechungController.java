package Mainpackage;

import Objekte.Person;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class BesprechungController {

	public static ObservableList<Person> teilnehmerListe = FXCollections.observableArrayList();

}

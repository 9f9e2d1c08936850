/*
 * Tree node with an observable name, an observable list of children and a link back to its parent.
 */
package Mainpackage;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class Vater {
	private final StringProperty name = new SimpleStringProperty();
	private final ObservableList<Vater> soehne;
	private Vater vater;

	public Vater getVater() {
		return vater;
	}

	public void setVater(Vater vater) {
		this.vater = vater;
	}

	public ObservableList<Vater> getSoehne() {
		return soehne;
	}
	public String getName() {
		return name.get();
	}

	public StringProperty nameProperty() {
		return name;
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public Vater(String name) {
		setName(name);
		vater = null;
		soehne = FXCollections.observableArrayList();
	}

	/**
	 * Appends the child and sets its parent to this node; a node added twice appears twice in the
	 * list.
	 */
	public void kind(Vater kind) {
		soehne.add(kind);
		this.soehne.get(soehne.size() - 1).setVater(this);

	}

	public boolean hasChildren() {
		return !soehne.isEmpty();
	}
}

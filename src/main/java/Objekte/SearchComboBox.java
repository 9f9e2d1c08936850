/*
 * Wraps whatever list is set as items in a FilteredList and installs that wrapper as the items.
 * Characters typed collect in suche, and each change sets a case-insensitive contains predicate on
 * String.valueOf(item). The key filters consume the keys they handle, so the ComboBox's own key
 * handling does not see them.
 */
package Objekte;

import javafx.collections.FXCollections;
import javafx.collections.transformation.FilteredList;
import javafx.event.ActionEvent;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * ComboBox, in der Tippen die Auswahl auf die Einträge einschränkt, die den getippten Text enthalten.
 * Rücktaste löscht das letzte Zeichen, Escape oder Schließen der Liste hebt die Einschränkung auf.
 */
public class SearchComboBox<T> extends ComboBox<T> {

	private final StringBuilder suche = new StringBuilder();
	private FilteredList<T> gefiltert;

	public SearchComboBox() {
		itemsProperty().addListener((obs, alt, neu) -> {
			// setItems(gefiltert) fires this listener again; the identity check stops the wrapper
			// from being wrapped once more. Null items become an empty list.
			if (neu != gefiltert) {
				gefiltert = new FilteredList<>(neu == null ? FXCollections.observableArrayList() : neu);
				setItems(gefiltert);
			}
		});
		addEventFilter(KeyEvent.KEY_TYPED, e -> {
			String zeichen = e.getCharacter();
			// Control characters such as backspace or escape are left to the KEY_PRESSED filter.
			if (zeichen.isEmpty() || Character.isISOControl(zeichen.charAt(0))) return;
			suche.append(zeichen);
			filtern();
			e.consume();
		});
		addEventFilter(KeyEvent.KEY_PRESSED, e -> {
			// Backspace with an empty search is not consumed and keeps its normal behaviour.
			if (e.getCode() == KeyCode.BACK_SPACE && suche.length() > 0) {
				suche.setLength(suche.length() - 1);
				filtern();
				e.consume();
			} else if (e.getCode() == KeyCode.ESCAPE) {
				suche.setLength(0);
				filtern();
			}
		});
		addEventFilter(ActionEvent.ACTION, e -> {
			// Action handlers never receive an event while no value is selected.
			if (getValue() == null) e.consume();
		});
		// Closing the popup drops the search text and shows all items again.
		setOnHidden(e -> {
			suche.setLength(0);
			filtern();
		});
	}

	private void filtern() {
		if (gefiltert == null) return;
		String text = suche.toString().toLowerCase();
		// A null predicate shows every item; for example, search "ab" keeps "Abc" and "tab".
		gefiltert.setPredicate(text.isEmpty() ? null : item -> String.valueOf(item).toLowerCase().contains(text));
		if (!isShowing() && !text.isEmpty()) show();
	}
}

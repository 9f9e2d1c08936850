/*
 * Mirrors an observable hierarchy as TreeItems under a fixed root. Each list level, the top list
 * and every item's getChildren(), gets a listener that inserts or removes matching tree items as
 * that list changes. The listeners' removal actions collect in abmelden, so the next setItems
 * detaches all of them before rebuilding.
 */
package Hierarchie;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

/**
 * Baut aus hierarchischen Daten (getChildren()) die TreeItems eines TreeView
 * und hält sie bei späterem Hinzufügen oder Entfernen auf dem Stand.
 */
public class TreeViewHierarchy<T extends IHierarchicalData<T>> {

	private final TreeItem<T> root;
	/**
	 * Holds one undo action per listener registered by fuellen.
	 */
	private final List<Runnable> abmelden = new ArrayList<>();

	public TreeViewHierarchy(TreeItem<T> root) {
		this.root = root;
	}

	public TreeItem<T> getRoot() {
		return root;
	}

	public void setItems(ObservableList<? extends T> items) {
		// Detaching before clearing stops old lists from pushing changes into the new tree.
		abmelden.forEach(Runnable::run);
		abmelden.clear();
		root.getChildren().clear();
		fuellen(root, items);
	}

	private void fuellen(TreeItem<T> vater, ObservableList<? extends T> items) {
		if (items == null) return;
		for (T item : items) vater.getChildren().add(erzeugen(item));
		ListChangeListener<T> listener = c -> {
			while (c.next()) {
				for (T weg : c.getRemoved()) {
					// Matches by identity, not equals, and removes every tree item holding that
					// exact object.
					vater.getChildren().removeIf(ti -> ti.getValue() == weg);
				}
				int index = c.getFrom();
				for (T neu : c.getAddedSubList()) {
					// The index is clamped to the current child count. For example, with 3
					// children and getFrom() of 5, the new item goes in at position 3 instead of
					// throwing.
					vater.getChildren().add(Math.min(index++, vater.getChildren().size()), erzeugen(neu));
				}
			}
		};
		@SuppressWarnings("unchecked")
		ObservableList<T> liste = (ObservableList<T>) items;
		liste.addListener(listener);
		abmelden.add(() -> liste.removeListener(listener));
	}

	private TreeItem<T> erzeugen(T item) {
		TreeItem<T> treeItem = new TreeItem<>(item);
		treeItem.setExpanded(true);
		// The recursion gives each new item's children their own listener, and every item starts
		// expanded.
		fuellen(treeItem, item.getChildren());
		return treeItem;
	}
}

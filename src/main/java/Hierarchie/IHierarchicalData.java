/*
 * Lets tree-shaped data expose its child nodes as a JavaFX observable list.
 */
package Hierarchie;

import javafx.collections.ObservableList;

public interface IHierarchicalData<T extends IHierarchicalData> 
	{
    public ObservableList<T> getChildren();

	}

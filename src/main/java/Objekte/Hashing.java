/*
 * Prepares the data for a RACI matrix table. RACITableEntry is one row of bindable string
 * properties: id, name and four C columns. The outer class keeps the four C column objects, their
 * header texts and the row values in integer-keyed maps. The method Hashing sets each C column
 * header from SpaltenSh, then copies the task's id and name, plus involved entries 1 to 4, into
 * the RACIZeile row. It reads aufgabe, RACIZeile and involved, so these must be assigned before it
 * runs.
 */
package Objekte;

import FenteMex.debug;

import java.util.HashMap;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;

public class Hashing
{

    /**
     * A non-static inner class, so each row needs an enclosing Hashing instance. Every accessor
     * logs its call through debug before reading or writing the property.
     */
    public class RACITableEntry
    {
        private final StringProperty id = new SimpleStringProperty();
        private final StringProperty name = new SimpleStringProperty();
        private final StringProperty C1 = new SimpleStringProperty();
        private final StringProperty C2 = new SimpleStringProperty();
        private final StringProperty C3 = new SimpleStringProperty();
        private final StringProperty C4 = new SimpleStringProperty();


        public String getId()
        {
            debug.debug("Hashing):getId");
            return id.get();
        }

        public StringProperty idProperty()
        {
            debug.debug("Hashing):idProperty");
            return this.id;
        }

        public String getName()
        {
            debug.debug("Hashing):getName");
            return name.get();
        }

        public StringProperty nameProperty()
        {
            debug.debug("Hashing):nameProperty");
            return this.name;
        }

        public String getC1()
        {
            debug.debug("Hashing):getC1");
            return C1.get();
        }

        public StringProperty c1Property()
        {
            debug.debug("Hashing):c1Property");
            return this.C1;
        }

        public String getC2()
        {
            debug.debug("Hashing):getC2");
            return C2.get();
        }

        public StringProperty c2Property()
        {
            debug.debug("Hashing):c2Property");
            return this.C2;
        }

        public String getC3()
        {
            debug.debug("Hashing):getC3");
            return C3.get();
        }

        public StringProperty c3Property()
        {
            debug.debug("Hashing):c3Property");
            return this.C3;
        }

        public String getC4()
        {
            debug.debug("Hashing):getC4");
            return C4.get();
        }

        public StringProperty c4Property()
        {
            debug.debug("Hashing):c4Property");
            return this.C4;
        }


        public void setId(String id)
        {
            debug.debug("Hashing):setId");
            this.id.set(id);
        }

        public void setName(String name)
        {
            debug.debug("Hashing):setName");
            this.name.set(name);
        }

        public void setC1(String c1)
        {
            debug.debug("Hashing):setC1");
            this.C1.set(c1);
        }

        public void setC2(String c2)
        {
            debug.debug("Hashing):setC2");
            this.C2.set(c2);
        }

        public void setC3(String c3)
        {
            debug.debug("Hashing):setC3");
            this.C3.set(c3);
        }

        public void setC4(String c4)
        {
            debug.debug("Hashing):setC4");
            this.C4.set(c4);
        }


    }

    private TableColumn<RACITableEntry, String> colId;
    private TableColumn<RACITableEntry, String> colName;
    /**
     * Column objects for C1 to C4, registered in SpaltenTitel under keys 2 to 5.
     */
    private TableColumn<RACITableEntry, String> col1 = new TableColumn<>();
    private TableColumn<RACITableEntry, String> col2 = new TableColumn<>();
    private TableColumn<RACITableEntry, String> col3 = new TableColumn<>();
    private TableColumn<RACITableEntry, String> col4 = new TableColumn<>();

    /**
     * Keys 2 to 5 pair each column in SpaltenTitel with its header text in SpaltenSh under the
     * same key.
     */
    HashMap<Integer, TableColumn> SpaltenTitel = new HashMap();
    HashMap<Integer, String> SpaltenSh = new HashMap();

    HashMap<Integer, String> MatrixZeilen = new HashMap();

    ObservableList<RACITableEntry> RACIZeilen = FXCollections.observableArrayList();

    RACITableEntry RACIZeile;

    Aufgabe aufgabe;

    HashMap<Integer, String> maxInvolved = new HashMap();
    /**
     * Keys 1 to 4 feed C1 to C4 of the row; a missing key leaves that cell null.
     */
    HashMap<Integer, String> involved = new HashMap();


    /**
     * Declared with a void return type, so this is an ordinary method that must be called
     * explicitly; it does not run when Hashing is constructed.
     */
    void Hashing()
    {debug.debug("Hashing):Hashing");

        SpaltenSh.put(2, "PID#4");
        SpaltenTitel.put(2, col1);

        SpaltenSh.put(3, "PID#4");
        SpaltenTitel.put(3, col2);

        SpaltenSh.put(4, "PID#4");
        SpaltenTitel.put(4, col3);

        SpaltenSh.put(5, "PID#4");
        SpaltenTitel.put(5, col4);

        col1.setText("PID#4");

        // a runs from 2 to size+1, which is 2 to 5 for four entries. The keys must therefore be
        // consecutive from 2, or get returns null.
        for(int a=2; a<SpaltenTitel.size()+2; a++)
        {
            SpaltenTitel.get(a).setText(SpaltenSh.get(a));
        }

        // Copies the task's identity and the involved values into the single row held in
        // RACIZeile.
        RACIZeile.setId(aufgabe.getId());
        RACIZeile.setName(aufgabe.getName());
        RACIZeile.setC1(involved.get(1));
        RACIZeile.setC2(involved.get(2));
        RACIZeile.setC3(involved.get(3));
        RACIZeile.setC4(involved.get(4));

   }

}

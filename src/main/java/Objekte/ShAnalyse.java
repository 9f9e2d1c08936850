/*
 * Holds one stakeholder-analysis row (person id, name, organisation initial, relation, task id,
 * quadrant). The string constructor parses a semicolon-terminated record field by field. In that
 * record an empty organisation becomes "" and an empty relation becomes "neutral". The quadrant
 * always starts at 0, and toString shows only the person id.
 */
package Objekte;

import FenteMex.debug;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ShAnalyse {

    public String getAufgId() {
        return aufgId.get();
    }

    public StringProperty aufgIdProperty() {
        return aufgId;
    }

    public void setAufgId(String aufgId) {
        this.aufgId.set(aufgId);
    }

    private final StringProperty name = new SimpleStringProperty();
    private final StringProperty orgInitial =  new SimpleStringProperty();
    private final StringProperty relation = new SimpleStringProperty();
    private final StringProperty aufgId = new SimpleStringProperty();
    /**
     * perId and quadrant are plain ints with no property, so changes to them cannot be observed
     * through bindings.
     */
    private int perId;
    private int quadrant;

    public String getOrgInitial() {
        return orgInitial.get();
    }

    public StringProperty orgInitialProperty() {
        return orgInitial;
    }

    public void setOrgInitial(String orgInitial) {
        this.orgInitial.set(orgInitial);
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

    public String getRelation() {
        return relation.get();
    }

    public StringProperty relationProperty() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation.set(relation);
    }

    public int getPerId() {
        return perId;
    }

    public void setPerId(int perId) {
        this.perId = perId;
    }

    public int getQuadrant() {
        return quadrant;
    }

    public void setQuadrant(int quadrant) {
        this.quadrant = quadrant;
    }

    /**
     * Leaves every property null and both ints at 0.
     */
    public ShAnalyse() {
    }

    // clip format: perId;name;orgInitial;relation;
    public ShAnalyse(String clip) {
        debug.debug("ShAnalyse: ShAnalyse");
        // Each field ends at the next ';', so the record must end with a ';'. For "5;Team;;pro;"
        // this gives perId 5, name "Team", an empty orgInitial (';' at 6 and 7 differ by 1) and
        // relation "pro".
        int x = clip.indexOf(";");
        setPerId(Integer.parseInt(clip.substring(0, x)));
        int y = clip.indexOf(";", x + 1);
        setName(clip.substring(x + 1, y));
        x = clip.indexOf(";", y+1);
        // Two adjacent semicolons mean the field is empty, which is detected by the indices
        // differing by exactly 1.
        if (x - y == 1) setOrgInitial("");
        else
        setOrgInitial(clip.substring(y + 1, x));
        y = clip.indexOf(";", x+1);
        if (y - x == 1) setRelation("neutral");
        else
        setRelation(clip.substring(x + 1, y));
        // The aufgId property is not part of the record and stays null.
        setQuadrant(0);
    }

    @Override
    public String toString() {
        debug.debug("ShAnalyse: toString");
        // Lists that use toString show the person id instead of the name.
        return String.valueOf(getPerId());
    }
}

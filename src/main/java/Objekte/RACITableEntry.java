/*
 * Holds one row of values as JavaFX properties: id, aufgabe, start and end dates, prio, status,
 * ampel and fifty further text cells C1 to C50. Each value has a setter, a getter and an
 * xxxProperty accessor, which is the naming JavaFX's PropertyValueFactory looks up, so a table
 * column can find its value by name alone. A value changed through a setter reaches any cell or
 * listener bound to that property. A new entry has id NEU and an empty aufgabe, and every other
 * property starts null.
 */
package Objekte;

import java.time.LocalDate;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class RACITableEntry {
    /**
     * Replaces the NEU that the constructor puts here; a cell bound to idProperty shows the new
     * id.
     */
    public void setId(String id) {
        this.id.set(id);
    }

    public void setAufgabe(String aufgabe) {
        this.aufgabe.set(aufgabe);
    }

    /**
     * Takes a LocalDate rather than text; null is accepted and clears the date, because
     * SimpleObjectProperty holds null.
     */
    public void setStart(LocalDate start) {
        this.start.set(start);
    }

    /**
     * No check ties end to start here, so an end before the start is stored as given.
     */
    public void setEnd(LocalDate end) {
        this.end.set(end);
    }

    /**
     * prio, status and ampel are plain strings, and no fixed set of values is enforced here, so
     * whatever the caller passes is stored and shown.
     */
    public void setPrio(String prio) {
        this.prio.set(prio);
    }

    public void setStatus(String status) {
        this.status.set(status);
    }

    public void setAmpel(String ampel) {
        this.ampel.set(ampel);
    }

    /**
     * setC1 to setC50 each write exactly one C property, and the number in the method name picks
     * the field: setC7 writes C7, setC42 writes C42.
     */
    public void setC1(String c1) {
        this.C1.set(c1);
    }

    public void setC2(String c2) {
        this.C2.set(c2);
    }

    public void setC3(String c3) {
        this.C3.set(c3);
    }

    public void setC4(String c4) {
        this.C4.set(c4);
    }

    public void setC5(String c5) {
        this.C5.set(c5);
    }

    public void setC6(String c6) {
        this.C6.set(c6);
    }

    public void setC7(String c7) {
        this.C7.set(c7);
    }

    public void setC8(String c8) {
        this.C8.set(c8);
    }

    public void setC9(String c9) {
        this.C9.set(c9);
    }

    public void setC10(String c10) {
        this.C10.set(c10);
    }

    public void setC11(String c11) {
        this.C11.set(c11);
    }

    public void setC12(String c12) {
        this.C12.set(c12);
    }

    public void setC13(String c13) {
        this.C13.set(c13);
    }

    public void setC14(String c14) {
        this.C14.set(c14);
    }

    public void setC15(String c15) {
        this.C15.set(c15);
    }

    public void setC16(String c16) {
        this.C16.set(c16);
    }

    public void setC17(String c17) {
        this.C17.set(c17);
    }

    public void setC18(String c18) {
        this.C18.set(c18);
    }

    public void setC19(String c19) {
        this.C19.set(c19);
    }

    public void setC20(String c20) {
        this.C20.set(c20);
    }

    public void setC21(String c21) {
        this.C21.set(c21);
    }

    public void setC22(String c22) {
        this.C22.set(c22);
    }

    public void setC23(String c23) {
        this.C23.set(c23);
    }

    public void setC24(String c24) {
        this.C24.set(c24);
    }

    /**
     * Like the others, this setter touches only its own cell; writing C25 leaves C24 and C26
     * unchanged.
     */
    public void setC25(String c25) {
        this.C25.set(c25);
    }

    public void setC26(String c26) {
        this.C26.set(c26);
    }

    public void setC27(String c27) {
        this.C27.set(c27);
    }

    public void setC28(String c28) {
        this.C28.set(c28);
    }

    public void setC29(String c29) {
        this.C29.set(c29);
    }

    public void setC30(String c30) {
        this.C30.set(c30);
    }

    public void setC31(String c31) {
        this.C31.set(c31);
    }

    public void setC32(String c32) {
        this.C32.set(c32);
    }

    public void setC33(String c33) {
        this.C33.set(c33);
    }

    public void setC34(String c34) {
        this.C34.set(c34);
    }

    public void setC35(String c35) {
        this.C35.set(c35);
    }

    public void setC36(String c36) {
        this.C36.set(c36);
    }

    public void setC37(String c37) {
        this.C37.set(c37);
    }

    public void setC38(String c38) {
        this.C38.set(c38);
    }

    public void setC39(String c39) {
        this.C39.set(c39);
    }

    public void setC40(String c40) {
        this.C40.set(c40);
    }

    public void setC41(String c41) {
        this.C41.set(c41);
    }

    public void setC42(String c42) {
        this.C42.set(c42);
    }

    public void setC43(String c43) {
        this.C43.set(c43);
    }

    public void setC44(String c44) {
        this.C44.set(c44);
    }

    public void setC45(String c45) {
        this.C45.set(c45);
    }

    public void setC46(String c46) {
        this.C46.set(c46);
    }

    public void setC47(String c47) {
        this.C47.set(c47);
    }

    public void setC48(String c48) {
        this.C48.set(c48);
    }

    public void setC49(String c49) {
        this.C49.set(c49);
    }

    public void setC50(String c50) {
        this.C50.set(c50);
    }

    /**
     * Every property is final and created once per entry, so setters change values but never swap
     * the property object a bound column holds.
     */
    private final StringProperty id=new SimpleStringProperty();
    private final StringProperty aufgabe=new SimpleStringProperty();
    /**
     * start and end hold LocalDate objects rather than strings, so a column bound to them receives
     * the date itself, and any formatting is left to the cell that shows it.
     */
    private final ObjectProperty<LocalDate> start=new SimpleObjectProperty<>();
    private final ObjectProperty<LocalDate> end=new SimpleObjectProperty<>();
    private final StringProperty prio=new SimpleStringProperty();
    private final StringProperty status=new SimpleStringProperty();
    private final StringProperty ampel=new SimpleStringProperty();

    /**
     * The fields start with an uppercase C while the accessors use a lowercase c;
     * PropertyValueFactory given the name c1 finds c1Property, and given C1 it would look for
     * C1Property and getC1 instead.
     */
    private final StringProperty C1=new SimpleStringProperty();
    private final StringProperty C2=new SimpleStringProperty();
    private final StringProperty C3=new SimpleStringProperty();
    private final StringProperty C4=new SimpleStringProperty();
    private final StringProperty C5=new SimpleStringProperty();
    private final StringProperty C6=new SimpleStringProperty();
    private final StringProperty C7=new SimpleStringProperty();
    private final StringProperty C8=new SimpleStringProperty();
    private final StringProperty C9=new SimpleStringProperty();
    private final StringProperty C10=new SimpleStringProperty();
    private final StringProperty C11=new SimpleStringProperty();
    private final StringProperty C12=new SimpleStringProperty();
    private final StringProperty C13=new SimpleStringProperty();
    private final StringProperty C14=new SimpleStringProperty();
    private final StringProperty C15=new SimpleStringProperty();
    private final StringProperty C16=new SimpleStringProperty();
    private final StringProperty C17=new SimpleStringProperty();
    private final StringProperty C18=new SimpleStringProperty();
    private final StringProperty C19=new SimpleStringProperty();
    private final StringProperty C20=new SimpleStringProperty();
    private final StringProperty C21=new SimpleStringProperty();
    private final StringProperty C22=new SimpleStringProperty();
    private final StringProperty C23=new SimpleStringProperty();
    private final StringProperty C24=new SimpleStringProperty();
    private final StringProperty C25=new SimpleStringProperty();
    private final StringProperty C26=new SimpleStringProperty();
    private final StringProperty C27=new SimpleStringProperty();
    private final StringProperty C28=new SimpleStringProperty();
    private final StringProperty C29=new SimpleStringProperty();
    private final StringProperty C30=new SimpleStringProperty();
    private final StringProperty C31=new SimpleStringProperty();
    private final StringProperty C32=new SimpleStringProperty();
    private final StringProperty C33=new SimpleStringProperty();
    private final StringProperty C34=new SimpleStringProperty();
    private final StringProperty C35=new SimpleStringProperty();
    private final StringProperty C36=new SimpleStringProperty();
    private final StringProperty C37=new SimpleStringProperty();
    private final StringProperty C38=new SimpleStringProperty();
    private final StringProperty C39=new SimpleStringProperty();
    private final StringProperty C40=new SimpleStringProperty();
    private final StringProperty C41=new SimpleStringProperty();
    private final StringProperty C42=new SimpleStringProperty();
    private final StringProperty C43=new SimpleStringProperty();
    private final StringProperty C44=new SimpleStringProperty();
    private final StringProperty C45=new SimpleStringProperty();
    private final StringProperty C46=new SimpleStringProperty();
    private final StringProperty C47=new SimpleStringProperty();
    private final StringProperty C48=new SimpleStringProperty();
    private final StringProperty C49=new SimpleStringProperty();
    private final StringProperty C50=new SimpleStringProperty();

    /**
     * Only id and aufgabe get starting values, so getAufgabe returns an empty string on a fresh
     * entry, while getStart, getPrio and getC1 to getC50 return null until set.
     */
    public RACITableEntry() {
        setId("NEU");
        setAufgabe("");
    }

    /**
     * Returns the live property itself, not its value, so callers can bind to it or add listeners,
     * and setting it directly has the same effect as setId.
     */
    public StringProperty idProperty() {
        return id;
    }

    public StringProperty aufgabeProperty() {
        return aufgabe;
    }

    /**
     * Typed ObjectProperty<LocalDate>, so a column that reads it must be declared for LocalDate
     * values, not String.
     */
    public ObjectProperty<LocalDate> startProperty() {
        return start;
    }

    public ObjectProperty<LocalDate> endProperty() {
        return end;
    }

    public StringProperty prioProperty() {
        return prio;
    }

    public StringProperty statusProperty() {
        return status;
    }

    public StringProperty ampelProperty() {
        return ampel;
    }

    /**
     * c1Property to c50Property return the fifty C properties one to one; the number in the name
     * selects the field, so c25Property returns C25.
     */
    public StringProperty c1Property() {
        return C1;
    }

    public StringProperty c2Property() {
        return C2;
    }

    public StringProperty c3Property() {
        return C3;
    }

    public StringProperty c4Property() {
        return C4;
    }

    public StringProperty c5Property() {
        return C5;
    }

    public StringProperty c6Property() {
        return C6;
    }

    public StringProperty c7Property() {
        return C7;
    }

    public StringProperty c8Property() {
        return C8;
    }

    public StringProperty c9Property() {
        return C9;
    }

    public StringProperty c10Property() {
        return C10;
    }

    public StringProperty c11Property() {
        return C11;
    }

    public StringProperty c12Property() {
        return C12;
    }

    public StringProperty c13Property() {
        return C13;
    }

    public StringProperty c14Property() {
        return C14;
    }

    public StringProperty c15Property() {
        return C15;
    }

    public StringProperty c16Property() {
        return C16;
    }

    public StringProperty c17Property() {
        return C17;
    }

    public StringProperty c18Property() {
        return C18;
    }

    public StringProperty c19Property() {
        return C19;
    }

    public StringProperty c20Property() {
        return C20;
    }

    public StringProperty c21Property() {
        return C21;
    }

    public StringProperty c22Property() {
        return C22;
    }

    public StringProperty c23Property() {
        return C23;
    }

    public StringProperty c24Property() {
        return C24;
    }

    public StringProperty c25Property() {
        return C25;
    }

    public StringProperty c26Property() {
        return C26;
    }

    public StringProperty c27Property() {
        return C27;
    }

    public StringProperty c28Property() {
        return C28;
    }

    public StringProperty c29Property() {
        return C29;
    }

    public StringProperty c30Property() {
        return C30;
    }

    public StringProperty c31Property() {
        return C31;
    }

    public StringProperty c32Property() {
        return C32;
    }

    public StringProperty c33Property() {
        return C33;
    }

    public StringProperty c34Property() {
        return C34;
    }

    public StringProperty c35Property() {
        return C35;
    }

    public StringProperty c36Property() {
        return C36;
    }

    public StringProperty c37Property() {
        return C37;
    }

    public StringProperty c38Property() {
        return C38;
    }

    public StringProperty c39Property() {
        return C39;
    }

    public StringProperty c40Property() {
        return C40;
    }

    public StringProperty c41Property() {
        return C41;
    }

    public StringProperty c42Property() {
        return C42;
    }

    public StringProperty c43Property() {
        return C43;
    }

    public StringProperty c44Property() {
        return C44;
    }

    public StringProperty c45Property() {
        return C45;
    }

    public StringProperty c46Property() {
        return C46;
    }

    public StringProperty c47Property() {
        return C47;
    }

    public StringProperty c48Property() {
        return C48;
    }

    public StringProperty c49Property() {
        return C49;
    }

    /**
     * C50 is the highest cell, and the setter, property and getter groups all stop at fifty.
     */
    public StringProperty c50Property() {
        return C50;
    }

    /**
     * Each getter reads the property's current value; getId gives NEU on a new entry until setId
     * or idProperty().set changes it.
     */
    public String getId() {
        return id.get();
    }

    public String getAufgabe() {
        return aufgabe.get();
    }

    /**
     * Returns null until setStart or startProperty().set supplies a date, so callers comparing
     * dates must handle a missing start.
     */
    public LocalDate getStart() {
        return start.get();
    }

    public LocalDate getEnd() {
        return end.get();
    }

    public String getPrio() {
        return prio.get();
    }

    public String getStatus() {
        return status.get();
    }

    public String getAmpel() {
        return ampel.get();
    }

    /**
     * getC1 to getC50 return the current text of the matching C property, and null while that cell
     * has never been set.
     */
    public String getC1() {
        return C1.get();
    }

    public String getC2() {
        return C2.get();
    }

    public String getC3() {
        return C3.get();
    }

    public String getC4() {
        return C4.get();
    }

    public String getC5() {
        return C5.get();
    }

    public String getC6() {
        return C6.get();
    }

    public String getC7() {
        return C7.get();
    }

    public String getC8() {
        return C8.get();
    }

    public String getC9() {
        return C9.get();
    }

    public String getC10() {
        return C10.get();
    }

    public String getC11() {
        return C11.get();
    }

    public String getC12() {
        return C12.get();
    }

    public String getC13() {
        return C13.get();
    }

    public String getC14() {
        return C14.get();
    }

    public String getC15() {
        return C15.get();
    }

    public String getC16() {
        return C16.get();
    }

    public String getC17() {
        return C17.get();
    }

    public String getC18() {
        return C18.get();
    }

    public String getC19() {
        return C19.get();
    }

    public String getC20() {
        return C20.get();
    }

    public String getC21() {
        return C21.get();
    }

    public String getC22() {
        return C22.get();
    }

    public String getC23() {
        return C23.get();
    }

    public String getC24() {
        return C24.get();
    }

    public String getC25() {
        return C25.get();
    }

    public String getC26() {
        return C26.get();
    }

    public String getC27() {
        return C27.get();
    }

    public String getC28() {
        return C28.get();
    }

    public String getC29() {
        return C29.get();
    }

    public String getC30() {
        return C30.get();
    }

    public String getC31() {
        return C31.get();
    }

    public String getC32() {
        return C32.get();
    }

    public String getC33() {
        return C33.get();
    }

    public String getC34() {
        return C34.get();
    }

    public String getC35() {
        return C35.get();
    }

    public String getC36() {
        return C36.get();
    }

    public String getC37() {
        return C37.get();
    }

    public String getC38() {
        return C38.get();
    }

    public String getC39() {
        return C39.get();
    }

    public String getC40() {
        return C40.get();
    }

    public String getC41() {
        return C41.get();
    }

    public String getC42() {
        return C42.get();
    }

    public String getC43() {
        return C43.get();
    }

    public String getC44() {
        return C44.get();
    }

    public String getC45() {
        return C45.get();
    }

    public String getC46() {
        return C46.get();
    }

    public String getC47() {
        return C47.get();
    }

    public String getC48() {
        return C48.get();
    }

    public String getC49() {
        return C49.get();
    }

    /**
     * Reads C50, the last of the fifty cells; the entry has no cell beyond it.
     */
    public String getC50() {
        return C50.get();
    }
}

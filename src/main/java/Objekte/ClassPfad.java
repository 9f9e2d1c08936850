/*
 * Bundles a file's name, absolute path and a further path string as bindable JavaFX string
 * properties, and derives the containing directory from the name and the absolute path.
 */
package Objekte;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public final class ClassPfad
{
    private final StringProperty name  = new SimpleStringProperty();
    private final StringProperty absolute  = new SimpleStringProperty();
    private final StringProperty pfad  = new SimpleStringProperty();

    public String getName() {             return name.get();        }
    public StringProperty nameProperty() {return name;             }
    public void setName(String name) {    this.name.set(name);     }

    public String getAbsolute() {             return absolute.get();        }
    public StringProperty absoluteProperty() {return absolute;             }
    public void setAbsolute(String absolute) {    this.absolute.set(absolute);     }

    public String getPfad() {                    return pfad.get();        }
    public StringProperty pfadProperty() {      return pfad;             }
    public void setPfad(String pfad) {  this.pfad.set(pfad);     }

    /**
     * Returns the part of absolute before the first occurrence of name: /src/app/Main.java with
     * name Main.java gives /src/app/. The name must occur in absolute, and an earlier occurrence
     * inside a directory name cuts the result at that point.
     */
    public String getDir()
    {
        return getAbsolute().substring(0,getAbsolute().indexOf(getName()));
    }


}

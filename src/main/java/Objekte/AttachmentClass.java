/*
 * Wraps a single attachment string in a JavaFX property and logs every read, property access and
 * write through debug.debug.
 */
package Objekte;

import FenteMex.debug;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class AttachmentClass {

    /**
     * The field initializer below runs before this constructor body despite its textual position,
     * so setAttachment finds the property already created.
     */
    public AttachmentClass(String attachment) {
        setAttachment(attachment);
    }

    private final StringProperty attachment = new SimpleStringProperty();

    public String getAttachment() {
        debug.debug("AttachmentClass: getAttachment");
        return attachment.get();
    }

    public StringProperty attachmentProperty() {
        debug.debug("AttachmentClass: attachmentProperty");
        return attachment;
    }

    public void setAttachment(String attachment) {
        debug.debug("AttachmentClass: setAttachment");
        this.attachment.set(attachment);
    }
}

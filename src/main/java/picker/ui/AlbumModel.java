/*
 * Holds an album name fixed at construction and a checked flag that starts false and can be
 * changed.
 */
package picker.ui;

public class AlbumModel {
    private boolean checked;
    private String name;

    public AlbumModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
